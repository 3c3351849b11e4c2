/*
 * Shows the verdict of a CheckDataPack run. onCreate starts the check with this activity as its
 * callback. resultdata then writes Online for true and the offline string for false or null, and
 * the about button opens AboutActivity.
 */
package com.github.shadowsocks

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import online.com.yotalk.R

class MainActivity : AppCompatActivity(), Icheckdata {

    private lateinit var datastatus: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        datastatus = findViewById(R.id.datastatus)
        findViewById<Button>(R.id.btn_about).setOnClickListener {
            startActivity(Intent(this, AboutActivity::class.java))
        }
        CheckDataPack(this).execute()
    }

    override fun resultdata(result: Boolean?) {
        datastatus.text = if (result == true) "Online" else resources.getString(R.string.offline)
    }
}
