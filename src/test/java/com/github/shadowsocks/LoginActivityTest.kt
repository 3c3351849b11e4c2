/*
 * Robolectric tests of the PIN screen in LoginActivity, driven through its views (editpin,
 * btnenter, showpwd, statustextview, hud) and the App preferences. Each test starts with automatic
 * date and time on and builds a fresh activity with setup(). Alerts are read through
 * ShadowAlertDialog, so only the latest one is seen. Server checks meet the Firestore stub, which
 * knows no PIN, so MainActivity is reached only through stored preference flags.
 */
package com.github.shadowsocks

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import online.com.yotalk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * A getter, so each use reads app_preference again; App.onCreate has set it before any test
     * body runs.
     */
    private val prefs get() = app.app_preference!!

    /**
     * Runs before every test; only asksForAutomaticDateAndTime turns the setting off again.
     */
    @Before
    fun automaticTimeOn() {
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
    }

    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun dialogMessage() = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()

    /**
     * Collects the text of every TextView under a view, depth first; it finds the HUD label inside
     * the dialog window.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun opensWithVersionAndStoredPin() {
        prefs.edit().putString("pin", "123456789").commit()
        val login = login()
        assertEquals("Version : 1.1", login.findViewById<TextView>(R.id.vrsion).text.toString())
        assertEquals("123456789", login.editpin.text.toString())
        assertEquals(9, login.editpin.selectionStart)
        login.editpin.setText("1234567890")
        // The ten-character text is cut to nine, so the field holds at most nine characters.
        assertEquals("123456789", login.editpin.text.toString())
        // With automatic time on and no login flag, opening the screen raises no alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun asksForAutomaticDateAndTime() {
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 0)
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertEquals("Please Enabled Automatic date&time in Settings.", dialogMessage())
    }

    @Test
    fun checksThePinBeforeTheServer() {
        val login = login()
        // The checks come in this order: empty PIN, then length, then network, and all of them
        // come before any server call.
        login.btnenter.performClick()
        assertEquals("Please Enter PIN", login.statustextview.text.toString())
        assertEquals(Color.RED, login.statustextview.currentTextColor)

        login.editpin.setText("12345")
        login.btnenter.performClick()
        assertEquals("Pin Must Be 9 Digits", login.statustextview.text.toString())

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, App.IsNetworkAvailable returns false, so the nine-digit PIN
        // stops at the offline alert.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        login.editpin.setText("123456789")
        login.btnenter.performClick()
        assertEquals(app.getString(R.string.offline), dialogMessage())
        assertFalse(login.hud.isShowing)
    }

    @Test
    fun showsAndHidesThePin() {
        val login = login()
        login.editpin.setText("12345")
        login.showpwd.performClick()
        assertTrue(login.editpin.transformationMethod is HideReturnsTransformationMethod)
        assertEquals(R.drawable.ic_visible, shadowOf(login.showpwd.background).createdFromResId)
        // Toggling visibility keeps the cursor where it was, here after five characters.
        assertEquals(5, login.editpin.selectionStart)

        login.showpwd.performClick()
        assertTrue(login.editpin.transformationMethod is PasswordTransformationMethod)
        assertEquals(R.drawable.ic_hidden, shadowOf(login.showpwd.background).createdFromResId)
        assertEquals(5, login.editpin.selectionStart)
    }

    @Test
    fun theLicenceServerRefusesThePin() {
        val login = login()
        login.editpin.setText("123456789")
        login.btnenter.performClick()
        // Before the looper runs, the screen is in its waiting state: HUD shown, status set,
        // button disabled.
        assertTrue(login.hud.isShowing)
        assertTrue("Please wait" in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        assertEquals("Verifying Pin...", login.statustextview.text.toString())
        assertEquals(app.getColor(R.color.colorPrimary), login.statustextview.currentTextColor)
        assertFalse(login.btnenter.isEnabled)

        // Firestore task listeners run on the main thread, so idling the main looper delivers the
        // refusal.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Invalid PIN (123456789). Please contact service provider", dialogMessage())
        assertFalse(login.hud.isShowing)
        assertEquals("", login.statustextview.text.toString())
        assertTrue(login.btnenter.isEnabled)
        // A refused PIN leaves the login flag unset.
        assertFalse(prefs.getBoolean("login", false))
        // The progress animation ends with the HUD: nothing stays posted on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }

    @Test
    fun anEarlierLoginOpensMainAtOnce() {
        prefs.edit().putBoolean("login", true).commit()
        val login = login()
        // With the login flag already true, Main opens and login finishes without any click.
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
    }

    @Test
    fun theStoredPinAgainOpensMainWithoutTheServer() {
        // Both flags false and a stored nine-digit PIN: pressing enter on the prefilled field
        // reaches Main once the looper runs, with no alert, though the stub refuses every PIN.
        prefs.edit().putString("pin", "123456789").putBoolean("login", false).putBoolean("resetlogin", false).commit()
        val login = login()
        login.btnenter.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun aDeclinedUpdateShowsTheUpdateDialog() {
        val login = login()
        // A cancelled result for request 112 raises the update alert.
        shadowOf(login).callOnActivityResult(112, Activity.RESULT_CANCELED, null)
        assertEquals(app.getString(R.string.app_update), dialogMessage())
    }
}
