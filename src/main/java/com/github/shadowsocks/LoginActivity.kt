/*
 * Gates entry to MainActivity behind a nine-character PIN that is checked against Firestore.
 * onCreate checks that automatic time is on, asks Play Core for an immediate update, binds the
 * views and may skip straight to MainActivity from stored flags. The Enter button checks the
 * length and the network, then either reuses the stored PIN or calls VerifyMyPIN. VerifyMyPIN
 * chains reads through user_pins, reseller_users, VPN_GROUP_MASTER, vpn_servers and applications,
 * then saves the results in app_preference. hud, statustextview and btnenter are shared by all
 * these callbacks, and every failure branch dismisses the HUD, clears the status and re-enables
 * the button.
 */
package com.github.shadowsocks

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.Timestamp
import com.kaopiz.kprogresshud.KProgressHUD
import online.com.yotalk.R
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap

/**
 * Screen state lives in lateinit views and fields that onCreate assigns only when automatic time
 * is enabled. When it is not, only the date dialog is shown and none of these fields are set.
 */
class LoginActivity : AppCompatActivity() {
    /**
     * Counts retries of a failed user_pins read in VerifyMyPIN. It is a field, so the count is
     * shared by every verification started during this Activity's life.
     */
    var loopingval = 0
    lateinit var appclass: App
        private set
    var appUpdateManager: AppUpdateManager? = null
        private set
    lateinit var hud: KProgressHUD
        private set
    lateinit var statustextview: TextView
        private set
    private lateinit var versionno: TextView
    lateinit var editpin: EditText
        private set
    lateinit var btnenter: Button
        private set
    lateinit var showpwd: Button
        private set
    /**
     * True while the PIN is shown as plain text. The showpwd listener flips it and picks the
     * matching transformation and icon.
     */
    var isvisible: Boolean = false
    /**
     * Serves as both the input cap through LengthFilter and the minimum length checked on Enter,
     * so only exactly nine characters get past validation.
     */
    private val MAX_LENGTH = 9

    companion object {

    /**
     * Reads AUTO_TIME from Settings.Global on API 17 and above, and from Settings.System on older
     * releases. The default of 0 means a missing setting counts as not automatic.
     */
    fun isTimeAutomatic(c: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Settings.Global.getInt(c.contentResolver, Settings.Global.AUTO_TIME, 0) == 1
        } else {
            Settings.System.getInt(c.contentResolver, Settings.System.AUTO_TIME, 0) == 1
        }
    }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Forces light mode before super.onCreate, so the layout inflated below uses the day theme
        // whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        appclass = applicationContext as App
        // When the clock is set by hand, only the dialog is shown and the whole setup in the else
        // branch is skipped, including the update check, the listeners and the auto-skip to
        // MainActivity.
        if (!isTimeAutomatic(this)) {
            appclass.invalid_Datedailog(this, "Please Enabled Automatic date&time in Settings.")
        } else {
            val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            Log.v("androidID", androidId)
            intent.hasExtra("fromlogin")
            // Play Core reports update availability asynchronously. When an update is available,
            // an IMMEDIATE flow starts with request code 112, and onActivityResult checks for that
            // same code.
            appUpdateManager = AppUpdateManagerFactory.create(this)
            val appUpdateInfoTask = appUpdateManager!!.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE)
                    try {
                        appUpdateManager?.startUpdateFlowForResult(
                            appUpdateInfo,
                            AppUpdateType.IMMEDIATE,
                            this@LoginActivity,
                            112
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
            }
            // autoDismiss is off, so the HUD stays up until code calls dismiss. Its
            // PIE_DETERMINATE progress is animated by simulateProgressUpdate and does not reflect
            // the real work.
            hud = KProgressHUD.create(this)
            hud.setStyle(KProgressHUD.Style.PIE_DETERMINATE)
            hud.setAutoDismiss(false)
            hud.setLabel("Please wait")
            statustextview = findViewById(R.id.status)
            versionno = findViewById(R.id.vrsion)
            editpin = findViewById(R.id.edit_pin)
            btnenter = findViewById(R.id.btn_connect)
            showpwd = findViewById(R.id.btn_pwd)
            versionno.text = "Version : 1.1"
            // LengthFilter truncates typed or pasted text to MAX_LENGTH characters, so the field
            // can never hold more than nine.
            editpin.filters = arrayOf(InputFilter.LengthFilter(MAX_LENGTH))
            // Changing the transformation method resets the cursor, so each branch moves the
            // selection back to the end of the text after switching.
            showpwd.setOnClickListener {
                if (isvisible) {
                    editpin.transformationMethod = PasswordTransformationMethod.getInstance()
                    showpwd.setBackgroundResource(R.drawable.ic_hidden)
                    isvisible = false
                    editpin.setSelection(editpin.text.length)
                } else {
                    editpin.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    showpwd.setBackgroundResource(R.drawable.ic_visible)
                    isvisible = true
                    editpin.setSelection(editpin.text.length)
                }
            }
            // Checks run in a fixed order: empty input first, then short input, then network. For
            // example, "12345" gets "Pin Must Be 9 Digits" without any network check.
            btnenter.setOnClickListener {
                if (editpin.text.toString().length == 0) {
                    statustextview.setTextColor(Color.RED)
                    statustextview.text = "Please Enter PIN"
                } else if (editpin.text.toString().length < MAX_LENGTH) {
                    statustextview.setTextColor(Color.RED)
                    statustextview.text = "Pin Must Be 9 Digits"
                } else if (appclass.IsNetworkAvailable(this@LoginActivity)!!) {
                    // The HUD is shown and the button disabled, so a second tap cannot start a
                    // parallel verification. Every failure path in VerifyMyPIN turns the button
                    // back on.
                    hud.show()
                    simulateProgressUpdate()
                    btnenter.isEnabled = false
                    statustextview.setTextColor(resources.getColor(R.color.colorPrimary))
                    statustextview.text = "Verifying Pin..."
                    // With no PIN stored yet, this is a first login and must be verified remotely.
                    if (appclass.app_preference!!.getString("pin", null) == null) {
                        VerifyMyPIN(editpin.text.toString())
                    } else if (editpin.text.toString().equals(
                            appclass.app_preference!!.getString("pin", ""),
                            ignoreCase = true
                        )
                    ) {
                        // A matching stored PIN skips the network only when neither "login" nor
                        // "resetlogin" is true. If either flag is set, the PIN is verified again
                        // through Firestore.
                        if (!appclass.app_preference!!.getBoolean(
                                "login",
                                false
                            ) && !appclass.app_preference!!.getBoolean("resetlogin", false)
                        ) {
                            hud.dismiss()
                            startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                            finish()
                        } else {
                            VerifyMyPIN(editpin.text.toString())
                        }
                    } else {
                        // The entered PIN differs from the stored one, so it is looked up
                        // remotely.
                        VerifyMyPIN(editpin.text.toString())
                    }
                } else
                 {
                    // No network, so only the offline dialog is shown. The HUD was never shown on
                    // this path, and the button stays enabled.
                    appclass.invalid_pindailog(this, resources.getString(R.string.offline))
                 }
            }
            // "login" is written as true after a successful verification, so later launches jump
            // straight to MainActivity. The listeners above are already set but cannot be used
            // once finish is called.
            if (appclass.app_preference!!.getBoolean("vpn", false) ||
                appclass.app_preference!!.getBoolean("login", false)
            ) {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            // Prefills the stored PIN, or empty text, and puts the cursor at its end.
            editpin.setText(appclass.app_preference!!.getString("pin", ""))
            editpin.setSelection(editpin.text.length)
        }
    }

    /**
     * Animates the HUD with a self-reposting Runnable. The first tick comes after 50 ms and later
     * ticks every 30 ms. Progress climbs by one and wraps at 100: at 99 the increment gives 100,
     * which resets to 0, so the loop shows 0 to 99 roughly every 3 s. The else branch runs only
     * after the HUD is dismissed, which ends the loop.
     */
    private fun simulateProgressUpdate() {
        hud.setMaxProgress(100)
        // The no-argument Handler binds to the calling thread's Looper. Here that is the main
        // thread, because the button listener calls this method.
        val handler = Handler()
        handler.postDelayed(object : Runnable {
            // The counter is kept inside the Runnable, so each call starts its own loop from zero.
            private var currentProgress: Int = 0

            override fun run() {
                currentProgress++
                if (currentProgress == 100) {
                    currentProgress = 0
                }
                hud.setProgress(currentProgress)
                if (currentProgress < 100 && hud.isShowing) {
                    handler.postDelayed(this, 30)
                } else {
                    currentProgress = 0
                }
            }
        }, 50)
    }

    /**
     * Verifies a PIN by using it directly as the document id in user_pins, then nests further
     * reads inside each completion listener. Each listener either ends with a dialog that resets
     * the UI, or falls through to the next read. Only the last read, of the applications document,
     * opens MainActivity.
     */
    private fun VerifyMyPIN(pin: String) {
        // Check if the HUD is already showing and show it if not
        if (!hud.isShowing) {
            // Also covers the retry calls from the failure branch and the direct calls, where the
            // HUD may already be up.
            hud.show()
        }

        // Firestore instance
        val firestore = appclass.firedbstore!!

        // Query the "user_pins" collection for the given PIN
        firestore.collection("user_pins")
            .document(pin)
            .get()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // On success, result is the document snapshot. data is null when no document
                    // has this PIN as its id, and that case ends in the "Invalid PIN" branch
                    // below.
                    val document = task.result
                    println(document.data)

                    // Fields are read through string templates, so a numeric Firestore value is
                    // compared as text. For example, IS_ACTIVE stored as the number 2 becomes "2".
                    val data = document.data
                    if (data != null) {
                        // Retrieve the reseller user ID from the fetched data
                        val resellerUserId = "${data["RESELLER_USER_ID"]}"

                        // Query the "reseller_users" collection for the reseller's details
                        firestore.collection("reseller_users")
                            .document(resellerUserId)
                            .get()
                            .addOnCompleteListener { resellerTask ->
                                if (resellerTask.isSuccessful) {
                                    val resellerData = resellerTask.result.data!!

                                    // Check if VPN_GROUP_ID exists for the reseller
                                    if (resellerData["VPN_GROUP_ID"] == null) {
                                        // A reseller without VPN_GROUP_ID is rejected before any
                                        // PIN state is touched.
                                        appclass.invalid_pindailog(this, "404b : please contact service provider")
                                        if (hud.isShowing) {
                                            hud.dismiss()
                                            statustextview.text = ""
                                            btnenter.isEnabled = true
                                        }
                                        // The label returns from the reseller lambda only, ending
                                        // this verification without running the checks below.
                                        return@addOnCompleteListener
                                    }

                                    // The null check above ensures vpnGroupId holds a real id
                                    // rather than the text "null".
                                    val appId = "${resellerData["ALLOW_APPS_ID"]}"
                                    val vpnGroupId = "${resellerData["VPN_GROUP_ID"]}"

                                    // Check if app ID is valid
                                    if (appId.equals("3", ignoreCase = true)) {
                                        if (hud.isShowing) {
                                            hud.dismiss()
                                        }
                                        appclass.invalid_pindailog(
                                            this,
                                            String.format("Invalid PIN (%s). Please contact service provider", pin)
                                        )
                                        btnenter.isEnabled = true
                                        statustextview.text = ""
                                    } else {
                                        // Check if the PIN is active
                                        if ("${data["IS_ACTIVE"]}".equals("0", ignoreCase = true)) {
                                            if (hud.isShowing) {
                                                hud.dismiss()
                                            }
                                            appclass.invalid_pindailog(
                                                this,
                                                String.format("PIN is not active (%s). Please contact service provider", pin)
                                            )
                                            btnenter.isEnabled = true
                                            statustextview.text = ""
                                        } else if ("${data["IS_ACTIVE"]}".equals("3", ignoreCase = true)) {
                                            if (hud.isShowing) {
                                                hud.dismiss()
                                            }
                                            appclass.invalid_pindailog(
                                                this,
                                                "Pin Expired, Please contact your provider to recharge Pin"
                                            )
                                            btnenter.isEnabled = true
                                            statustextview.text = ""
                                        } else {
                                            // Update the PIN's activation and device details where needed
                                            if ("${data["IS_ACTIVE"]}".equals("1", ignoreCase = true)) {
                                                val update = HashMap<String, Any?>()
                                                update["DEVICE_UNIQUE_NO"] = appclass.UniqueDeviceId(resources.getString(R.string.searial_no))
                                                update["PIN_ACTIVATE_DATE"] = appclass.getcurrentDate()
                                                update["FCM_ID"] = appclass.app_preference!!.getString("TokenID", "")
                                                update["PIN_ACTIVATE_DATE_TS"] = Timestamp(appclass.timstap)

                                                // Matching ignores case. For example, a PIN_TAG of
                                                // "DEMO_30" becomes "demo_30", contains "demo", and
                                                // gets demoDate instead of expiryDate.
                                                val pinTag = "${data["PIN_TAG"]}".toLowerCase()
                                                if (pinTag.contains("demo")) {
                                                    update["PIN_EXPIRE_DATE"] = appclass.demoDate
                                                } else {
                                                    update["PIN_EXPIRE_DATE"] = appclass.expiryDate
                                                }
                                                update["IS_ACTIVE"] = 2
                                                update["MOBILE_OS_ID"] = resources.getString(R.string.os_type)

                                                firestore.collection("user_pins")
                                                    .document(pin)
                                                    .update(update)
                                            } else if ("${data["IS_ACTIVE"]}" == "2" && data["DEVICE_UNIQUE_NO"] == null) {
                                                // The PIN is already active but has no device
                                                // recorded, so this device claims it. No other
                                                // fields change.
                                                val update = HashMap<String, Any?>()
                                                update["FCM_ID"] = appclass.app_preference!!.getString("TokenID", "")
                                                update["DEVICE_UNIQUE_NO"] = appclass.UniqueDeviceId(resources.getString(R.string.searial_no))

                                                firestore.collection("user_pins")
                                                    .document(pin)
                                                    .update(update)
                                            } else if ("${data["IS_ACTIVE"]}" == "2" &&
                                                appclass.UniqueDeviceId(resources.getString(R.string.searial_no)) != data["DEVICE_UNIQUE_NO"]
                                            ) {
                                                // Reached when the PIN is active and bound to a
                                                // DEVICE_UNIQUE_NO other than this device's id.
                                                // Active PINs whose id matches, and IS_ACTIVE values
                                                // not handled above, skip all three branches and
                                                // load servers.
                                                if (hud.isShowing) {
                                                    hud.dismiss()
                                                }
                                                appclass.invalid_pindailog(
                                                    this,
                                                    String.format("Pin already in use (%s). Please contact service provider", pin)
                                                )
                                                btnenter.isEnabled = true
                                                statustextview.text = ""
                                                return@addOnCompleteListener
                                            }

                                            // Fetch the VPN group and collect its active servers
                                            firestore.collection("VPN_GROUP_MASTER")
                                                .document(vpnGroupId)
                                                .get()
                                                .addOnCompleteListener { groupTask ->
                                                    if (groupTask.isSuccessful) {
                                                        // GROUP_VPN_IDS is read as one comma-separated
                                                        // string of vpn_servers document ids.
                                                        val groupData = groupTask.result.data!!

                                                        val vpnIds = "${groupData["GROUP_VPN_IDS"]}"
                                                        println(vpnIds)

                                                        // endLoopIndex counts finished server reads and
                                                        // array collects the active servers. Both are
                                                        // captured by every server callback, which Firestore
                                                        // delivers on the main thread, so the increments
                                                        // happen one at a time.
                                                        var endLoopIndex = 0
                                                        val array = JSONArray()
                                                        // For example, "a,b,c" splits into three ids and
                                                        // starts three reads.
                                                        val vpnIdList = vpnIds.split(",")

                                                        // All reads are launched at once and finish in any
                                                        // order. Entries therefore enter array in completion
                                                        // order, not in list order.
                                                        for (i in vpnIdList.indices) {
                                                            println("Vpnindex : $i")
                                                            firestore.collection("vpn_servers")
                                                                .document(vpnIdList[i])
                                                                .get()
                                                                .addOnCompleteListener { serverTask ->
                                                                    endLoopIndex++

                                                                    if (serverTask.isSuccessful) {
                                                                        val serverData = serverTask.result.data
                                                                        if (serverData != null) {
                                                                            try {
                                                                                // Only servers whose VPN_IS_ACTIVE reads "4" are
                                                                                // kept. Others still count toward endLoopIndex but
                                                                                // add nothing to array.
                                                                                if ("${serverData["VPN_IS_ACTIVE"]}" == "4") {
                                                                                    // With org.json, putting a null value removes the
                                                                                    // key, so a field missing from the server document
                                                                                    // is left out of the object.
                                                                                    val server = JSONObject()
                                                                                    server.put("SERVER_IP", serverData["SERVER_IP"])
                                                                                    server.put("USER_NAME", serverData["USER_NAME"])
                                                                                    server.put("PWD", serverData["PWD"])
                                                                                    server.put("USER_ID", serverData["USER_ID"])
                                                                                    server.put("ALIAS", serverData["ALIAS"])
                                                                                    server.put("SERVER_USER", serverData["SERVER_USER"])
                                                                                    server.put("SERVER_PWD", serverData["SERVER_PWD"])
                                                                                    server.put("SERVER_PORT", serverData["SERVER_PORT"])
                                                                                    array.put(server)
                                                                                }
                                                                            } catch (e: Exception) {
                                                                                // A JSON error skips just this server. endLoopIndex
                                                                                // was already incremented, so the completion count
                                                                                // still reaches the list size.
                                                                                e.printStackTrace()
                                                                            }
                                                                        }

                                                                        // Only the callback that brings the count up to the
                                                                        // list size finishes the login. With three ids, that
                                                                        // is the third callback to complete, whichever
                                                                        // server it belongs to.
                                                                        if (endLoopIndex == vpnIdList.size) {
                                                                            // At least one active server is needed. An empty
                                                                            // array ends with the 403 dialog.
                                                                            if (array.length() > 0) {
                                                                                // Saves the server list as JSON text along with the
                                                                                // PIN, expiry and login flags. commit writes
                                                                                // synchronously, so the values are stored before
                                                                                // MainActivity is started further down.
                                                                                val editor = appclass.app_preference!!.edit()
                                                                                editor.putString("serverdetails", array.toString())
                                                                                editor.putString("pin", pin)

                                                                                // The expiry comes from the snapshot taken before
                                                                                // any update above. On a first activation without a
                                                                                // stored PIN_EXPIRE_DATE, it falls back to the same
                                                                                // demoDate or expiryDate that the update wrote.
                                                                                val pinTag = "${data["PIN_TAG"]}".toLowerCase()
                                                                                if (pinTag.contains("demo")) {
                                                                                    editor.putString(
                                                                                        "pinexpirydata",
                                                                                        if (data["PIN_EXPIRE_DATE"] == null) appclass.demoDate else "${data["PIN_EXPIRE_DATE"]}"
                                                                                    )
                                                                                } else {
                                                                                    editor.putString(
                                                                                        "pinexpirydata",
                                                                                        if (data["PIN_EXPIRE_DATE"] == null) appclass.expiryDate else "${data["PIN_EXPIRE_DATE"]}"
                                                                                    )
                                                                                }

                                                                                // "login" true makes the next onCreate skip this
                                                                                // screen. "resetlogin" false lets a later matching
                                                                                // PIN log in without a network check.
                                                                                editor.putBoolean("login", true)
                                                                                editor.putBoolean("resetlogin", false)
                                                                                editor.commit()

                                                                                // Fetch the application's service time limit
                                                                                firestore.collection("applications")
                                                                                    .document(resources.getString(R.string.app_id))
                                                                                    .get()
                                                                                    .addOnCompleteListener { appTask ->
                                                                                        if (appTask.isSuccessful) {
                                                                                            // TIME_LIMIT from the document named by
                                                                                            // R.string.app_id is stored as "servicetime".
                                                                                            // MainActivity is opened only when this read
                                                                                            // succeeds and the document exists.
                                                                                            val timeData = appTask.result.data
                                                                                            if (timeData != null) {
                                                                                                val time = "${timeData["TIME_LIMIT"]}"
                                                                                                appclass.app_preference!!.edit().putString("servicetime", time).commit()
                                                                                                if (hud.isShowing) {
                                                                                                    hud.dismiss()
                                                                                                }
                                                                                                // Shows the expiry text produced by
                                                                                                // generate_expirystring just before the screen
                                                                                                // closes.
                                                                                                statustextview.text = appclass.generate_expirystring()
                                                                                                startActivity(Intent(this, MainActivity::class.java))
                                                                                                finish()
                                                                                            }
                                                                                        }
                                                                                    }
                                                                            } else {
                                                                                if (hud.isShowing) {
                                                                                    hud.dismiss()
                                                                                }
                                                                                // No active server among the group's ids.
                                                                                appclass.invalid_pindailog(this, "403: Please contact service provider")
                                                                                statustextview.text = ""
                                                                                btnenter.isEnabled = true
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // This runs for each failed server read as soon as
                                                                        // it happens, even while other reads are still
                                                                        // pending.
                                                                        if (hud.isShowing) {
                                                                            hud.dismiss()
                                                                        }
                                                                        appclass.invalid_pindailog(this, "403: Please contact service provider")
                                                                        statustextview.text = ""
                                                                        btnenter.isEnabled = true
                                                                    }
                                                                }
                                                        }
                                                    }
                                                }
                                        }
                                    }
                                } else {
                                    // The reseller document could not be read.
                                    if (hud.isShowing) {
                                        hud.dismiss()
                                    }
                                    appclass.invalid_pindailog(this, "Please Try Again!!")
                                    btnenter.isEnabled = true
                                    statustextview.text = ""
                                }
                            }
                    } else {
                        // No user_pins document has this PIN as its id.
                        if (hud.isShowing) {
                            hud.dismiss()
                        }
                        appclass.invalid_pindailog(
                            this,
                            String.format("Invalid PIN (%s). Please contact service provider", pin)
                        )
                        btnenter.isEnabled = true
                        statustextview.text = ""
                    }
                } else {
                    // A failed user_pins read retries immediately, with no delay. For example,
                    // starting from 0, failures take loopingval to 1, 2 and 3, and the fourth
                    // failure shows the 401(e) dialog, so there are four attempts in all.
                    if (loopingval == 3) {
                        if (hud.isShowing) {
                            hud.dismiss()
                        }
                        appclass.invalid_pindailog(this, "401(e):Please Contact Service Provider")
                        statustextview.text = ""
                        btnenter.isEnabled = true
                    } else {
                        loopingval++
                        VerifyMyPIN(pin)
                    }
                }
            }
    }

    /**
     * Request code 112 matches the IMMEDIATE update flow started in onCreate. Any result other
     * than RESULT_OK, including a cancel, shows the update dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 112) {
            if (resultCode != Activity.RESULT_OK) {
                appclass.update_Appdailog(this, resources.getString(R.string.app_update))
            }
        }
    }

    /**
     * Repeats the time check every time the screen becomes visible, for example on return from
     * Settings. It only shows the dialog and does not run the setup that onCreate skipped.
     */
    override fun onStart() {
        super.onStart()
        if (!isTimeAutomatic(this)) {
            appclass.invalid_Datedailog(this, "Please Enabled Automatic date&time in Settings.")
        }
    }
}
