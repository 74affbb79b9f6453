/*
 * Hosts three swipeable test pages in a ViewFlow with a tab strip above, kept in step through
 * currentTab. Tab clicks ask the ViewFlow to scroll. Its switch callback then sets currentTab and
 * calls updateTabs, which restyles the tabs and refreshes the page now shown. onActivityResult
 * refreshes a page when a result for its request code arrives while that page is current. Leaving
 * through the title bar's back button or the hardware back key first sends a socket message
 * carrying app.curGID through app.socketUser.
 */
package com.talsarel.teacher.modules.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import socket.client.core.protocol.message.SocketMessage;

import com.talsarel.teacher.R;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.base.view.viewflow.adapter.ViewFlowAdapter;
import com.talsarel.teacher.modules.questiontest.test_view.ClassRoomTestView;
import com.talsarel.teacher.modules.questiontest.test_view.MyTestView;
import com.talsarel.teacher.modules.questiontest.test_view.SchoolTest1View;

/**
 * <p>
 * Title:TextActivity
 * </p>
 * <p>
 * Description: 测验首页
 * </p>
 */
public class TextActivity extends BaseActivity {

    /**
     * These three constants double as indices into pages and as ViewFlow positions.
     */
    public static final int MINE_TAB_1 = 0;
    private static final int TAB_2 = 1;
    private static final int TAB_3 = 2;

    private View tab1Layout;
    private View tab2Layout;
    private View tab3Layout;

    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;

    private LinearLayout container;
    private ViewFlow viewFlow;

    private int currentTab = MINE_TAB_1;
    /**
     * Indexed by the tab constants and filled once in initTestViews.
     */
    private View[] pages = new View[3];

    // 搜索
    public static final int REQUEST_CODE_SEARCH = 10;

    private Context context;

    // 更新页卡
    private void updateTabs() {
        // Each branch marks one tab text as selected in green and the other two black, gives its
        // layout three_title_bg, clears the other two backgrounds, and refreshes its page. The
        // tab-3 branch casts pages[2] without a null check, so initTestViews must have run.
        // default is reached only for a position outside 0 to 2, and it refreshes nothing.
        switch (currentTab) {
            case MINE_TAB_1:
                tab1Text.setSelected(true);
                tab1Text.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
                tab2Text.setSelected(false);
                tab2Text.setTextColor(getResources().getColor(R.color.black));
                tab3Text.setSelected(false);
                tab3Text.setTextColor(getResources().getColor(R.color.black));
                if (pages[0] != null) {
                    ClassRoomTestView classRoomTestView = (ClassRoomTestView) pages[0];
                    classRoomTestView.refreshData();
                }

                tab1Layout.setBackgroundResource(R.drawable.three_title_bg);
                tab2Layout.setBackground(null);
                tab3Layout.setBackground(null);
                break;
            case TAB_2:
                tab1Text.setSelected(false);
                tab1Text.setTextColor(getResources().getColor(R.color.black));
                tab2Text.setSelected(true);
                tab2Text.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
                tab3Text.setSelected(false);
                tab3Text.setTextColor(getResources().getColor(R.color.black));
                if (pages[1] != null) {
                    MyTestView myTestView = (MyTestView) pages[1];
                    myTestView.refreshData();
                }

                tab2Layout.setBackgroundResource(R.drawable.three_title_bg);
                tab1Layout.setBackground(null);
                tab3Layout.setBackground(null);
                break;
            case TAB_3:
                tab1Text.setSelected(false);
                tab1Text.setTextColor(getResources().getColor(R.color.black));
                tab2Text.setSelected(false);
                tab2Text.setTextColor(getResources().getColor(R.color.black));
                tab3Text.setSelected(true);
                tab3Text.setTextColor(getResources().getColor(R.color.text_color_green_45B035));

                SchoolTest1View schoolTestView = (SchoolTest1View) pages[2];
                schoolTestView.refreshData();
                tab3Layout.setBackgroundResource(R.drawable.three_title_bg);
                tab2Layout.setBackground(null);
                tab1Layout.setBackground(null);
                break;
            default:
                tab1Text.setSelected(true);
                tab1Text.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
                tab2Text.setSelected(false);
                tab2Text.setTextColor(getResources().getColor(R.color.black));
                tab3Text.setSelected(false);
                tab3Text.setTextColor(getResources().getColor(R.color.black));

                tab1Layout.setBackgroundResource(R.drawable.three_title_bg);
                tab2Layout.setBackground(null);
                tab3Layout.setBackground(null);
                break;

        }
    }

    // 事件
    private void bindListeners() {
        // Highlighting and page refresh happen here when the ViewFlow reports a switch, not in the
        // click handlers below.
        viewFlow.setOnViewSwitchListener(new ViewFlow.OnViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position, int oldPosition) {
                currentTab = position;
                updateTabs();
            }
        });
        tab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A scroll is requested only when changing tab and the ViewFlow's fix flag is
                // false; currentTab is set even when no scroll happens.
                if (currentTab != MINE_TAB_1) {
                    if (!viewFlow.getFixFlag()) {
                        viewFlow.moveSmoothScroll(0);
                    }

                }
                currentTab = MINE_TAB_1;
            }
        });


        tab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TAB_2 != currentTab) {
                    if (!viewFlow.getFixFlag()) {
                        viewFlow.moveSmoothScroll(1);
                    }

                }
                currentTab = TAB_2;
            }
        });

        tab3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TAB_3 != currentTab) {
                    if (!viewFlow.getFixFlag()) {
                        viewFlow.moveSmoothScroll(2);
                    }

                }
                currentTab = TAB_3;
            }
        });

    }

    // 页卡相关
    private void initTestViews() {
        // Each page is created once. MyTestView also receives this activity. setAdapter(adapter,
        // 0) starts on the first page.
        ClassRoomTestView classRoomTestView = new ClassRoomTestView(context);
        pages[0] = classRoomTestView;
        MyTestView myTestView = new MyTestView(context, this);
        pages[1] = myTestView;
        SchoolTest1View schoolTest1View = new SchoolTest1View(context);
        pages[2] = schoolTest1View;
        ViewFlowAdapter adapter = new ViewFlowAdapter(context, pages);
        viewFlow.setAdapter(adapter, 0);

    }

    /**
     * The cancel button sends the same socket message as the hardware back key before finishing,
     * so changes to one should be made in both.
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBar.setMessage("测验");
        titleNavBar.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SocketMessage msg=new SocketMessage();
                msg.pack("{'FLAG':'99','GID':'"+app.curGID+"','SUBJECT':'','INFO':''}abcdefghijklmnopqrstuvwxyz\n");
                app.socketUser.send(msg);
                finish();
            }
        });

        titleNavBar.setOkButtonVisibility(View.GONE);
    }

    /**
     * Only RESULT_OK is handled. Code 0 refreshes MyTestView and code 1 refreshes
     * ClassRoomTestView, each only when its tab is current. Code 2 shows "分享成功" on any tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (currentTab == TAB_2) {
                        MyTestView myTestView = (MyTestView) pages[1];
                        myTestView.refreshData();
                    }
                    break;
                case 1:
                    if (currentTab == MINE_TAB_1) {
                        ClassRoomTestView classRoomTestView = (ClassRoomTestView) pages[0];
                        classRoomTestView.refreshData();
                    }
                    break;
                case 2:
                    ToastUtils.showDialog(context, "", "分享成功", 1);
                    break;
            }

        }
    }

    /**
     * View lookups come first because bindListeners and initTestViews use them; the fix flag is
     * cleared so tab clicks can scroll.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_home_test);
        tab1Layout = this.findViewById(R.id.mineTab1Layout);
        tab1Text = (TextView) this.findViewById(R.id.mineTab1TextView);
        tab2Layout = this.findViewById(R.id.mineTab2Layout);
        tab3Layout = this.findViewById(R.id.mineTab3Layout);
        tab2Text = (TextView) this.findViewById(R.id.mineTab2TextView);
        tab3Text = (TextView) this.findViewById(R.id.mineTab3TextView);
        container = (LinearLayout) this.findViewById(R.id.linearLayout);
        viewFlow = (ViewFlow) this.findViewById(R.id.viewflow);
        viewFlow.setFixFlag(false);
        // The ViewFlow gets six times the platform's scaled touch slop. For example, a reported
        // slop of 16 px gives 96 px.
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        viewFlow.setTouchSlop(6 * touchSlop);
        bindListeners();
        initTestViews();
        setTitleNavBar();
    }

    /**
     * The null check covers calls made before onCreate has looked up the ViewFlow.
     */
    public void moveSmoothScroll(int position) {
        if (null != viewFlow) {
            viewFlow.moveSmoothScroll(position);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The back key is consumed (true is returned) after sending the socket message and finishing;
     * other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SocketMessage msg=new SocketMessage();
                msg.pack("{'FLAG':'99','GID':'"+app.curGID+"','SUBJECT':'','INFO':''}abcdefghijklmnopqrstuvwxyz\n");
                app.socketUser.send(msg);
                TextActivity.this.finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
