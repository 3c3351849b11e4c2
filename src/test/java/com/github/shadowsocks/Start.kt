/*
 * Runs the app's first screens under Robolectric and prints them. start builds the splash, waits
 * for it to open the next activity, and builds LoginActivity from that same intent. It then prints
 * the version line, PIN field, button texts, status and any alert. main runs this one test with
 * JUnitCore, prints each failure's trace and exits with 0 on success and 1 otherwise.
 */
package com.github.shadowsocks

import android.provider.Settings
import android.widget.TextView
import online.com.yotalk.R
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric, its host here, and prints what the login screen shows.
 * Not a test: surefire passes it over, and the README's start command runs its main.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Automatic date & time is on, as a phone has it; Robolectric's device starts with it off.
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME, 1)
        val splash = Robolectric.buildActivity(Splash_Screen::class.java).setup().get()
        // This wait is longer than the splash's delay; had nothing started yet, next would be null
        // and the !! below would throw.
        Thread.sleep(1500)
        val next = shadowOf(splash).nextStartedActivity
        println("Splash_Screen finished: ${splash.isFinishing}; it opened ${next.component!!.className}")
        // Passing the splash's intent gives LoginActivity whatever extras the splash put in it.
        val login = Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
        println("Login screen:")
        println("  " + login.findViewById<TextView>(R.id.vrsion)!!.text)
        println("  PIN field: '${login.editpin.text}' [${login.showpwd.text}] [${login.btnenter.text}]")
        println("  status: '${login.statustextview.text}'")
        // An alert line is printed only when the screen raised one, such as the automatic-time
        // prompt.
        ShadowAlertDialog.getLatestAlertDialog()?.let { println("  dialog: " + shadowOf(it).message) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // Makes Robolectric instrument the Android jars itself rather than use its
            // pre-instrumented ones.
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(Start::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
