/*
 * Hosts four child course lists in one container and switches which one is visible. The switch is
 * driven either by the TabLayout or by three TextView toggles, whose selected look depends on the
 * stored ifAkc flag. onAttach stores the host context. onCreateView then reads the flag, builds
 * the tabs and nav bar, adds all four children once, and from then on only shows or hides them
 * through showFragments. While the self-built list is shown, the nav bar's right button opens a
 * popup whose two entries start a scan screen or a create screen for a result, and
 * onActivityResult forwards those results to the self-built child. A broadcast receiver registered
 * in onResume jumps straight to the self-built list.
 */
package com.talsarel.teacher.modules.course;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.huawei.hms.ml.scan.HmsScan;
import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.utils.DensityUtil;
import com.talsarel.teacher.utils.PermissionUtils;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.fragment.AssistantCourseFragment;
import com.talsarel.teacher.modules.course.fragment.LoveCourseFragment;
import com.talsarel.teacher.modules.course.fragment.SchoolCourseFragment;
import com.talsarel.teacher.modules.course.fragment.SelfCourseFragment;
import com.talsarel.teacher.modules.course.item.CreateCourseActivity;
import com.talsarel.teacher.modules.scan.CaptureActivity;

import org.tbbj.framework.utils.ConfigManager;

/**
 * 我的课程界面
 *
 */
public class CourseFragment extends Fragment implements OnClickListener {

    /**
     * Host activity, saved in onAttach. Every inflate, every cast to MainActivity and the receiver
     * registration go through it, so it must be set before onCreateView runs.
     */
    private Context hostContext;

    private SchoolApplication application;

    private TabLayout tabLayout;
    /**
     * The titles double as keys: selectTab matches the selected tab's text against these exact
     * strings. A title changed here without its case label in selectTab leaves that tab switching
     * nothing.
     */
    private final String[] tabTitles = new String[]{"所教课程", "助教课程", "自建课程", "爱课程"};
    /**
     * These are manual toggle selectors, separate from the TabLayout. onClick and selectNetTab
     * restyle all three together so that only one looks selected.
     */
    private TextView schoolCourseTv;
    private TextView netCourseTv;

    private TextView loveCourseTv;

    /**
     * Value of the stored ifAkc setting. "1" makes the love-course toggle visible and gives the
     * middle toggle its iv_select3/iv_noselect3 backgrounds. Any other value hides the love
     * toggle. It is read in onCreateView, so every method that compares it must run after that.
     */
    private String akcFlag;

    /**
     * Created once in onCreateView and added to the same container. After that they are only shown
     * or hidden, so each child keeps its state across switches.
     */
    private SchoolCourseFragment schoolFragment;    // 所教课程
    private AssistantCourseFragment assistantFragment;    // 助教课程
    private SelfCourseFragment selfFragment;    // 自建课程
    private LoveCourseFragment loveFragment;    // 爱课程


    private TitleNavBarView titleNavBar;

    /**
     * One-of-three flags for the manual toggles. onClick skips the restyle when the tapped
     * toggle's flag is already set, and each branch sets exactly one flag to true. Switching
     * through the TabLayout in selectTab does not touch them.
     */
    private boolean schoolTabSelected = true;
    private boolean netTabSelected = false;

    private boolean loveTabSelected = false;
    /**
     * Created and registered only on the first onResume, so repeated resumes do not register a
     * second receiver.
     */
    private HomePageOpencourseReceive receiver;

    /**
     * 选中开放课程页面
     */
    private void selectNetTab() {
        // Gives the middle toggle its selected look, updates the three flags and shows the
        // self-built child with the add button. It is reached without a tap: through the "1"
        // argument in onCreateView and through the broadcast receiver.
        netCourseTv.setTextColor(getResources().getColor(R.color.white));
        schoolCourseTv.setTextColor(getResources().getColor(R.color.black));
        schoolCourseTv.setBackgroundResource(R.drawable.iv_noselect1);
        loveCourseTv.setTextColor(getResources().getColor(R.color.black));
        loveCourseTv.setBackgroundResource(R.drawable.iv_noselect2);
        // When the love toggle is present ("1"), the selected middle toggle uses the iv_select3
        // shape; otherwise it uses iv_select2.
        if (akcFlag.equals("1")) {
            netCourseTv.setBackgroundResource(R.drawable.iv_select3);
        } else {
            netCourseTv.setBackgroundResource(R.drawable.iv_select2);
        }
        netTabSelected = true;
        schoolTabSelected = false;
        loveTabSelected = false;
        showFragments(selfFragment, loveFragment, schoolFragment, assistantFragment);

        // The add button replaces the more-menu button. Its click opens the create/join popup
        // anchored under the nav bar.
        titleNavBar.setOkButtonVisibility(View.VISIBLE);
        titleNavBar.setOkButton("", R.drawable.add_opencoure, new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddPopup();
            }
        });
    }

    /**
     * 初始化TabLayout
     */
    private void setupTabs() {
        TextView tabView;
        // Builds one custom TextView per title. Index 0 starts bold at size 20 because addTab
        // selects the first tab added, and the listener is attached only afterwards, so no
        // onTabSelected fires for it.
        for (int i = 0; i < tabTitles.length; i++) {
            tabView = (TextView) LayoutInflater.from(hostContext).inflate(R.layout.item_tablayout, null);
            TabLayout.Tab tab = tabLayout.newTab();
            if (i == 0) {
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabView.setTextSize(20);
            } else {
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabView.setTextSize(16);
            }
            tabView.setText(tabTitles[i]);
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }
        // Selecting a tab restyles it and routes by its text through selectTab, and unselecting
        // reverts the style. Reselecting does nothing, so tapping the current tab leaves the
        // visible child as it is.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tabView = (TextView) tab.getCustomView();
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabView.setTextSize(20);
                String selectText = tabView.getText().toString();
                selectTab(selectText);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabView = (TextView) tab.getCustomView();
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabView.setTextSize(16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * 展示Fragment
     */
    private void showFragments(Fragment showFragment, Fragment hide1, Fragment hide2, Fragment hide3) {
        // Shows one child and hides the other three in a single transaction. Callers pass all four
        // distinct children; any child left out keeps whatever visibility it had. commit only
        // schedules the transaction, so the switch is applied on a later main-thread pass.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.show(showFragment);
        ft.hide(hide1);
        ft.hide(hide2);
        ft.hide(hide3);

        ft.commit();
    }

    private void initTitleNavBar(View view) {
        // The default right button is the more menu, which calls MainActivity.showPopupWindow, so
        // the host activity has to be a MainActivity.
        titleNavBar = (TitleNavBarView) view.findViewById(R.id.titleNavBarView);
        titleNavBar.setMessage("课程");
        titleNavBar.setTouping_ImageVisibility(View.INVISIBLE);
        titleNavBar.setCancelButtonVisibility(View.INVISIBLE);

        titleNavBar.setOkButton("", R.drawable.btn_more_xml, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) hostContext).showPopupWindow(v);
            }
        });
    }


    private void bindClickListeners() {
        // All three toggles share this fragment's onClick, which dispatches by view id.
        schoolCourseTv.setOnClickListener(this);
        netCourseTv.setOnClickListener(this);
        loveCourseTv.setOnClickListener(this);
    }

    /**
     * Recreated on every showAddPopup call. onClick dismisses the latest instance before starting
     * the next screen.
     */
    private PopupWindow popupWindow;

    /**
     * Screen density captured in onCreateView. DensityUtil.dip2px uses it to turn dp into pixels,
     * and it stays 0 until then.
     */
    private float density;

    /**
     * 开放课程添加 PopupWindow弹出窗口
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showAddPopup() {
        // Built fresh each time, so the two entries' listeners are attached to new views on every
        // open.
        View contentView = View.inflate(hostContext, R.layout.item_pop_opencourse, null);
        TextView tv_create_opencourse = contentView.findViewById(R.id.tv_create_opencourse);
        TextView tv_add_opencourse = contentView.findViewById(R.id.tv_add_opencourse);

        // 设置PopupWindow的宽高, 宽通过将DP转换成实际的像素，高采用默认值
        popupWindow = new PopupWindow(contentView,
                DensityUtil.dip2px(200, density), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置touch事件
        popupWindow.setTouchable(true);
        // The popup gets a fully transparent background so that no colour shows around its layout.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.popup_quote_condition_anim);

        // 以标题栏为锚点显示在其下方，向左偏移20dp
        popupWindow.showAsDropDown(titleNavBar, DensityUtil.dip2px(-20, density), 0, Gravity.RIGHT);
        // Both entries route to this fragment's onClick, which dismisses the popup before
        // launching the next screen.
        tv_create_opencourse.setOnClickListener(this);
        tv_add_opencourse.setOnClickListener(this);

    }

    /**
     * 点击切换不同Tab选项功能
     */
    private void selectTab(String tabName) {
        // Maps the tab text to an index first. Text that matches no title leaves -1, which hits no
        // case and changes nothing.
        int i = -1;
        switch (tabName) {
            case "所教课程":
                i = 0;
                break;
            case "助教课程":
                i = 1;
                break;
            case "自建课程":
                i = 2;
                break;
            case "爱课程":
                i = 3;
                break;
        }
        // Cases 0, 1 and 3 restore the more-menu button. Case 2 swaps in the add button for the
        // self-built list.
        switch (i) {
            case 0:
                showFragments(schoolFragment, selfFragment, loveFragment, assistantFragment);
                titleNavBar.setOkButton("", R.drawable.btn_more_xml, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) hostContext).showPopupWindow(v);
                    }
                });
                break;
            case 1:
                showFragments(assistantFragment, selfFragment, schoolFragment, loveFragment);
                titleNavBar.setOkButton("", R.drawable.btn_more_xml, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) hostContext).showPopupWindow(v);
                    }
                });
                break;
            case 2:
                showFragments(selfFragment, schoolFragment, loveFragment, assistantFragment);

                titleNavBar.setOkButtonVisibility(View.VISIBLE);
                titleNavBar.setOkButton("", R.drawable.add_opencoure, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddPopup();
                    }
                });

                break;
            case 3:
                showFragments(loveFragment, schoolFragment, selfFragment, assistantFragment);
                titleNavBar.setOkButton("", R.drawable.btn_more_xml, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) hostContext).showPopupWindow(v);
                    }
                });

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes match the two launches in onClick: 2 comes from the scan screen and 1
        // from course creation. Results other than RESULT_OK are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2) {
                // The result is read first as a scan-result object. When that object is absent,
                // the same key is read as a String, so either form reaches
                // Add_notifyDataSetChanged as text.
                HmsScan hmsScan = data.getParcelableExtra("result");
                String text = hmsScan != null ? hmsScan.showResult : data.getStringExtra("result"); // a typed course code comes back as a String
                selfFragment.Add_notifyDataSetChanged(text);
            }
            if (requestCode == 1) {
                selfFragment.create_notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored here so that onCreateView and later callbacks can inflate views, cast to
        // MainActivity and register the receiver.
        hostContext = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.school_course_tv:

                // Tapping the toggle that is already selected does nothing.
                if (!schoolTabSelected) {
                    schoolCourseTv.setTextColor(getResources().getColor(R.color.white));
                    netCourseTv.setTextColor(getResources().getColor(R.color.black));
                    loveCourseTv.setTextColor(getResources().getColor(R.color.black));
                    loveCourseTv.setBackgroundResource(R.drawable.iv_noselect2);

                    schoolCourseTv.setBackgroundResource(R.drawable.iv_select1);
                    // When ifAkc is "1", the unselected middle toggle uses the noselect3 shape;
                    // otherwise it uses noselect2.
                    if (akcFlag.equals("1")) {
                        netCourseTv.setBackgroundResource(R.drawable.iv_noselect3);
                    } else {
                        netCourseTv.setBackgroundResource(R.drawable.iv_noselect2);
                    }
                    netTabSelected = false;

                    loveTabSelected = false;
                    schoolTabSelected = true;

                    showFragments(schoolFragment, selfFragment, loveFragment, assistantFragment);

                    titleNavBar.setOkButton("", R.drawable.btn_more_xml, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) hostContext).showPopupWindow(v);
                        }
                    });
                }

                break;
            case R.id.net_course_tv:

                if (!netTabSelected) {

                    netCourseTv.setTextColor(getResources().getColor(R.color.white));
                    loveCourseTv.setTextColor(getResources().getColor(R.color.black));
                    schoolCourseTv.setTextColor(getResources().getColor(R.color.black));
                    schoolCourseTv.setBackgroundResource(R.drawable.iv_noselect1);

                    loveCourseTv.setBackgroundResource(R.drawable.iv_noselect2);

                    if (akcFlag.equals("1")) {
                        netCourseTv.setBackgroundResource(R.drawable.iv_select3);
                    } else {
                        netCourseTv.setBackgroundResource(R.drawable.iv_select2);
                    }
                    netTabSelected = true;
                    schoolTabSelected = false;
                    loveTabSelected = false;
                    // Same visible outcome as selectNetTab; only the order of the hidden children
                    // differs.
                    showFragments(selfFragment, schoolFragment, loveFragment, assistantFragment);

                    titleNavBar.setOkButtonVisibility(View.VISIBLE);
                    titleNavBar.setOkButton("", R.drawable.add_opencoure, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAddPopup();
                        }
                    });
                }

                break;

            case R.id.love_course_tv:

                if (!loveTabSelected) {
                    netCourseTv.setTextColor(getResources().getColor(R.color.black));
                    schoolCourseTv.setTextColor(getResources().getColor(R.color.black));
                    loveCourseTv.setTextColor(getResources().getColor(R.color.white));
                    loveCourseTv.setBackgroundResource(R.drawable.iv_select2);

                    schoolCourseTv.setBackgroundResource(R.drawable.iv_noselect1);
                    if (akcFlag.equals("1")) {
                        netCourseTv.setBackgroundResource(R.drawable.iv_noselect3);
                    } else {
                        netCourseTv.setBackgroundResource(R.drawable.iv_noselect2);
                    }
                    netTabSelected = false;
                    schoolTabSelected = false;
                    loveTabSelected = true;
                    showFragments(loveFragment, schoolFragment, selfFragment, assistantFragment);
                    titleNavBar.setOkButton("", R.drawable.btn_more_xml, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MainActivity) hostContext).showPopupWindow(v);
                        }
                    });

                }
                break;
            case R.id.tv_add_opencourse:
                // The scanner is launched only when PermissionUtils reports the photo permission;
                // otherwise the popup stays open. The result returns under request code 2.
                if (PermissionUtils.getPhotoPermission(hostContext)) {
                    popupWindow.dismiss();
                    Intent intent = new Intent(hostContext,
                            CaptureActivity.class);
                    intent.putExtra("flag", "into_course");
                    startActivityForResult(intent, 2);
                }

                break;
            case R.id.tv_create_opencourse:
                popupWindow.dismiss();
                // Request code 1 makes onActivityResult refresh the self-built list.
                Intent intent = new Intent(hostContext, CreateCourseActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        application = (SchoolApplication) hostContext.getApplicationContext();
        // 加载布局
        View inflateView = inflater.inflate(R.layout.fragment_course, null);

        tabLayout = inflateView.findViewById(R.id.tablayout);
        schoolCourseTv = (TextView) (inflateView.findViewById(R.id.school_course_tv));
        netCourseTv = (TextView) (inflateView.findViewById(R.id.net_course_tv));
        loveCourseTv = (TextView) (inflateView.findViewById(R.id.love_course_tv));

        // Read before any toggle is styled, because the branches below and later clicks compare it
        // against "1".
        akcFlag = ConfigManager.getInstance(hostContext).loadString("ifAkc");
        if (akcFlag.equals("1")) {
            loveCourseTv.setVisibility(View.VISIBLE);
        } else {
            // Without the love toggle, the middle toggle starts on noselect2, the same background
            // onClick uses when ifAkc is not "1".
            netCourseTv.setBackgroundResource(R.drawable.iv_noselect2);
            loveCourseTv.setVisibility(View.GONE);
        }
        loveFragment = new LoveCourseFragment();
        selfFragment = new SelfCourseFragment();
        schoolFragment = new SchoolCourseFragment();
        assistantFragment = new AssistantCourseFragment();

        initTitleNavBar(inflateView);

        setupTabs();
        bindClickListeners();
        density = hostContext.getResources().getDisplayMetrics().density;

        // The adds go in their own transaction ahead of the show/hide one. Transactions run in
        // commit order, so all four children exist before showFragments hides three of them.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fragment, schoolFragment);
        ft.add(R.id.fragment, assistantFragment);
        ft.add(R.id.fragment, selfFragment);
        ft.add(R.id.fragment, loveFragment);
        ft.commit();

        // Starts with the taught-course list visible, matching the first tab that setupTabs leaves
        // selected.
        showFragments(schoolFragment, selfFragment, loveFragment, assistantFragment);

        // 获取主页跳转界面传递数据后自动切换到开放课程
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Arguments whose "key" is "1" open directly on the self-built list.
            if (arguments.getString("key").equals("1")) {
                selectNetTab();
            }
        }
        return inflateView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hostContext.unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered with the app's broadcast permission, so only senders holding that permission
        // can trigger the switch.
        IntentFilter filter = new IntentFilter("homepage_opencourse");
        if (hostContext != null && receiver == null) {
            receiver = new HomePageOpencourseReceive();
            hostContext.registerReceiver(receiver, filter, "com.talsarel.teacher.permission.Broadcast", null);
        }
    }

    /**
     * Inner class so that onReceive can call selectNetTab on this fragment. Being registered
     * without a handler, it runs on the main thread, which the view updates require.
     */
    public class HomePageOpencourseReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            selectNetTab();
        }
    }

}
