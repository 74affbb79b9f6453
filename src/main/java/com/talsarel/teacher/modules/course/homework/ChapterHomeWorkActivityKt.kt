/*
 * Shows the homework items of one course section in a paged, pull-to-refresh list, where the
 * teacher can comment on items, delete them and play their voice recordings. onCreate reads the
 * course and section from the intent, builds the adapter over the shared `list`, loads page 0 and
 * then wires the click handlers, which need the adapter to exist already. Network replies come
 * back through listeners that post to the UI thread, where they replace, extend or edit `list` and
 * refresh the adapter. Playing a voice item runs tap, then stopping any other playing item, then a
 * permission request, a download and playVoice. playVoice marks the item with isPlay and animates
 * a row of bar views one after another. Only one playback is tracked at a time, through `index`,
 * `tv_play` and `voicePosition`, while each item's isPlay flag records which item is playing.
 */
package com.talsarel.teacher.modules.course.homework

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.tbruyelle.rxpermissions2.RxPermissions
import helper.RecyclerHelper
import com.talsarel.teacher.R
import com.talsarel.teacher.entitys.Course
import com.talsarel.teacher.entitys.LessonComment
import com.talsarel.teacher.entitys.YuXi
import com.talsarel.teacher.http.ApiUrls
import com.talsarel.teacher.http.response.ListResponse
import com.talsarel.teacher.http.response.SocketInfoResponse
import com.talsarel.teacher.utils.AudioDownloader
import com.talsarel.teacher.utils.DownloadCallback
import com.talsarel.teacher.utils.DownloadManager
import com.talsarel.teacher.utils.NavigationBarUtil
import com.talsarel.teacher.utils.StringUtils
import com.talsarel.teacher.utils.ToastUtils
import com.talsarel.teacher.modules.base.BaseActivity
import com.talsarel.teacher.modules.base.dialog.ConfirmDialog
import com.talsarel.teacher.modules.base.handler.HandlerUtil
import com.talsarel.teacher.modules.course.request.AddTeacherCommentRequest
import com.talsarel.teacher.modules.course.request.ChapterHomeworkRequest
import com.talsarel.teacher.modules.course.request.DeleteHomeworkRequest
import com.talsarel.teacher.modules.course.homework.adapter.ChapterHomeworkAdapter
import com.talsarel.teacher.modules.course.chapter.homework.ChapterHomeWorkDetailsActivity
import com.artifex.mupdfdemo.MuPDFActivity2
import com.talsarel.teacher.modules.course.chapter.homework.SendChapterHomeworkActivity
import com.talsarel.teacher.modules.course.homework.record.VoicePlayer
import com.talsarel.teacher.modules.course.homework.record.view.CustomVoiceView1
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_chapter_homework.*
import org.tbbj.framework.net.ClientSession
import org.tbbj.framework.net.IErrorListener
import org.tbbj.framework.net.IResponseListener

/**
 * Acts as the VoicePlayer listener, so the completion callback can reset the row that was playing.
 */
class ChapterHomeWorkActivityKt : BaseActivity(), VoicePlayer.Listener {

    var course: Course? = null
    var sectionId = ""
    var list = mutableListOf<YuXi>()
    var adapter: ChapterHomeworkAdapter? = null
    /**
     * Sent as the request offset. Refresh and a returning child activity set it to 0, and each
     * footer load-more adds one.
     */
    var pageOffset = 0

    /**
     * Label of the row whose play control was tapped last; playVoice changes it after the download
     * finishes.
     */
    var tv_play: TextView? = null
    /**
     * Position of that row, -1 until the first tap; playVoice and onVoiceComplete both work on
     * this position.
     */
    var index = -1
    /**
     * Which bar in the waveform row is animating now; it goes back to 0 only when a run of the bar
     * animation ends.
     */
    var voicePosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chapter_homework)
        initData()
        initView()
        loadChapterHomework(pageOffset, true)
        setListeren()
    }

    fun setListeren() {
        // Request code 0 is also used for the send screen, so an OK result from either screen
        // reloads the first page in onActivityResult.
        adapter!!.setOnItemClickListener { baseAdapter, view, position ->
            val intent = Intent(mContext, ChapterHomeWorkDetailsActivity::class.java)
            intent.putExtra("Yuxi", list[position])
            intent.putExtra("courseId", course!!.course_id)
            intent.putExtra("xqCode", course!!.semesterId)
            intent.putExtra("fzId", course!!.fz_id)
            startActivityForResult(intent, 0)
        }
        RecyclerHelper.init(refresh) {
            // A pull-to-refresh reloads page 0 through the call without the progress flag.
            pageOffset = 0
            loadChapterHomework(pageOffset, false)
        }
        adapter!!.setOnItemChildClickListener { baseAdapter, view, position ->
            when (view.id) {
                R.id.rb_comment -> {
                    // Assumes the clicked child's direct parent is the ConstraintLayout that
                    // contains include_comment. The isShow flag on the item is set together with
                    // the view.
                    val layout = view.parent as ConstraintLayout
                    val rl_comment_layout = layout.findViewById<View>(R.id.include_comment)
                    // Only GONE and VISIBLE toggle; an INVISIBLE panel is left as it is and its
                    // flag is not changed.
                    if (rl_comment_layout.visibility == View.GONE) {
                        list[position].isShow=true
                        rl_comment_layout.visibility = View.VISIBLE
                    } else {
                        if (rl_comment_layout.visibility == View.VISIBLE) {
                            rl_comment_layout.visibility = View.GONE
                            list[position].isShow=false
                        }
                    }
                }
                R.id.rb_delete -> {
                    showDialog(list[position].id, position)
                }
                R.id.tv_send -> {
                    val layout = view.parent as ConstraintLayout
                    val etComment = layout.findViewById<EditText>(R.id.et_comment)
                    val et_comment_content = etComment.getText().toString()
                    // Validation and clearing of the field happen in addComment.
                    addComment(et_comment_content, position, etComment)
                }
                R.id.iv_voice,
                R.id.tv_play -> {
                    val layout = view.parent as ConstraintLayout
                    // Kept in fields because playVoice runs later, from a download callback, and
                    // has no position of its own.
                    tv_play= layout.findViewById<TextView>(R.id.tv_play)
                    //获取position，设置的时候用
                    index= position
                    val playPosition = audioPlay
                    //之前有音频在播放，暂停其他音频播放
                    if(playPosition!=-1 && playPosition!=position){
                        stopAudio(playPosition)
                    }
                    // The isPlay check runs 200 ms later, after any stop above has cleared the
                    // other item's flag.
                    Handler().postDelayed(object : Runnable{
                        override fun run() {
                            if(list!![position].isPlay){
                                stopAudio(position)
                            }else{
                                val url = list!![position].voiceRecordUrl
                                initPermission(url,"voice")
                            }
                        }
                    },200)
                }
                else -> {

                }

            }
        }
    }

    /**
     * Returns the last index whose isPlay is set, or -1 when no item is set. Example: if items 1
     * and 4 are both flagged, it returns 4.
     */
    val audioPlay: Int
        get() {
            var postion = -1
            for(i in list.indices){
                if (list[i].isPlay) {
                    postion = i
                }
            }
            return postion
        }

    fun stopAudio(position: Int) {
        // Stops the shared player whatever the position, then resets that row's label and flag.
        VoicePlayer.getInstance().stopAudio()
        // The cast is to a nullable TextView, so a row with no view to return only skips the label
        // update.
        val tv_play = adapter!!.getViewByPosition(
            recycleView,
            position,
            R.id.tv_play
        ) as TextView?
        tv_play?.text = "播放"
        list!![position].isPlay = false
    }

    fun initData() {
        sectionId = intent.getStringExtra("sectionId")
        // The cast to the non-null Course fails when no "course" extra was passed.
        course = intent.getSerializableExtra("course") as Course
    }

    fun initView() {
        setTitleNavBar()
        tv_chapter_name.text = course!!.course_name
        if (NavigationBarUtil.isNavigationBarShow(windowManager)) {
            // Leaves 126 px of bottom padding when a navigation bar is shown.
            refresh.setPadding(0, 0, 0, 126)
        }
        adapter = ChapterHomeworkAdapter(R.layout.adapter_chapter_homework_item_kt, list)
        val headerAdapter = RecyclerHelper.init(recycleView, LinearLayoutManager(this), adapter!!)
        // The footer's load-more callback moves to the next page.
        RecyclerHelper.initFooter(headerAdapter, mContext) {
            pageOffset++
            loadChapterHomework(pageOffset, false)
        }
    }

    fun setTitleNavBar() {
        titleNavBarView.setMessage("作业")
        titleNavBarView.setOkButtonVisibility(View.VISIBLE)
        titleNavBarView.setCancelButton("", -1){
            finish()
        }
        // Opens the send screen with the course, section and student count, using request code 0
        // so an OK result reloads the list.
        titleNavBarView.setOkButton("发作业", -1) {
            val intent = Intent(mContext, SendChapterHomeworkActivity::class.java)
            intent.putExtra("courseId", course!!.course_id)
            intent.putExtra("sectionId", sectionId)
            intent.putExtra("stuCount", course!!.registering_num)
            startActivityForResult(intent, 0)
        }
    }

    /**
     * isShowProgress only chooses between the three-argument call and the four-argument call with
     * null. Only onCreate passes true.
     */
    private fun loadChapterHomework(offset: Int, isShowProgress: Boolean) {
        val userId = schoolApplication!!.currentUserId
        val course_id = course!!.course_id
        val request = ChapterHomeworkRequest(userId, course_id, sectionId, offset)
        val responseListener =
            IResponseListener { baseHttpResponse, baseHttpRequest, controlRunnable ->
                HandlerUtil.getHandlerPostUI(Runnable {
                    val response = baseHttpResponse as ListResponse<*>
                    // This checks the offset that was requested, not the pageOffset field, so only
                    // a first-page response replaces the list and other pages append to it.
                    if (offset == 0) {
                        refresh.isRefreshing = false
                        // The field now refers to the response's list, so later appends, comments
                        // and deletes work on that object. Example: a first page of 10 and a
                        // second page of 10 give 20 items and the label "作业总数:20份".
                        list = response.items as MutableList<YuXi>
                        adapter!!.setNewData(list)
                    } else {
                        list!!.addAll(response.items as MutableList<YuXi>)
                        adapter!!.setNewData(list)
                    }
                    tv_homework_num.text="作业总数:"+list.size+"份"
                    // Runs after every successful load; the error path calls it with the opposite
                    // arguments.
                    recycleView.loadMoreFinish(false, true)
                })
            }
        val errorListener = IErrorListener { errorResponse, baseHttpRequest, controlRunnable ->
            if (errorResponse != null) {
                HandlerUtil.getHandlerPostUI(Runnable {
                    refresh.isRefreshing = false
                    recycleView.loadMoreFinish(true, false)
                    ToastUtils.showCustomTextToast(mContext, "暂无数据")
                })
            }
        }
        if (isShowProgress) {
            ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener)
        } else {
            ClientSession.getInstance().asynGetResponse(
                request,
                responseListener,
                errorListener,
                null
            )
        }
    }

    fun addComment(commentString: String, position: Int, editText: EditText) {
        // Rejects empty text first, then text that StringUtils reports as all spaces.
        if (TextUtils.isEmpty(commentString)) {
            ToastUtils.showCustomTextToast(mContext, "请输入评论内容")
            return
        }
        if (StringUtils.isStringSpacing(commentString)) {
            ToastUtils.showCustomTextToast(mContext, "输入内容不能全为空格")
            return
        }
        val id = list[position].id
        addCommentContent(id, commentString, position)
        // The field is cleared as soon as the request is sent, before the server answers.
        editText.setText("")
    }

    /**
     * The position is captured when the request is sent and is used again when the reply arrives.
     */
    fun addCommentContent(courseEntryId: String, commentString: String, position: Int) {
        val userId = schoolApplication!!.currentUserId
        val request =
            AddTeacherCommentRequest(userId, courseEntryId, commentString)
        val responseListener = IResponseListener { response, httpRequest, controlRunnable ->
            val response1 = response as SocketInfoResponse<*>
            if (response1 != null) {
                HandlerUtil.getHandlerPostUI(Runnable {
                    val comment = response1
                        .data as LessonComment
                    // The new comment goes in at index 0 of the item's comments, and only that row
                    // is redrawn.
                    list[position].comments.add(0, comment)
                    adapter!!.notifyItemChanged(position)
                })
            }
        }
        // A null error response shows no toast.
        val errorListener = IErrorListener { errorResponse, request, runnable ->
            if (errorResponse != null) {
                HandlerUtil.getHandlerPostUI(Runnable {
                    ToastUtils.showCustomTextToast(
                        mContext,
                        "添加评论失败"
                    )
                })
            }
        }
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener)
    }

    fun showDialog(id: String, currentPositon: Int) {
        ConfirmDialog(mContext, R.style.ShadowCustomDialog)
            .setTitle(-1, "温馨提示")
            .setMessage("确定删除么?")
            .setOkButton("确定", -1) {
                // The dialog only forwards to deleteHomework; cancel does nothing.
                deleteHomework(currentPositon, id)
            }.setCancelButton("取消", -1) { }.show()
    }

    fun deleteHomework(position: Int, yuxi_id: String) {
        val userId = schoolApplication!!.currentUserId
        val homeworkRequest = DeleteHomeworkRequest(userId, yuxi_id)
        // No error listener is passed, so a failed delete changes nothing on screen.
        ClientSession.getInstance().asynGetResponse(homeworkRequest,
            IResponseListener { response, baseHttpRequest, controlRunnable ->
                val response1 = response as SocketInfoResponse<*>
                HandlerUtil.getHandlerPostUI(Runnable {
                    if (response1 != null) {
                        val data = response1.data as String
                        // The item is removed only when the server answers "1". It is found by its
                        // id, not by the position captured when the dialog opened.
                        if ("1" == data) {
                            list.removeAll { it.id == yuxi_id }
                            adapter!!.notifyDataSetChanged()
                            // The count label is updated from the smaller list.
                            tv_homework_num.text="作业总数:"+list.size+"份"
                        }
                    }
                })
            })
    }

    @SuppressLint("CheckResult")
    fun initPermission(url: String, type: String) {
        //权限申请
        RxPermissions(this)
            .request(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe(Consumer<Boolean> { granted ->
                if (granted) {
                    if (type.equals("file")) {
                        downFile(url)
                    }else if(type.equals("voice")){
                        downVoice(url)
                    }
                } else {
                    ToastUtils.showCustomTextToast(mContext, "读写权限未打开，请手动打开")
                }
            })
    }

    fun downFile(url: String) {
        // When the download finishes, the local file is opened in MuPDFActivity2 through a file
        // Uri.
        DownloadManager.getInstance().executeDownload(
            mContext,
            url,
            object : DownloadCallback {
                override fun finishDownload(filePath: String?) {
                    val intentf = Intent(mContext, MuPDFActivity2::class.java)
                    intentf.data = android.net.Uri.fromFile(java.io.File(filePath))
                    mContext.startActivity(intentf)
                }
            })
    }

    fun downVoice(url: String) {
        // The path goes to playVoice, which depends on the index and tv_play set by the last tap.
        AudioDownloader.getInstance().executeDownload(
            mContext,
            url,
            object : DownloadCallback {
                override fun finishDownload(filePath: String?) {
                   playVoice(filePath)
                }
            })
    }

    /**
     * Start and stop events only log; the visible state is managed by stopAudio and playVoice.
     */
    override fun onVoiceStart() {
        println("播放开始")
    }

    override fun onVoiceStop() {
        println("播放结束")
    }

    override fun onVoiceComplete() {
        println("播放完成")
        // Resets the label and flag of the row at index when playback ends on its own.
        stopAudio(index)
    }

        fun playVoice(file: String?) {
            // tv_play and index must already be set by a tap before this runs; the row is marked
            // playing before the player starts.
            tv_play!!.text = "暂停"
            list!![index].isPlay = true
            VoicePlayer.getInstance().playAudio(file, this)
            var milliseconds: Int = VoicePlayer.getDuration(file)  //音频播放时间
            // When the player gives -1, the item's voiceRecordTime in seconds is used instead.
            // Example: "12" gives 12000 ms.
            if (milliseconds == -1) {
                milliseconds = list!![index].voiceRecordTime.toInt() * 1000
            }
            val child = adapter!!.getViewByPosition(
                recycleView,
                index,
                R.id.container_father
            )
            // If the row or its voice layout is not found, it returns, but playback has already
            // started and the label already reads "暂停".
            val linearLayout =
                child?.findViewById<View>(R.id.linearLayout_voice) as LinearLayout? ?: return
            linearLayout.visibility = View.VISIBLE
            //把所需的控件Height全部设置好，并加入到Layout之中
            val voice_height: IntArray = ApiUrls.heights
            val count = voice_height.size
            for (i in 0 until count) {
                val cv1 =
                    CustomVoiceView1(mContext)
                var lp: LayoutParams? = null
                lp = LayoutParams(26, LayoutParams.WRAP_CONTENT)
                cv1.setLineColor(mContext.resources.getColor(R.color.green_15A160))
                cv1.layoutParams = lp
                cv1.setHeight(ApiUrls.heights[i])
                linearLayout.addView(cv1)
            }

            //正在播放
            val mAnitionSet = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    super.applyTransformation(interpolatedTime, t)
                    val cv1 =
                        linearLayout.getChildAt(voicePosition) as CustomVoiceView1?
                    if (cv1 != null) {
                        if (list!![index].isPlay) {
                            cv1.setProgressNum(interpolatedTime)
                            cv1.postInvalidate()
                        } else {
                            cv1.clearAnimation()
                        }
                    }
                }
            }
            // Each bar gets the total time divided by 23. Example: 12000 ms gives 521 ms per bar.
            mAnitionSet.duration = (milliseconds / 23).toLong()
            val cv = linearLayout.getChildAt(0) as CustomVoiceView1
            cv.startAnimation(mAnitionSet)
            //对动画设置监听
            mAnitionSet.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    //循环取控件，实现动画
                    if (list!![index].isPlay && voicePosition + 1 < linearLayout.childCount) {
                        voicePosition++
                        if (voicePosition < linearLayout.childCount) {
                            val cv1 =
                                linearLayout.getChildAt(voicePosition) as CustomVoiceView1
                            cv1.startAnimation(mAnitionSet)
                        }
                    } else {
                        voicePosition = 0
                        linearLayout.visibility = View.GONE
                        linearLayout.removeAllViews()
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 comes from both the details screen and the send screen; an OK result
        // reloads page 0 without the progress flag.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            pageOffset = 0
            loadChapterHomework(pageOffset, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared player when the screen is destroyed.
        VoicePlayer.getInstance().stopPlayer1()
    }

}
