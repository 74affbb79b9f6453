/*
 * Shows a two-page question screen, with a MyQuestionView page and a SchoolQuestionView page held
 * in a ViewFlow and switched either by swiping or by tapping two tab headers. onCreate looks up
 * the views, configures the ViewFlow, binds listeners, builds the pages and title bar, then calls
 * updateTabs so the headers match page 0. currentTab is shared state written by both the swipe
 * listener and the tab clicks, and updateTabs restyles the headers from it. Leaving through the
 * title-bar cancel button or the Back key first sends a socket message carrying
 * application.curGID.
 */
package com.talsarel.teacher.modules.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.widget.TextView;

import socket.client.core.protocol.message.SocketMessage;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.base.view.viewflow.adapter.ViewFlowAdapter;
import com.talsarel.teacher.modules.questiontest.question_view.MyQuestionView;
import com.talsarel.teacher.modules.questiontest.question_view.SchoolQuestionView;

public class HomeQuestionActivity extends BaseActivity
{
    private static final int TAB_INDEX_ONE = 1;

    private static final int TAB_INDEX_TWO = 2;

    /**
     * Page index of the first tab; it and TAB_INDEX_ONE are positions in views and in the
     * ViewFlow.
     */
    public static final int MINE_TAB_1     = 0;

    private TextView         tab2TextView;

    private TextView         tab3TextView;

    // 我的
    private View             tab2Layout;

    // 校内
    private View             tab3Layout;

    private ViewFlow         viewFlow;

    /**
     * Two pages, filled by setupAdapter: index 0 is MyQuestionView and index 1 is
     * SchoolQuestionView.
     */
    private View[]           views         = new View[2];

    /**
     * Starts at 0, the same page the adapter is opened on in setupAdapter.
     */
    private int              currentTab    = 0;

    /**
     * The only request code that onActivityResult acts on here.
     */
    public static final int  QUESTION_SUBJECTS_CODE_SEARCH = 10;

    public static final int  QUESTION_COURSES_CODE_SEARCH = 20;

    private Context          context;

    /**
     * 更新Tab的样式
     */
    private void updateTabs()
    {
        // default falls through into the first-tab case, so an index outside 0..2 styles the first
        // header.
        switch (currentTab)
        {
        default:
        case MINE_TAB_1:
            tab2TextView.setSelected(true);
            tab2TextView.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
            tab3TextView.setSelected(false);
            tab3TextView.setTextColor(getResources().getColor(R.color.black));
            // views[0] is set only in setupAdapter; the check lets updateTabs run before the pages
            // exist. Selecting the first tab refreshes MyQuestionView every time, not just once.
            if (views[0] != null)
            {
                ((MyQuestionView) views[0]).refreshData();
            }
            tab2Layout.setBackgroundResource(R.drawable.three_title_bg);
            tab3Layout.setBackground(null);
            break;
        case TAB_INDEX_ONE:
            tab2TextView.setSelected(false);
            tab2TextView.setTextColor(getResources().getColor(R.color.black));
            tab3TextView.setSelected(true);
            tab3TextView.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
            tab3Layout.setBackgroundResource(R.drawable.three_title_bg);
            tab2Layout.setBackground(null);
            break;
        // Styled exactly like TAB_INDEX_ONE, since only two headers exist.
        case TAB_INDEX_TWO:
            tab2TextView.setSelected(false);
            tab2TextView.setTextColor(getResources().getColor(R.color.black));
            tab3TextView.setSelected(true);
            tab3TextView.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
            tab3Layout.setBackgroundResource(R.drawable.three_title_bg);
            tab2Layout.setBackground(null);
            break;
        }
    }

    /**
     * 绑定事件
     */
    private void bindListeners()
    {
        viewFlow.setOnViewSwitchListener(new ViewFlow.OnViewSwitchListener()
        {
            @Override
            public void onSwitched(View view, int position, int oldPosition)
            {
                // Keeps currentTab in step when the user swipes between pages.
                currentTab = position;
                updateTabs();
            }
        });

        tab2Layout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (currentTab != MINE_TAB_1)
                {
                    // Scrolls only while getFixFlag returns false; either way currentTab and the
                    // header style still change.
                    if (!viewFlow.getFixFlag())
                    {
                        viewFlow.moveSmoothScroll(MINE_TAB_1);
                    }
                }
                currentTab = MINE_TAB_1;
                updateTabs();

            }
        });

        tab3Layout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (TAB_INDEX_ONE != currentTab)
                {
                    if (!viewFlow.getFixFlag())
                    {
                        viewFlow.moveSmoothScroll(TAB_INDEX_ONE);
                    }
                }
                currentTab = TAB_INDEX_ONE;
                updateTabs();
            }
        });
    }

    /**
     * 初始化
     */
    private void setupAdapter()
    {
    	MyQuestionView MyQuestionView = new MyQuestionView(context);
        views[0] = MyQuestionView;
        // Unlike MyQuestionView, this page also receives the activity itself.
        SchoolQuestionView schoolQuestionView = new SchoolQuestionView(context, this);
        views[1] = schoolQuestionView;
        
        ViewFlowAdapter adapter = new ViewFlowAdapter(context, views);
        // Opens on index 0, matching the initial currentTab.
        viewFlow.setAdapter(adapter, 0);

    }

    private void setTitleNavBar()
    {

        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("提问");

        titleNavBarView.setCancelButton("", -1, new OnClickListener()
        {
            public void onClick(View v)
            {
                SocketMessage socketMessage = new SocketMessage();
                // Packs a single-quoted, JSON-like text with the current group id, a fixed
                // trailing text and a newline; the same text is sent from onKeyDown.
                socketMessage.pack("{'FLAG':'99','GID':'" + application.curGID + "','SUBJECT':'','INFO':''}abcdefghijklmnopqrstuvwxyz\n");
                application.socketUser.send(socketMessage); // 发给Servic，socket
                finish();
            }
        });

        titleNavBarView.setOkButtonVisibility(View.GONE);

    }

    /**
     * 视图切换
     * 
     */
    public void moveSmoothScroll(int index)
    {
        // viewFlow is assigned only in onCreate, so calls made before that are ignored.
        if (viewFlow != null)
        {
            viewFlow.moveSmoothScroll(index);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 10 is used, and only while the second page is showing; the
        // "dict" extra is passed to SchoolQuestionView.updateData. Results that arrive while the
        // first page is current are dropped.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
            case QUESTION_SUBJECTS_CODE_SEARCH:
            {
                if (currentTab == 1)
                {
                    SchoolQuestionView schoolQuestionView = (SchoolQuestionView) views[1];
                    Dict dict = (Dict) data.getSerializableExtra("dict");
                    schoolQuestionView.updateData(dict);
                }
                break;
            }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Kept for setupAdapter and the ViewConfiguration lookup below.
        context = this;
        
        setContentView(R.layout.fragment_question);

        // 定位标签的2个位置
        tab2Layout = findViewById(R.id.mineTab2Layout);
        tab3Layout = findViewById(R.id.mineTab3Layout);

        tab2TextView = (TextView) findViewById(R.id.mineTab2TextView);
        tab3TextView = (TextView) findViewById(R.id.mineTab3TextView);

        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        // With the flag false, tab clicks can smooth-scroll the ViewFlow.
        viewFlow.setFixFlag(false);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Uses six times the platform touch slop, so a device reporting 8 px gives 48 px before a
        // drag counts as a swipe.
        viewFlow.setTouchSlop(configuration.getScaledTouchSlop() * 6);

        // setupAdapter must run before updateTabs, otherwise views[0] is null and MyQuestionView
        // is not refreshed.
        bindListeners();
        setupAdapter();
        
        setTitleNavBar();

        // 注意更新页面顺序
        updateTabs();

    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back sends the same socket message as the cancel button, finishes, and consumes the key.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		SocketMessage socketMessage = new SocketMessage();
			socketMessage.pack("{'FLAG':'99','GID':'" + application.curGID + "','SUBJECT':'','INFO':''}abcdefghijklmnopqrstuvwxyz\n");
			application.socketUser.send(socketMessage); // 发给Servic，socket
    		finish();

    		return true;
    	}
    	// Every other key keeps its default handling.
    	return super.onKeyDown(keyCode, event);
    }

}
