/*
 * Lets a teacher publish a picture-wall theme for one course. publish() checks the two text
 * fields, sends a PublishPictureWallRequest through ClientSession and waits for one of its two
 * callbacks. On success the screen ends with RESULT_OK and refresh=true for the caller. On failure
 * the screen stays open, the button is enabled again and the server's message is shown.
 */
package com.talsarel.teacher.modules.course.picturewall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.talsarel.teacher.R
import com.talsarel.teacher.modules.base.BaseActivity
import com.talsarel.teacher.modules.base.handler.HandlerUtil
import com.talsarel.teacher.protocol.picturewall.PublishPictureWallRequest
import com.talsarel.teacher.utils.ToastUtils
import kotlinx.android.synthetic.main.activity_publish_pic_theme.*
import org.tbbj.framework.net.ClientSession
import org.tbbj.framework.net.IErrorListener
import org.tbbj.framework.net.IResponseListener

/**
 * 发布照片墙主题：主题名和截止时间。发布成功带 refresh=true 返回，照片墙刷新列表。
 */
class PublishPicThemeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_pic_theme)
        titleNavBarView.setMessage("发布主题")
        titleNavBarView.setCancelButton("", -1) { finish() }
        btn_publish.setOnClickListener { publish() }
    }

    private fun publish() {
        // Both inputs are trimmed, so a field holding only spaces counts as empty and stops the
        // publish with a toast.
        val title = et_title.text.toString().trim()
        val endTime = et_end_time.text.toString().trim()
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showCustomTextToast(mContext, "请输入主题")
            return
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtils.showCustomTextToast(mContext, "请输入截止时间")
            return
        }
        // The button stays disabled until a callback arrives, so repeated taps cannot send the
        // same theme twice; only the error path turns it back on.
        btn_publish.isEnabled = false
        // The course id comes from the launching intent's courseid extra; if that extra is absent,
        // getStringExtra gives null and null is passed into the request.
        val request = PublishPictureWallRequest(intent.getStringExtra("courseid"), schoolApplication.sUser.id, title, endTime)
        ClientSession.getInstance().asynGetResponse(request, IResponseListener { _, _, _ ->
            HandlerUtil.getHandlerPostUI(Runnable {
                setResult(Activity.RESULT_OK, Intent().putExtra("refresh", true))
                finish()
            })
        }, IErrorListener { error, _, _ ->
            HandlerUtil.getHandlerPostUI(Runnable {
                btn_publish.isEnabled = true
                ToastUtils.showCustomTextToast(mContext, error?.errorDesc ?: "发布失败")
            })
        })
    }
}
