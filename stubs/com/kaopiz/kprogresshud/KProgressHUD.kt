/*
 * Stand-in for the KProgressHUD library (com.kaopiz:kprogresshud, which no registry here serves).
 * Only the members that the app calls are here.
 */
package com.kaopiz.kprogresshud

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Progress overlay: a dialog holding a determinate progress indicator with a label under it.
 * A plain horizontal ProgressBar stands in for the pie.
 */
class KProgressHUD private constructor(context: Context) {

    /**
     * The library's enum also has spinner, annular and bar styles, and it spins until setStyle
     * picks another; this stub always shows a determinate bar.
     */
    enum class Style { PIE_DETERMINATE }

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val label = TextView(context)
    private val dialog = Dialog(context)
    private var autoDismiss = true

    val isShowing: Boolean
        get() = dialog.isShowing

    init {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        layout.setPadding(48, 48, 48, 48)
        layout.addView(progressBar, LinearLayout.LayoutParams(240, LinearLayout.LayoutParams.WRAP_CONTENT))
        layout.addView(label)
        dialog.setContentView(layout)
        dialog.setCancelable(false)
    }

    // Only the determinate style exists, and the ProgressBar above shows it.
    fun setStyle(style: Style): KProgressHUD = this

    fun setAutoDismiss(isAutoDismiss: Boolean): KProgressHUD {
        autoDismiss = isAutoDismiss
        return this
    }

    fun setLabel(text: String): KProgressHUD {
        label.text = text
        return this
    }

    fun setMaxProgress(maxProgress: Int): KProgressHUD {
        progressBar.max = maxProgress
        return this
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
        if (autoDismiss && progress >= progressBar.max) {
            dismiss()
        }
    }

    fun show(): KProgressHUD {
        dialog.show()
        return this
    }

    fun dismiss() {
        dialog.dismiss()
    }

    companion object {
        fun create(context: Context): KProgressHUD = KProgressHUD(context)
    }
}
