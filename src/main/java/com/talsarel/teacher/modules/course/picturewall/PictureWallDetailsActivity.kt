/*
 * Shows the photos of one topic in a three-column grid, loaded once in onCreate for the topicid
 * extra. Both network callbacks post their work to the UI thread through HandlerUtil before
 * touching pics or any view. The anonymous adapter reads pics directly, and tv_empty appears when
 * the response has no photos or the request fails.
 */
package com.talsarel.teacher.modules.course.picturewall

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talsarel.teacher.R
import com.talsarel.teacher.entitys.Pic
import com.talsarel.teacher.modules.base.BaseActivity
import com.talsarel.teacher.modules.base.handler.HandlerUtil
import com.talsarel.teacher.protocol.base.BaseListResponse
import com.talsarel.teacher.protocol.picturewall.PictureWallPicsRequest
import kotlinx.android.synthetic.main.activity_picturewall_details.*
import org.tbbj.framework.net.ClientSession
import org.tbbj.framework.net.IErrorListener
import org.tbbj.framework.net.IResponseListener

/**
 * 照片墙主题下学生上传的照片，三列。
 */
class PictureWallDetailsActivity : BaseActivity() {

    /**
     * Backing list read by the adapter; it is changed only inside the posted UI runnable.
     */
    val pics = ArrayList<Pic>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_picturewall_details)
        titleNavBarView.setMessage("照片")
        titleNavBarView.setCancelButton("", -1) { finish() }
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = pics.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val image = ImageView(parent.context)
                // Each cell is full column width and a fixed 300 pixels high, and center crop
                // fills it without stretching.
                image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                // An empty subclass is enough because the bind step casts itemView back to the
                // ImageView.
                return object : RecyclerView.ViewHolder(image) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // Glide loads into the recycled ImageView, replacing whatever image that holder
                // showed before.
                Glide.with(mContext).load(pics[position].url).into(holder.itemView as ImageView)
            }
        }
        val request = PictureWallPicsRequest(intent.getStringExtra("topicid"))
        // The list is swapped and views changed only inside the posted runnable, not on the thread
        // the response arrives on.
        ClientSession.getInstance().asynGetResponse(request, IResponseListener { response, _, _ ->
            HandlerUtil.getHandlerPostUI(Runnable {
                // Clearing before addAll replaces any earlier result instead of appending to it.
                pics.clear()
                pics.addAll((response as BaseListResponse<Pic>).list)
                tv_empty.visibility = if (pics.isEmpty()) View.VISIBLE else View.GONE
                recyclerView.adapter!!.notifyDataSetChanged()
            })
        }, IErrorListener { error, _, _ ->
            if (error != null) HandlerUtil.getHandlerPostUI(Runnable { tv_empty.visibility = View.VISIBLE })
        })
    }
}
