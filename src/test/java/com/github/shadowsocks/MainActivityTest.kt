/*
 * Tests MainActivity and CheckDataPack against fake HTTPS. The companion installs, once per JVM, a
 * URL stream handler factory whose connections take their outcome from answer. Each case thus
 * picks 200, another code, a failed connection (null) or a stall. The check delivers its verdict
 * from another thread through the main looper, so awaitVerdict sleeps and idles the looper in turn
 * until a verdict appears or ten seconds pass.
 */
package com.github.shadowsocks

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import online.com.yotalk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.net.URLStreamHandler
import java.security.cert.Certificate
import javax.net.ssl.HttpsURLConnection

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
        /** What every HTTPS request of this test JVM gets: a response code, or null for a failed connection. */
        @Volatile
        var answer: Int? = null

        /** An answer that connects to [silent], a local server that accepts and never replies. */
        const val STALL = -1
        /**
         * Port 0 lets the system choose a free port. Connections land in the backlog of 50 and
         * nothing is ever written to them, so reads block.
         */
        private val silent = ServerSocket(0, 50, InetAddress.getLoopbackAddress())

        init {
            // The JVM allows this factory to be set only once, and a second call throws, hence the
            // companion init. Returning null for other protocols leaves their default handlers in
            // place.
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    override fun openConnection(url: URL) = object : HttpsURLConnection(url) {
                        override fun connect() {
                            // Connecting succeeds for any non-null answer, STALL included.
                            answer ?: throw IOException("connection failed")
                        }
                        override fun getResponseCode() = when (answer) {
                            STALL -> Socket(silent.inetAddress, silent.localPort).use {
                                // Uses the caller's read timeout: a timeout of zero would block
                                // here forever. A positive one ends in SocketTimeoutException,
                                // which the check must map to false.
                                it.soTimeout = readTimeout
                                it.getInputStream().read()
                            }
                            else -> answer ?: throw IOException("connection failed")
                        }
                        // These members only satisfy the abstract class; none of them decides a
                        // verdict.
                        override fun getCipherSuite() = ""
                        override fun getLocalCertificates(): Array<Certificate>? = null
                        override fun getServerCertificates(): Array<Certificate> = arrayOf()
                        override fun disconnect() {}
                        override fun usingProxy() = false
                    }
                }
            }
        }
    }

    /** Runs the main looper until the check, running on its own thread, has delivered a verdict. */
    private fun awaitVerdict(delivered: () -> Boolean) {
        // On timeout it returns quietly, and the assert that follows reports the failure.
        val deadline = System.currentTimeMillis() + 10_000
        while (!delivered() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun showsTheVerdictAndOpensAbout() {
        answer = 200
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val verdict = main.findViewById<TextView>(R.id.datastatus)
        awaitVerdict { verdict.text.isNotEmpty() }
        assertEquals("Online", verdict.text.toString())
        // Calling the callback directly covers the false branch without a second network run.
        main.resultdata(false)
        assertEquals(main.getString(R.string.offline), verdict.text.toString())

        main.findViewById<Button>(R.id.btn_about).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theCheckIsOnlineOnlyOnHttp200() {
        // Only 200 is online; a 503 code, a failed connection and a stalled read are all offline.
        for ((code, online) in listOf(200 to true, 503 to false, null to false, STALL to false)) {
            answer = code
            // A delivered null would look like no verdict, so the wait would run its full ten
            // seconds and the assert would then fail.
            var verdict: Boolean? = null
            var onMainThread = false
            CheckDataPack(object : Icheckdata {
                override fun resultdata(result: Boolean?) {
                    verdict = result
                    // Records whether the callback ran on the main thread.
                    onMainThread = Looper.myLooper() == Looper.getMainLooper()
                }
            }).execute()
            awaitVerdict { verdict != null }
            assertEquals("answer $code", online, verdict)
            assertEquals(true, onMainThread)
        }
    }
}
