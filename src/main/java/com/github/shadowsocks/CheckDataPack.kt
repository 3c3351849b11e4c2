/*
 * Checks internet reachability off the main thread. doInBackground makes one HTTPS request with
 * 3-second timeouts and returns whether the reply was 200, and onPostExecute passes that result to
 * the Icheckdata callback on the main thread.
 */
package com.github.shadowsocks

import android.os.AsyncTask
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class CheckDataPack(private var interfobj : Icheckdata) : AsyncTask<Void,Void,Boolean>(){

    override fun doInBackground(vararg params: Void?): Boolean? {
        var urlc: HttpsURLConnection? = null
        return try {
            urlc = URL("https://www.google.com").openConnection() as HttpsURLConnection
            urlc.setRequestProperty("User-Agent", "ConnectionTest")
            urlc.setRequestProperty("Connection", "close")
            urlc.connectTimeout = 3000
            urlc.readTimeout = 3000
            urlc.connect()
            // Only HTTP 200 counts as online; any exception, including the 3-second connect and
            // read timeouts, yields false.
            urlc.responseCode == 200
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            // This runs on both success and failure; urlc is still null only if opening the
            // connection threw.
            urlc?.disconnect()
        }
    }

    override fun onPostExecute(b: Boolean?) {
        super.onPostExecute(b)
        // Every path through doInBackground returns true or false, so this callback never gets
        // null.
        interfobj.resultdata(b)
    }
}
