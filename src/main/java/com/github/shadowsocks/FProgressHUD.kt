package com.github.shadowsocks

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
class FProgressHUD private constructor(context: Context) {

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
    fun setStyle(style: Style): FProgressHUD = this

    fun setAutoDismiss(isAutoDismiss: Boolean): FProgressHUD {
        autoDismiss = isAutoDismiss
        return this
    }

    fun setLabel(text: String): FProgressHUD {
        label.text = text
        return this
    }

    fun setMaxProgress(maxProgress: Int): FProgressHUD {
        progressBar.max = maxProgress
        return this
    }

    fun setProgress(progress: Int) {
        progressBar.progress = progress
        if (autoDismiss && progress >= progressBar.max) {
            dismiss()
        }
    }

    fun show(): FProgressHUD {
        dialog.show()
        return this
    }

    fun dismiss() {
        dialog.dismiss()
    }

    companion object {
        fun create(context: Context): FProgressHUD = FProgressHUD(context)
    }
}
