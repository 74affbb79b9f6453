/*
 * A fragment that builds two filter spinners, one for semesters and one for colleges, and sets up
 * a pull-to-refresh list. onAttach reads the semester list from the fragment arguments. onResume
 * then fills both spinners and sets up the list once per created view, guarded by firstLoad. Each
 * spinner turns the chosen name back into a code by name lookup and stores it in cur_semester_code
 * or cur_college_id. The refresh and load-more listeners update mode and page, and a main-thread
 * handler can close either indicator.
 */
package com.talsarel.teacher.modules.evaluation.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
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
import java.lang.ref.WeakReference

class PlayBackVealuationFragment : Fragment() {

    var cur_college_id: String = ""
    var cur_semester_code: String = ""
    /**
     * Set true in each onCreateView and cleared after the first onResume setup, so a recreated
     * view gets its spinners and listeners again, while a plain resume does not repeat them.
     */
    var firstLoad: Boolean = true

    /**
     * Holds "refresh" or "loadmore", matching whichever listener fired last; a refresh also resets
     * page to 1.
     */
    var mode = "refresh"
    var pageSize = 10
    var page = 1

    var college: ArrayList<SchoolYearData>? = null
    var college_name: ArrayList<String> = ArrayList()
    var semester: ArrayList<SchoolYearData>? = null
    var semester_name: ArrayList<String> = ArrayList()

    /**
     * Scans every entry and keeps the code of the last one whose name matches, so duplicate names
     * resolve to the later code; with entries named A and B coded 1 and 2, "B" gives "2", and an
     * unmatched name gives "". college must be non-null or the !! throws.
     */
    private fun getcollegeid(name: String): String {
        var id: String = ""
        for (a in college!!) {
            if (name.equals(a.name)) {
                id = a.code
            }
        }
        return id
    }

    private fun getsemestercode(name: String): String {
        var id: String = ""
        for (a in semester!!) {
            if (name.equals(a.name)) {
                id = a.code
            }
        }
        return id
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // arguments!! throws if the fragment was created without arguments; the stored value must
        // be a list of SchoolYearData for the cast to hold.
        semester = arguments!!.getSerializable("semester") as ArrayList<SchoolYearData>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = LayoutInflater.from(context).inflate(R.layout.fragment_playback_evaluation, container, false)
        firstLoad = true

        return v
    }

    override fun onResume() {
        super.onResume()
        if (firstLoad) {
            initSemester()
            initcollege()
            initView()
            firstLoad = false
        }
    }


    private fun initSemester() {
        // Clearing first prevents repeated setup from duplicating names. The leading "全部" entry
        // sits at index 0, and the listener reads it as "no filter".
        semester_name.clear()
        semester_name.add("全部")
        semester?.forEach {
            semester_name.add(it.name)
        }
        initSpinner_semester(semester_name)
    }

    private fun initcollege() {
        college_name.clear()
        college_name.add("全部")

        college?.forEach {
            college_name.add(it.name)
        }
        initSpinner_college(college_name)
    }

    //在主线程结束刷新控件的刷新和加载
    private val myHandlerDelegate = lazy { WeakReferenceHandler(this) }
    /**
     * Holds the fragment weakly, so a pending message does not keep it alive. what 0 finishes the
     * refresh animation and 1 finishes load-more. Other values, and a fragment that has already
     * been collected, are ignored.
     */
    class WeakReferenceHandler(obj: PlayBackVealuationFragment) : Handler(Looper.getMainLooper()) {
        private val fragmentRef = WeakReference(obj)

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get()
            if (fragment != null) {
                when (msg.what) {
                    0 -> fragment.refreshLayout.finishRefresh()
                    1 -> fragment.refreshLayout.finishLoadMore()
                }
            }
        }
    }
    private val myHandler: WeakReferenceHandler
        get() = myHandlerDelegate.value


    private fun initSpinner_college(list: List<String>) {

        val adapter = ArrayAdapter(activity, R.layout.item_evaluation_dropdown, list)

        spinner_college.adapter = adapter
        // Index 0 is the "全部" entry, so the list starts unfiltered.
        spinner_college.setSelection(0)

        spinner_college.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, arg2: Int, arg3: Long) {
                // arg2 indexes the same list given to the adapter, so the position maps directly
                // to the shown name, which is then resolved to a code.
                val item = list[arg2]
                if ("全部" == item)
                    cur_college_id = ""
                else
                    cur_college_id = getcollegeid(item)
            }
            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }
    }

    private fun initSpinner_semester(list: List<String>) {

        val adapter = ArrayAdapter(activity, R.layout.item_evaluation_dropdown, list)

        spinner_semester.adapter = adapter
        spinner_semester.setSelection(0)

        spinner_semester.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, arg2: Int, arg3: Long) {
                val item = list[arg2]
                if ("全部" == item)
                    cur_semester_code = ""
                else
                    cur_semester_code = getsemestercode(item)
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }
    }

    private fun initView() {
        val linearLayoutManager = LinearLayoutManager(activity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(SpacingItemDecoration(30))
        refreshLayout.setRefreshHeader(ClassicsHeader(activity))
        refreshLayout.setRefreshFooter(ClassicsFooter(activity))
        // Resetting page to 1 makes a refresh start again from the first page of pageSize items.
        refreshLayout.setOnRefreshListener {
            mode = "refresh"
            page = 1
        }
        refreshLayout.setOnLoadMoreListener {
            mode = "loadmore"
        }
    }


    /**
     * Prints the given key to standard output and changes no filter or list state.
     */
    fun refreshData(key: String?) {
        println("key1----" + key)
    }
}
