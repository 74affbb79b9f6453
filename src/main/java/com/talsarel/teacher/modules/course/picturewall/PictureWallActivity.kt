/*
 * Shows a course's picture-wall topics in a RecyclerView, and lets the teacher publish a new topic
 * or delete one. Network requests go through ClientSession asynchronously. Their listeners only
 * post numbered messages to myHandler, which bound to the main looper. WeakReferenceHandler turns
 * each message code into a view change: it renders the list, removes a deleted row, shows a toast,
 * or shows the empty view. The activity and the handler share picturewall_list and adapter. The
 * list is changed in place, and the same list object is handed to the adapter.
 */
package com.talsarel.teacher.modules.course.picturewall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsarel.teacher.R
import com.talsarel.teacher.entitys.PictureWall
import com.talsarel.teacher.modules.base.BaseActivity
import com.talsarel.teacher.modules.course.item.SpacingItemDecoration
import com.talsarel.teacher.modules.course.picturewall.adapter.PictureWallAdapter
import com.talsarel.teacher.modules.course.picturewall.dialog.NotifyDialog
import com.talsarel.teacher.protocol.base.BaseListResponse
import com.talsarel.teacher.protocol.base.StatusResponse
import com.talsarel.teacher.protocol.picturewall.DeletePicturewallRequest
import com.talsarel.teacher.protocol.picturewall.PictureWallListRequest

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_picturewall.*

import org.tbbj.framework.net.ClientSession
import org.tbbj.framework.net.ControlRunnable
import org.tbbj.framework.net.IErrorListener
import org.tbbj.framework.net.IResponseListener
import org.tbbj.framework.protocol.BaseHttpRequest
import org.tbbj.framework.protocol.BaseHttpResponse
import org.tbbj.framework.protocol.ErrorResponse

class PictureWallActivity : BaseActivity() {

    /**
     * Created in onCreate before the first request. Every network listener dereferences it with
     * !!.
     */
    var myHandler: WeakReferenceHandler? = null
    var courseid: String? = null

    var coursenum: String? = null
    var fzid: String? = null
    var xqcode: String? = null
    var adapter: PictureWallAdapter? = null

    var dialog: NotifyDialog? = null
    /**
     * Never reassigned. It is cleared, refilled and trimmed in place, and this same object is
     * passed to PictureWallAdapter when the adapter is built.
     */
    var picturewall_list: MutableList<PictureWall> = ArrayList()

    /**
     * 删除照片墙主题
     */
    private fun deletePicturewall(position: Int, topicid: String?, teacherid: String?) {
        // Takes the list position and the topic id as separate arguments. Success removes the row
        // by position, while the server only sees the id.
        val deleteRequest = DeletePicturewallRequest(topicid, teacherid)
        val responseListener: IResponseListener = object : IResponseListener {
            override fun onResponse(response: BaseHttpResponse?, request: BaseHttpRequest?, runnable: ControlRunnable?) {
                val response1 = response as StatusResponse
                // Only a status of "0" counts as success. It posts message 2 with the boxed
                // position, and any other status posts message 0 with a failure toast text.
                if ("0" == response1.status) {
                    myHandler!!.sendMessage(myHandler!!.obtainMessage(2, position))
                } else {
                    myHandler!!.sendMessage(myHandler!!.obtainMessage(0, "删除失败"))
                }
            }
        }
        val errorListener: IErrorListener = object : IErrorListener {
            override fun onError(response: ErrorResponse?, request: BaseHttpRequest?, runnable: ControlRunnable?) {
                // A null ErrorResponse posts nothing, so the UI stays as it was.
                if (response != null) {
                    myHandler!!.sendMessage(myHandler!!.obtainMessage(0, "删除失败"))
                }
            }
        }
        // The call returns at once. The outcome reaches the UI only through the messages posted
        // above.
        ClientSession.getInstance().asynGetResponse(deleteRequest, responseListener, errorListener)
    }

    /**
     * 显示TitleBar
     */
    private fun initTitleBarView() {
        titleNavBarView.setMessage("照片墙")
        titleNavBarView.setCancelButton("", -1, object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        titleNavBarView.setOkButtonWithIcon("发布主题", R.drawable.icon_publish_pic, object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(mContext, PublishPicThemeActivity::class.java)
                intent.putExtra("courseid", courseid)
                // Request code 2002 is matched in onActivityResult to trigger a reload.
                startActivityForResult(intent, 2002)
            }
        })
    }

    /**
     * 获取照片墙列表
     * @param coursenum
     * @param fzid
     * @param xqcode
     */
    private fun pictureWallList(coursenum: String?, fzid: String?, xqcode: String?) {
        val request = PictureWallListRequest(coursenum, fzid, xqcode)
        val responseListener: IResponseListener = object : IResponseListener {
            override fun onResponse(response: BaseHttpResponse?, request: BaseHttpRequest?, runnable: ControlRunnable?) {
                val response1 = response as BaseListResponse<PictureWall>
                // The old entries are cleared before the null check, so a reply without a list
                // shows an empty list rather than stale topics.
                picturewall_list.clear()
                // The list is already cleared here. A null list sends message 1 so the cleared
                // list is redrawn, then returns.
                if (response1.list == null) {
                    myHandler!!.sendEmptyMessage(1)
                    return
                }
                picturewall_list.addAll(response1.list!!)
                myHandler!!.sendEmptyMessage(1)
            }
        }
        val errorListener: IErrorListener = object : IErrorListener {
            override fun onError(response: ErrorResponse?, request: BaseHttpRequest?, runnable: ControlRunnable?) {
                if (response != null) {
                    // An error shows the empty view but leaves picturewall_list as it was.
                    myHandler!!.sendEmptyMessage(3)
                }
            }
        }
        ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener)
    }

    /**
     * 弹出删除主题提示
     * @param position
     */
    private fun showDeleteDialog(position: Int) {
        // The dialog is created lazily once and reused for later delete prompts.
        if (dialog == null) {
            dialog = NotifyDialog(mContext, R.style.ShadowCustomDialog)
        }

        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
        dialog!!.setTitle("温馨提示")
        dialog!!.setMessage("已有同学上传了照片，删除后该主题下的照片将不会保留，确定要删除吗？")
        // The OK listener is replaced on every call, so it deletes the position from the latest
        // prompt.
        dialog!!.setOkListener(object : NotifyDialog.OkListener {
            override fun Okclicked() {
                deletePicturewall(position, picturewall_list[position].id,
                        schoolApplication.sUser.id)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //2002 新建主题 刷新列表
        if (resultCode == Activity.RESULT_OK && requestCode == 2002) {
            // A reload happens only when the publishing screen returns RESULT_OK with "refresh"
            // set to true. Any other result leaves the list untouched.
            val refresh = data!!.getBooleanExtra("refresh", false)
            if (refresh) {
                pictureWallList(coursenum, fzid, xqcode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picturewall)

        // Must come before the pictureWallList call below, because its listeners use myHandler!!.
        myHandler = WeakReferenceHandler(this)
        courseid = intent.getStringExtra("courseid")
        coursenum = intent.getStringExtra("coursenum")
        fzid = intent.getStringExtra("fzid")
        xqcode = intent.getStringExtra("xqcode")

        initTitleBarView()
        recyclerView.setHasFixedSize(true)
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.setItemViewCacheSize(600)
        //设置RecycledViewPool
        val viewPool = RecyclerView.RecycledViewPool()
        recyclerView.setRecycledViewPool(viewPool)
        //添加LayoutManager
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.isAutoMeasureEnabled = true
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        //添加RecyclerView 的Decoration
        recyclerView.addItemDecoration(SpacingItemDecoration(50))

        // Initial load. The adapter does not exist until the first message 1 arrives.
        pictureWallList(coursenum, fzid, xqcode)

    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter stays null if no list was ever rendered, so there are no timers to cancel.
        if (adapter != null) {
            adapter!!.cancelAllTimer()
        }

    }

    /**
     * 通过WeakReference解决Handler内存泄漏
     */
    class WeakReferenceHandler(obj: PictureWallActivity) : Handler(Looper.getMainLooper()) {
        /**
         * A weak reference, so a queued message cannot keep a finished activity alive. Messages
         * that arrive after it is collected are dropped.
         */
        private val activityRef: WeakReference<PictureWallActivity> = WeakReference(obj)
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            if (activity != null) {
                // Message codes are as follows. 0 shows a toast with a String obj. 1 renders the
                // list. 2 removes the row at an Int obj. 3 shows the empty view. Any other code is
                // ignored.
                when (msg.what) {
                    0 -> {
                        Toast.makeText(activity.mContext, msg.obj as String, Toast.LENGTH_SHORT).show()
                    }
                    1 -> {
                        // Message 1 always shows the RecyclerView and hides tv_empty, even when
                        // the fetched list is empty.
                        activity.recyclerView.visibility = View.VISIBLE
                        activity.tv_empty.visibility = View.GONE
                        // The first render builds the adapter and wires its click and delete
                        // listeners once. Later renders reuse it.
                        if (activity.adapter == null) {
                            activity.adapter = PictureWallAdapter(activity, activity.picturewall_list)
                            activity.adapter!!.onItemClickedListener = object : PictureWallAdapter.OnItemClickListener {
                                override fun onItemClicked(position: Int) {
                                    val intent = Intent(activity.mContext, PictureWallDetailsActivity::class.java)
                                    // The position is read against the shared list, so it must
                                    // match the adapter's current positions.
                                    intent.putExtra("topicid", activity.picturewall_list[position].id)
                                    activity.startActivity(intent)
                                }
                            }
                            activity.adapter!!.onItemDeletedListener = object : PictureWallAdapter.OnItemDeletedListener {
                                override fun onDeleted(position: Int) {
                                    // The photo count decides the path. A topic with a count of 3
                                    // opens the confirmation dialog first, and one with a count of
                                    // 0 sends the delete request at once.
                                    val count = activity.picturewall_list[position].count
                                    //主题下有照片提示
                                    if (count!! > 0) {
                                        activity.showDeleteDialog(position)
                                    } else {
                                        activity.deletePicturewall(position, activity.picturewall_list[position].id,
                                                activity.schoolApplication.sUser.id)
                                    }
                                }
                            }
                            activity.recyclerView.adapter = activity.adapter
                        } else {
                            // Timers are cancelled before a full rebind, so rows bound to the
                            // refreshed list start clean.
                            activity.adapter!!.cancelAllTimer()
                            activity.adapter!!.notifyDataSetChanged()
                        }
                    }
                    3 -> {
                        activity.recyclerView.visibility = View.GONE
                        activity.tv_empty.visibility = View.VISIBLE
                    }
                    2 -> {
                        // This is the position captured when the delete was requested, not a fresh
                        // lookup by topic id.
                        val position = msg.obj as Int
                        // A holder exists only for a row that is currently laid out. For an
                        // off-screen row no holder is found and stopTimer is skipped.
                        val viewHolder = activity.recyclerView.findViewHolderForAdapterPosition(position)
                        if (viewHolder != null) {
                            val pictureWallViewHolder = viewHolder as PictureWallAdapter.PictureWallViewHolder
                            activity.adapter!!.stopTimer(pictureWallViewHolder.timer)
                        }
                        // The item is removed from the shared list before notifyItemRemoved, so
                        // the adapter's count and positions agree when it animates the removal.
                        activity.picturewall_list.removeAt(position)
                        activity.adapter!!.notifyItemRemoved(position)
                    }
                    else -> {
                    }
                }
            }
        }

    }
}
