/*
 * Adds space pixels below every row except the last: with 5 items, rows 0 to 3 get the gap and row
 * 4 gets none.
 */
package com.talsarel.teacher.modules.course.item

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表行之间的间距：每行下面空出 space 像素，最后一行除外。
 */
class SpacingItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view being removed has NO_POSITION and gets no offset; with no adapter the count is 0,
        // so no row gets space.
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.bottom = space
        }
    }
}
