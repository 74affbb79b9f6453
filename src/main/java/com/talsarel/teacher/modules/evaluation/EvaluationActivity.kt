/*
 * Shows a screen that loads the current user's school-year and semester list, then builds two
 * tabbed evaluation pages, live and playback, that share that list. onCreate sets up the title bar
 * and listeners, then starts the asynchronous request. Its success callback, and its error
 * callback when an error is present, post message 0 to a main-looper handler, which reveals the
 * tabs and pager and calls initFragment. The pages are built only at that point, so they receive
 * the list after the request has filled it. The search button sends the typed keyword to whichever
 * page the pager last reported as selected.
 */
package com.talsarel.teacher.modules.evaluation

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talsarel.teacher.R
import com.talsarel.teacher.entitys.SchoolYearData
import com.talsarel.teacher.protocol.base.BaseListResponse
import com.talsarel.teacher.protocol.request.GetSchoolYearRequest
import com.talsarel.teacher.modules.base.BaseFragmentActivity
import com.talsarel.teacher.modules.base.view.TitleNavBarView
import com.talsarel.teacher.modules.evaluation.adapter.FragmentAdapter
import com.talsarel.teacher.modules.evaluation.fragment.LiveVealuationFragment
import com.talsarel.teacher.modules.evaluation.fragment.PlayBackVealuationFragment
import java.lang.ref.WeakReference
import org.tbbj.framework.net.ClientSession

class EvaluationActivity : BaseFragmentActivity(), View.OnClickListener {

    /**
     * Set only by the page-change callback in initFragment. While it is null, a search click only
     * hides the keyboard and records the keyword.
     */
    var cur_fragment: Fragment? = null
    /**
     * Both the keyboard search action and the search button update this, but only the button
     * passes it on to a page.
     */
    var search_key: String? = ""
    var fragment_adapter: FragmentAdapter? = null
    var fragment_list = ArrayList<Fragment>()
    /**
     * Created on first use, which is the first message posted from a request callback.
     */
    private val myHandler: WeakReferenceHandler by lazy { WeakReferenceHandler(this@EvaluationActivity) }

    /**
     * Tab labels are looked up by pager position, so their order must match the order in which
     * initFragment adds pages.
     */
    val items =
        arrayOf(
            "直播评教",
            "回放评教"
        )

    // 学年学期列表
    var semester_list = ArrayList<SchoolYearData>()

    //获取学年学期
    private fun getSchoolYear(userCode: String) {
        // Cleared before each request so a repeated call does not append duplicate entries.
        semester_list.clear()
        val request = GetSchoolYearRequest(userCode, "2")
        // Each non-null list entry is appended, then message 0 is posted so the views are changed
        // on the main thread.
        ClientSession.getInstance().asynGetResponse(request, { httpResponse, iRequest, controlRunnable ->
            val response = httpResponse as BaseListResponse<SchoolYearData?>?

            response!!.list?.forEach { semester_list.add(it as SchoolYearData) }
            myHandler.sendEmptyMessage(0)
        }) { error, iRequest, controlRunnable ->
            if (error != null) {
                // The error path posts the same message, so the tabs still appear, with the list
                // left empty by the earlier clear.
                myHandler.sendEmptyMessage(0)
            }
        }
    }

    private fun initFragment() {
        // Cleared so that a second message 0 rebuilds the pages instead of adding two more.
        fragment_list.clear()

        // One bundle is shared by both fragments, and both receive the same semester_list object.
        val bundle = Bundle()
        bundle.putSerializable("semester", semester_list)

        var fragment1: Fragment = LiveVealuationFragment()
        fragment1.arguments = bundle
        fragment_list.add(fragment1)

        fragment1 = PlayBackVealuationFragment()
        fragment1.arguments = bundle
        fragment_list.add(fragment1)

        // With two pages the limit is 2, which keeps both pages alive while the user switches
        // tabs.
        findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = fragment_list.size // 缓存全部界面
        fragment_adapter = FragmentAdapter(fragment_list, this)
        findViewById<ViewPager2>(R.id.viewPager).adapter = fragment_adapter
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                cur_fragment = fragment_list[position]
            }
        })

        // Attaching creates one tab per adapter page, so two tabs are labelled from items.
        TabLayoutMediator(
            findViewById(R.id.tablayout),
            findViewById<ViewPager2>(R.id.viewPager)
        ) { tab, position -> tab.text = items[position] }.attach()

    }

    private fun initTitleBarView() {

        (findViewById<View>(R.id.titleNavBarView) as TitleNavBarView).setMessage("督导评教")
        (findViewById<View>(R.id.titleNavBarView) as TitleNavBarView).setCancelButton("", -1){finish()}
    }

    private fun setViewListener() {
        findViewById<View>(R.id.tv_search).setOnClickListener(this)
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<EditText>(R.id.et_search)
            .setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the search action is consumed; returning false for other actions leaves
                    // them to default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        //隐藏键盘
                        hideKeyboard()
                        //记录搜索关键字
                        search_key = findViewById<EditText>(R.id.et_search).text.toString()
                        return true
                    }
                    return false
                }
            })
    }

    private fun hideKeyboard() {

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The hide call is skipped when the window's soft input mode equals the hidden state.
        if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluation)

        initTitleBarView()

        setViewListener()


        // The request starts last, after the listeners are in place.
        val userCode = schoolApplication.currentUserId
        getSchoolYear(userCode)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back -> {
                finish()
            }

            R.id.tv_search -> {
                hideKeyboard()
                //开始搜索
                search_key = findViewById<EditText>(R.id.et_search).text.toString()

                // fragment刷新数据
                cur_fragment?.let {
                    // Chooses the page type by class name: a name containing
                    // LiveVealuationFragment uses the live cast, and any other page is cast to the
                    // playback type.
                    var name = cur_fragment!!.javaClass.name
                    if (name.contains("LiveVealuationFragment")) {
                        (it as LiveVealuationFragment).refreshData(search_key)
                    } else {
                        (it as PlayBackVealuationFragment).refreshData(search_key)
                    }
                }
            }

        }
    }

    /**
     * The weak reference lets the activity be collected while a message is still pending; if it is
     * gone, the message does nothing.
     */
    class WeakReferenceHandler(activity: EvaluationActivity) : Handler(Looper.getMainLooper()) {
        private val activityRef: WeakReference<EvaluationActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    if (activityRef.get() != null) {
                        activityRef.get()!!
                            .findViewById<TabLayout>(R.id.tablayout)
                            .visibility = View.VISIBLE
                        activityRef.get()!!
                            .findViewById<ViewPager2>(R.id.viewPager)
                            .visibility = View.VISIBLE
                        activityRef.get()!!.initFragment()
                    }
                }
            }
        }

    }
}
