package com.github.shadowsocks

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import online.com.yotalk.R

class Splash_Screen : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Night mode is fixed before super.onCreate so the activity is created with the light
        // theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_splash__screen)

        // Sleeping on a separate thread keeps the splash layout drawing; the finally block opens
        // login even if the sleep is interrupted, unless the splash was closed meanwhile.
        Thread{
            try{
                Thread.sleep(900)
            }catch (e : InterruptedException){
                e.printStackTrace()
            }finally {
                if (!isFinishing) {
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }
            }
        }.start()

    }

}
