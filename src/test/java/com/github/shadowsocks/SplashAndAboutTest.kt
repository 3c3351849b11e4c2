/*
 * Robolectric tests of the splash and about screens. The splash is checked after a real wait,
 * since it starts login from its own thread. The about screen is checked for its version line,
 * scrolling text and up-arrow close.
 */
package com.github.shadowsocks

import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import online.com.yotalk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class SplashAndAboutTest {

    @Test
    fun splashOpensLoginAndFinishes() {
        val splash = Robolectric.buildActivity(Splash_Screen::class.java).setup().get()
        // The splash opens login from its own thread after 0.9 s.
        Thread.sleep(1500)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aboutShowsVersionAndTextAndItsUpArrowClosesIt() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Expects the same version line the login screen shows.
        assertEquals("Version : 1.1", about.findViewById<TextView>(R.id.version).text.toString())
        val content = about.findViewById<TextView>(R.id.about_content)
        assertTrue(content.text.startsWith("Yo Talk encrypts connection"))
        // A ScrollingMovementMethod lets the long text scroll inside its TextView.
        assertTrue(content.movementMethod is ScrollingMovementMethod)

        // android.R.id.home is the item id the action bar's up arrow sends.
        about.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(about.isFinishing)
    }
}
