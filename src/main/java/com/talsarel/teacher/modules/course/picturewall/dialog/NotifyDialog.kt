/*
 * Builds a simple confirm dialog from dialog_notify. setTitle and setMessage write into the
 * layout's own text views, and the one OkListener set through setOkListener hears the OK tap.
 */
package com.talsarel.teacher.modules.course.picturewall.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.talsarel.teacher.R

/**
 * 提示框：标题、内容、确定和取消。确定关掉对话框并通知 OkListener，取消只关掉。
 */
class NotifyDialog(context: Context, theme: Int) : Dialog(context, theme) {

    interface OkListener {
        fun Okclicked()
    }

    private var okListener: OkListener? = null

    init {
        setContentView(R.layout.dialog_notify)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            // The dialog is dismissed before the listener runs; with no listener set, OK only
            // closes it.
            dismiss()
            okListener?.Okclicked()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    override fun setTitle(title: CharSequence?) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    fun setMessage(message: String) {
        findViewById<TextView>(R.id.tv_message).text = message
    }

    fun setOkListener(listener: OkListener) {
        okListener = listener
    }
}
