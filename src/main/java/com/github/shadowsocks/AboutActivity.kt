/*
 * Shows a static about screen. onCreate inflates the layout, installs the toolbar as the action
 * bar with an up arrow and no title, sets a fixed version label, and fills a scrollable text view
 * with the embedded about text. Tapping the up arrow closes the activity.
 */
package com.github.shadowsocks

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import online.com.yotalk.R

class AboutActivity : AppCompatActivity() {

    /**
     * These views are nullable but are assigned in onCreate, and the !! uses assume the layout
     * contains each id.
     */
    private var toolbar : Toolbar? = null
    private var verstiontextview : TextView? = null
    private var textabout : TextView? = null
    /**
     * Blank lines and leading spaces inside the string make the paragraph breaks and indents,
     * since the text is set as plain text.
     */
    private var abouttext = "Yo Talk encrypts connection over the Internet from a device to a network to ensure that sensitive data is safely transmitted so that it prevents unauthorized people from eavesdropping on the traffic and allows the user to conduct work remotely or browse.\n" +
            "\n" +
            "     As the traffic is encrypted between the device and the network, traffic remains private as it travels.\n" +
            "\n" +
            "     As a software solution providers, we only develop and implement VPN products/solutions for  service provider’s globally.\n" +
            "\n" +
            "     Yo Talk is not liable for any damages or illegal activities being carried out using our mobile apps including the conduction of business operations in VPN blocked countries.\n" +
            "\n" +
            "     Contact Us:\n" +
            "     www.vendor-site.example\n" +
            "\n" +
            "     Copyright@2021 Yo Talk"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        toolbar = findViewById(R.id.about_toolbar)
        // This must run before supportActionBar is read, or supportActionBar is null and the !! on
        // the next line throws.
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        verstiontextview = findViewById(R.id.version)
        verstiontextview!!.text = "Version : 1.1"
        textabout = findViewById(R.id.about_content)
        // With this movement method the TextView scrolls its own content when the text is taller
        // than the view.
        textabout!!.movementMethod = ScrollingMovementMethod()
        textabout!!.text = abouttext
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the item id for the up arrow enabled in onCreate, and finish
        // returns to the previous screen.
        if(item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
