/*
 * Shows picture-wall themes in a RecyclerView, each row with its title, upload count and a live
 * countdown to the theme's end time. onBindViewHolder parses the end time with endMillis and
 * starts a one-second CountDownTimer for each row still open. Each started timer is kept both on
 * its holder and in the shared timers set. Rebinding a holder stops its old timer first, and
 * cancelAllTimer stops them all at once. Row taps and delete taps are reported as adapter
 * positions through the two listener interfaces.
 */
package com.talsarel.teacher.modules.course.picturewall.adapter

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsarel.teacher.R
import com.talsarel.teacher.entitys.PictureWall
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 照片墙主题列表：主题名、已上传照片数、离截止还剩多久（每行一个倒计时，每秒刷新）。
 * 点行看照片，点删除删主题。
 */
class PictureWallAdapter(private val context: Context, private val list: MutableList<PictureWall>) :
    RecyclerView.Adapter<PictureWallAdapter.PictureWallViewHolder>() {

    interface OnItemClickListener {
        fun onItemClicked(position: Int)
    }

    interface OnItemDeletedListener {
        fun onDeleted(position: Int)
    }

    var onItemClickedListener: OnItemClickListener? = null
    var onItemDeletedListener: OnItemDeletedListener? = null

    /**
     * Holds every timer started by onBindViewHolder, so cancelAllTimer can reach timers whose
     * holders are no longer bound.
     */
    private val timers = HashSet<CountDownTimer>()

    class PictureWallViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvCount: TextView = view.findViewById(R.id.tv_count)
        val tvTime: TextView = view.findViewById(R.id.tv_time)
        var timer: CountDownTimer? = null
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PictureWallViewHolder {
        val holder = PictureWallViewHolder(LayoutInflater.from(context).inflate(R.layout.item_picture_wall, parent, false))
        holder.itemView.setOnClickListener {
            // The position is read at tap time rather than bind time, so it stays correct after
            // rows move; NO_POSITION, seen while the row is being removed or laid out again, drops
            // the tap.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) onItemClickedListener?.onItemClicked(holder.adapterPosition)
        }
        holder.itemView.findViewById<View>(R.id.tv_delete).setOnClickListener {
            if (holder.adapterPosition != RecyclerView.NO_POSITION) onItemDeletedListener?.onDeleted(holder.adapterPosition)
        }
        return holder
    }

    override fun onBindViewHolder(holder: PictureWallViewHolder, position: Int) {
        val item = list[position]
        holder.tvTitle.text = item.title
        holder.tvCount.text = "已上传" + (item.count ?: 0) + "张"
        // A recycled holder may still run the timer of the item it showed before; without stopping
        // it, that timer would keep writing the old countdown into this row.
        stopTimer(holder.timer)
        holder.timer = null
        // A missing or unparsable end time makes endMillis return 0, so left is negative and the
        // row shows 已截止 with no timer.
        val left = endMillis(item.endTime) - System.currentTimeMillis()
        if (left <= 0) {
            holder.tvTime.text = "已截止"
            return
        }
        val timer = object : CountDownTimer(left, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds are split into days and time of day; for example s = 90061 gives 1
                // day, 90061 / 3600 % 24 = 1 hour, 1 minute and 1 second, shown as 剩余1天01:01:01.
                val s = millisUntilFinished / 1000
                holder.tvTime.text = String.format(Locale.CHINA, "剩余%d天%02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60)
            }

            override fun onFinish() {
                holder.tvTime.text = "已截止"
            }
        }
        holder.timer = timer
        timers.add(timer)
        timer.start()
    }

    fun stopTimer(timer: CountDownTimer?) {
        if (timer != null) {
            timer.cancel()
            timers.remove(timer)
        }
    }

    fun cancelAllTimer() {
        timers.forEach { it.cancel() }
        timers.clear()
    }

    /**
     * Tries the patterns from most to least precise and returns the first successful parse in
     * epoch milliseconds, read in the default time zone; null input or no matching pattern returns
     * 0.
     */
    private fun endMillis(time: String?): Long {
        if (time == null) return 0
        for (pattern in arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")) {
            try {
                return SimpleDateFormat(pattern, Locale.CHINA).parse(time)!!.time
            } catch (e: Exception) {
            }
        }
        return 0
    }
}
