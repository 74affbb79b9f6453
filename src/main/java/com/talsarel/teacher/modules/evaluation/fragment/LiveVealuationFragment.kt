/*
 * Shows the live teaching-evaluation screen with the same layout as the playback one: the semester
 * list is read from the fragment arguments when the view is created, and onViewCreated then fills
 * the semester spinner with "全部" followed by each semester name. Picking an entry stores the
 * matching semester code in cur_semester_code. The college spinner holds only "全部". The list and
 * its pull-to-refresh header and footer are set up here too.
 */
package com.talsarel.teacher.modules.evaluation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsarel.teacher.R
import com.talsarel.teacher.entitys.SchoolYearData
import com.talsarel.teacher.modules.course.item.SpacingItemDecoration
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlinx.android.synthetic.main.fragment_playback_evaluation.*

/**
 * 直播评教页：与回放评教同一布局，学年学期从 arguments 的 "semester" 来，"全部" 在最前。
 */
class LiveVealuationFragment : Fragment() {

    // Empty while "全部" is selected; otherwise the code of the chosen semester.
    var cur_semester_code: String = ""
    var search_key: String? = ""
    var semester: ArrayList<SchoolYearData>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With no arguments or no "semester" entry this stays null, and the spinner then offers
        // only "全部".
        semester = arguments?.getSerializable("semester") as ArrayList<SchoolYearData>?
        return inflater.inflate(R.layout.fragment_playback_evaluation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Position 0 is "全部", so the spinner name at position p belongs to semester[p - 1].
        val names = arrayListOf("全部")
        semester?.forEach { names.add(it.name) }
        spinner_semester.adapter = ArrayAdapter(requireContext(), R.layout.item_evaluation_dropdown, names)
        spinner_semester.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, v: View?, position: Int, id: Long) {
                // Example: with semesters [A, B], position 0 gives "" and position 2 gives B's
                // code.
                cur_semester_code = if (position == 0) "" else semester!![position - 1].code
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spinner_college.adapter = ArrayAdapter(requireContext(), R.layout.item_evaluation_dropdown, arrayListOf("全部"))
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(SpacingItemDecoration(30))
        refreshLayout.setRefreshHeader(ClassicsHeader(activity))
        refreshLayout.setRefreshFooter(ClassicsFooter(activity))
        refreshLayout.setOnRefreshListener { it.finishRefresh() }
        refreshLayout.setOnLoadMoreListener { it.finishLoadMore() }
    }

    // Only records the key, which may be null.
    fun refreshData(key: String?) {
        search_key = key
    }
}
