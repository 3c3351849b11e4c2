/*
 * Holds the application-wide state and helpers. onCreate fills the private preferences and the
 * Firestore client, and until it has run both fields stay null, so any member that reads them,
 * such as generate_expirystring, needs the application created first. The dialog methods all show
 * the same one-button alert on the given activity. Every date comes out as a local-time
 * "yyyy-MM-dd HH:mm:ss" string in US locale.
 */
package com.github.shadowsocks

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.provider.Settings
import com.google.firebase.firestore.FirebaseFirestore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class App : Application() {

    var app_preference: SharedPreferences? = null
        private set
    var firedbstore: FirebaseFirestore? = null
        private set

    /**
     * Makes a new Date on each read, so getcurrentDate gives the time of the call.
     */
    val timstap: Date
        get() = Date()

    // Expiry given at activation: one day for a demo PIN, 30 days for any other.
    val demoDate: String
        get() = dateAfterDays(1)
    val expiryDate: String
        get() = dateAfterDays(30)

    override fun onCreate() {
        super.onCreate()
        app_preference = getSharedPreferences("app_preference", Context.MODE_PRIVATE)
        firedbstore = FirebaseFirestore.getInstance()
    }

    fun invalid_pindailog(activity: Activity, message: String) = showdailog(activity, message)

    fun invalid_Datedailog(activity: Activity, message: String) = showdailog(activity, message)

    fun update_Appdailog(activity: Activity, message: String) = showdailog(activity, message)

    private fun showdailog(activity: Activity, message: String) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * The declared type is nullable, but the result never is: it is false when there is no active
     * network or it is not connected.
     */
    fun IsNetworkAvailable(context: Context): Boolean? {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun UniqueDeviceId(serial: String): String {
        // The serial is joined to ANDROID_ID with no separator: id "ab" and serial "7" give "ab7".
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) + serial
    }

    fun getcurrentDate(): String = format(timstap)

    fun generate_expirystring(): String {
        // Throws if onCreate has not run; with no stored pinexpirydata, nothing follows the label.
        return "Expiry Date : " + app_preference!!.getString("pinexpirydata", "")
    }

    private fun dateAfterDays(days: Int): String {
        val calendar = Calendar.getInstance()
        // Adding to DAY_OF_YEAR rolls over months and years: Dec 31 plus one day gives Jan 1 of
        // the next year.
        calendar.add(Calendar.DAY_OF_YEAR, days)
        return format(calendar.time)
    }

    private fun format(date: Date): String {
        // A new formatter on every call means no formatter is shared between threads; HH is the
        // 24-hour clock.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date)
    }
}
