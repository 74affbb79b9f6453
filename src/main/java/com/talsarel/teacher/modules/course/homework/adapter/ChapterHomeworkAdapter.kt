/*
 * Binds a mutable list of YuXi homework items to RecyclerView rows: content, creation date,
 * submitted and not-submitted counts, a voice icon and play button, and an inline block of
 * comments. Click handlers are attached once per holder in onCreateViewHolder and look up the
 * holder's position only when a click happens, while onBindViewHolder just refreshes the row's
 * contents. The isPlay and isShow flags on each item drive the play text and comment visibility,
 * so a caller that changes them, or swaps the list through setNewData, has to notify the adapter
 * before the row shows the change.
 */
package com.talsarel.teacher.modules.course.homework.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsarel.teacher.R
import com.talsarel.teacher.entitys.YuXi

/**
 * 章节作业列表：每行一份作业（内容、发布时间、提交人数、语音、评论）。
 * 点行通知 OnItemClickListener；点评论、删除、发送、语音通知 OnItemChildClickListener。
 */
class ChapterHomeworkAdapter(private val layoutResId: Int, var data: MutableList<YuXi>) :
    RecyclerView.Adapter<ChapterHomeworkAdapter.Holder>() {

    fun interface OnItemClickListener {
        fun onItemClick(adapter: ChapterHomeworkAdapter, view: View, position: Int)
    }

    fun interface OnItemChildClickListener {
        fun onItemChildClick(adapter: ChapterHomeworkAdapter, view: View, position: Int)
    }

    private var itemClickListener: OnItemClickListener? = null
    private var childClickListener: OnItemChildClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        childClickListener = listener
    }

    /**
     * Keeps the passed list itself as data, so later edits the caller makes to newData show on the
     * next bind; notifyDataSetChanged rebinds every row because no diff is computed.
     */
    fun setNewData(newData: MutableList<YuXi>) {
        data = newData
        notifyDataSetChanged()
    }

    /** 某行里的某个控件，行不在屏幕上时为 null */
    fun getViewByPosition(recyclerView: RecyclerView, position: Int, viewId: Int): View? {
        // findViewHolderForLayoutPosition has no holder for a row that is not laid out, such as
        // one scrolled away, so callers must handle the null result.
        val holder = recyclerView.findViewHolderForLayoutPosition(position) ?: return null
        return holder.itemView.findViewById(viewId)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))
        holder.itemView.setOnClickListener {
            // The position is read at click time rather than captured at creation, because a
            // recycled holder shows a different row each time; NO_POSITION, seen while an update
            // is pending, drops the click.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) itemClickListener?.onItemClick(this, it, position)
        }
        // Each of these five ids has to exist in the layout given as layoutResId, since
        // setOnClickListener is called straight on the findViewById result.
        for (id in intArrayOf(R.id.rb_comment, R.id.rb_delete, R.id.tv_send, R.id.iv_voice, R.id.tv_play)) {
            holder.itemView.findViewById<View>(id).setOnClickListener {
                val position = holder.adapterPosition
                if (position != RecyclerView.NO_POSITION) childClickListener?.onItemChildClick(this, it, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tv_content).text = item.content
        view.findViewById<TextView>(R.id.tv_time).text = item.createDate
        // Missing counts print as 0, so submitNum 12 with notSubmitNum null gives "已交12  未交0".
        view.findViewById<TextView>(R.id.tv_submit).text =
            "已交" + (item.submitNum ?: "0") + "  未交" + (item.notSubmitNum ?: "0")
        // A null or empty voiceRecordUrl hides both the voice icon and the play button, so neither
        // can send a child click for that row.
        val hasVoice = !TextUtils.isEmpty(item.voiceRecordUrl)
        view.findViewById<View>(R.id.iv_voice).visibility = if (hasVoice) View.VISIBLE else View.GONE
        val play = view.findViewById<TextView>(R.id.tv_play)
        play.visibility = if (hasVoice) View.VISIBLE else View.GONE
        play.text = if (item.isPlay) "暂停" else "播放"
        val comments = view.findViewById<LinearLayout>(R.id.include_comment)
        comments.visibility = if (item.isShow) View.VISIBLE else View.GONE
        // The holder is reused for other rows, so earlier comment lines are removed before adding;
        // they are rebuilt even while the block is hidden.
        comments.removeAllViews()
        item.comments?.forEach {
            val line = TextView(view.context)
            // A null user name becomes an empty string, giving a line such as "：content".
            line.text = (it.commentUserName ?: "") + "：" + it.content
            comments.addView(line)
        }
    }
}
