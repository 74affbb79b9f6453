/*
 * Shows a three-page resource screen, with class resources, self-built resources and school
 * resources held in a ViewFlow and selected by swiping or by tapping three tab headers. The swipe
 * listener sets currentTab and calls updateTabs, which restyles the headers, passes a mode to
 * ViewFlow.setForceDecent and starts loading the page: the first page loads at once, and the
 * others load after an 800 ms Timer delay on a background thread. loadTabData is synchronized and
 * keeps one loaded flag per page, so only the page loaded last is marked and returning to any
 * other page fetches it again. Picker results for subjects and courses are routed to
 * SchoolResourceView while the third page is current.
 */
package com.talsarel.teacher.modules.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.widget.TextView;

import socket.client.core.protocol.message.SocketMessage;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.entitys.SubjectDict;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.base.view.viewflow.adapter.ViewFlowAdapter;
import com.talsarel.teacher.modules.classroomon.view.ClassResourceView;
import com.talsarel.teacher.modules.classroomon.view.MineResourceView;
import com.talsarel.teacher.modules.classroomon.view.SchoolResourceView;

import java.util.Timer;
import java.util.TimerTask;

public class ResourceActivity extends BaseActivity
{
    private static final int TAB_INDEX_ONE = 1;

    private static final int TAB_INDEX_TWO = 2;

    /**
     * Page index of the first tab; TAB_INDEX_ONE and TAB_INDEX_TWO are the second and third.
     */
    public static final int  MINE_TAB_1     = 0;

    private TextView         tab1TextView;

    private TextView         tab2TextView;

    private TextView         tab3TextView;

    // 班级
    private View             tab1Layout;

    // 我的
    private View             tab2Layout;

    // 校内
    private View             tab3Layout;

    private ViewFlow         viewFlow;

    /**
     * Indices 0, 1 and 2 hold ClassResourceView, MineResourceView and SchoolResourceView, as built
     * in setupAdapter.
     */
    private View[]           views         = new View[3];

    private int              currentTab    = 0;

    /**
     * Matched in onActivityResult; it carries a Dict under "dict".
     */
    public static final int  REQUEST_SUBJECTS_CODE_SEARCH = 10;

    /**
     * Matched in onActivityResult; it carries a SubjectDict under "subject".
     */
    public static final int  REQUEST_COURSES_CODE_SEARCH = 20;

    private Context          context;

    private MainActivity     mainActivity;

    /**
     * Opened in onCreate on the private preferences file "order_message".
     */
    private SharedPreferences preferences;

    /**
     * The application context cast to SchoolApplication in onCreate.
     */
    private SchoolApplication schoolApplication;

    /**
     * 更新Tab的样式
     */
    private void updateTabs()
    {
        switch (currentTab)
        {
        // Reached only for indices outside 0..2; it styles the first header but neither sets the
        // force mode nor loads data.
        default:
            tab1TextView.setSelected(true);
            tab1TextView.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
            tab2TextView.setSelected(false);
            tab2TextView.setTextColor(getResources().getColor(R.color.black));
            tab3TextView.setSelected(false);
            tab3TextView.setTextColor(getResources().getColor(R.color.black));

            tab1Layout.setBackgroundResource(R.drawable.three_title_bg);
            tab2Layout.setBackground(null);
            tab3Layout.setBackground(null);
            break;
        case MINE_TAB_1:
            // Passes 0 for the first two tabs. The third tab takes its value from
            // SchoolResourceView.currentDecentMode.
            viewFlow.setForceDecent(MINE_TAB_1);

            tab1TextView.setSelected(true);
            tab1TextView.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
            tab2TextView.setSelected(false);
            tab2TextView.setTextColor(getResources().getColor(R.color.black));
            tab3TextView.setSelected(false);
            tab3TextView.setTextColor(getResources().getColor(R.color.black));
            // Loads on the calling thread right away, while the other two tabs go through
            // scheduleLoad.
            loadTabData(MINE_TAB_1);

            tab1Layout.setBackgroundResource(R.drawable.three_title_bg);
            tab2Layout.setBackground(null);
            tab3Layout.setBackground(null);
            break;
        case TAB_INDEX_ONE:
            viewFlow.setForceDecent(MINE_TAB_1);

            tab1TextView.setSelected(false);
            tab1TextView.setTextColor(getResources().getColor(R.color.black));
            tab2TextView.setSelected(true);
            tab2TextView.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
            tab3TextView.setSelected(false);
            tab3TextView.setTextColor(getResources().getColor(R.color.black));
            // Deferred by 800 ms, so a quick swipe past this page still triggers a fetch after the
            // delay.
            scheduleLoad(TAB_INDEX_ONE);

            tab2Layout.setBackgroundResource(R.drawable.three_title_bg);
            tab1Layout.setBackground(null);
            tab3Layout.setBackground(null);
            break;
        case TAB_INDEX_TWO:
            SchoolResourceView schoolResourceView = (SchoolResourceView) views[2];
            // The third page passes its own currentDecentMode, so the ViewFlow follows that view's
            // mode while it is shown.
            viewFlow.setForceDecent(schoolResourceView.currentDecentMode);

            tab1TextView.setSelected(false);
            tab1TextView.setTextColor(getResources().getColor(R.color.black));
            tab2TextView.setSelected(false);
            tab2TextView.setTextColor(getResources().getColor(R.color.black));
            tab3TextView.setSelected(true);
            tab3TextView.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
            scheduleLoad(TAB_INDEX_TWO);

            tab3Layout.setBackgroundResource(R.drawable.three_title_bg);
            tab2Layout.setBackground(null);
            tab1Layout.setBackground(null);
            break;
        }                
    }

    private final int        tabCount      = 3;

    /**
     * At most one entry is true after a load. For example, loading page 0 gives
     * [true,false,false]; switching to page 1 fetches it and gives [false,true,false]; switching
     * back to page 0 fetches again.
     */
    private boolean[]        loaded        = new boolean[tabCount];

    private void scheduleLoad(final int tab)
    {
        // A new Timer is made per call and cancelled in finally after its single task, so its
        // thread ends even if loadTabData throws. Two quick visits to the same page queue two
        // tasks, but the second sees the loaded flag and skips the fetch.
        final Timer t = new Timer();
        t.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                try
                {
                    loadTabData(tab);
                }
                finally
                {
                    t.cancel();
                }
            }
        }, 800);

    }

    /**
     * Synchronized on the activity because it is called both from updateTabs and from Timer
     * threads.
     */
    private synchronized void loadTabData(int tab)
    {
        switch (tab)
        {
        case MINE_TAB_1:
            if (!loaded[0])
            {
                ClassResourceView classResourceView = (ClassResourceView) views[0];
                // 获取我的班级资源
                classResourceView.getData();
                loaded[0] = true;
                loaded[1] = false;
                loaded[2] = false;
            }
            break;
        case TAB_INDEX_ONE:
            if (!loaded[1])
            {
                MineResourceView mineResourceView = (MineResourceView) views[1];
                // 获取自建资源库资源
                mineResourceView.getData();
                loaded[0] = false;
                loaded[1] = true;
                loaded[2] = false;
            }
            break;
        case TAB_INDEX_TWO:
            if (!loaded[2])
            {
                // The third page fetches nothing here; it only takes the flag, clearing the others
                // so that the next visit to page 0 or 1 fetches again.
                loaded[0] = false;
                loaded[1] = false;
                loaded[2] = true;
            }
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
                // The only path in this file that restyles and loads after a page change.
                currentTab = position;
                updateTabs();
            }
        });

        // Unlike the swipe listener, the click handlers only set currentTab and scroll; styling
        // and loading wait for onSwitched. When getFixFlag is true, the page stays put while
        // currentTab still changes.
        tab1Layout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (currentTab != MINE_TAB_1)
                {
                    if (!viewFlow.getFixFlag())
                    {
                        viewFlow.moveSmoothScroll(MINE_TAB_1);
                    }
                }
                currentTab = MINE_TAB_1;
            }
        });

        tab2Layout.setOnClickListener(new OnClickListener()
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
            }
        });

        tab3Layout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (TAB_INDEX_TWO != currentTab)
                {
                    if (!viewFlow.getFixFlag())
                    {
                        viewFlow.moveSmoothScroll(TAB_INDEX_TWO);
                    }
                }
                currentTab = TAB_INDEX_TWO;
            }
        });
    }

    /**
     * 初始化
     */
    private void setupAdapter()
    {
        // The first two pages get null as the second argument; SchoolResourceView gets the
        // activity.
        ClassResourceView classResourceView = new ClassResourceView(context, null);
        views[0] = classResourceView;

        MineResourceView mineResourceView = new MineResourceView(context, null);
        views[1] = mineResourceView;

        SchoolResourceView schoolResourceView = new SchoolResourceView(context, this);
        views[2] = schoolResourceView;

        ViewFlowAdapter adapter = new ViewFlowAdapter(context, views);
        // Opens on index 0, matching the initial currentTab.
        viewFlow.setAdapter(adapter, 0);

    }

    private void setTitleNavBar()
    {

        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("资源");

        titleNavBarView.setCancelButton("", -1, new OnClickListener()
        {
            public void onClick(View v)
            {
                SocketMessage socketMessage = new SocketMessage();
                // The same fixed-format message used in onKeyDown, with the current group id
                // inserted.
                socketMessage.pack("{'FLAG':'99','GID':'" + application.curGID + "','SUBJECT':'','INFO':''}abcdefghijklmnopqrstuvwxyz\n");
                application.socketUser.send(socketMessage); // 发给Servic，socket
                finish();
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
        if (viewFlow != null)
        {
            viewFlow.moveSmoothScroll(index);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only OK results are used, and each request code is applied only while the third page is
        // current; results arriving on other pages are dropped.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
            case REQUEST_SUBJECTS_CODE_SEARCH:
            {
                if (currentTab == 2)
                {
                    Dict dict = (Dict) data.getSerializableExtra("dict");
                    SchoolResourceView schoolResourceView = (SchoolResourceView) views[2];
                    schoolResourceView.updateData(dict);
                }
                break;
            }
            case REQUEST_COURSES_CODE_SEARCH:
            {
                if (currentTab == 2)
                {
                    SubjectDict subject = (SubjectDict) data.getSerializableExtra("subject");
                    SchoolResourceView schoolResourceView = (SchoolResourceView) views[2];
                    schoolResourceView.updateCourse(subject);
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

        // Opened before setContentView and not read anywhere in this file.
        preferences = this.getSharedPreferences("order_message", Context.MODE_PRIVATE);
        
        setContentView(R.layout.fragment_classroom_on);

        context = this;

        schoolApplication = (SchoolApplication) this.getApplicationContext();

        // 定位标签的3个位置
        tab1Layout = findViewById(R.id.mineTab1Layout);
        tab2Layout = findViewById(R.id.mineTab2Layout);
        tab3Layout = findViewById(R.id.mineTab3Layout);
        tab1TextView = (TextView) findViewById(R.id.mineTab1TextView);
        tab2TextView = (TextView) findViewById(R.id.mineTab2TextView);
        tab3TextView = (TextView) findViewById(R.id.mineTab3TextView);

        viewFlow = (ViewFlow) findViewById(R.id.viewflow);
        viewFlow.setFixFlag(false);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Six times the platform touch slop, so 8 px becomes 48 px.
        viewFlow.setTouchSlop(configuration.getScaledTouchSlop() * 6);

        // updateTabs must follow setupAdapter, because the first-tab case casts views[0] and calls
        // getData on it.
        bindListeners();
        setupAdapter();

        // 注意更新页面顺序
        updateTabs();

        // The title bar is set up last, after the first page has started loading.
        setTitleNavBar();
    }

    @Override
    public void onResume()
    {
        super.onResume();

    }

    @Override
    public void onStart()
    {
        super.onStart();

    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back sends the socket message, finishes and consumes the key; other keys fall through to
    	// the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		
    		SocketMessage socketMessage = new SocketMessage();
			socketMessage.pack("{'FLAG':'99','GID':'" + application.curGID + "','SUBJECT':'','INFO':''}abcdefghijklmnopqrstuvwxyz\n");
			application.socketUser.send(socketMessage); // 发给Servic，socket
			finish();
			
    		return true;
    	}
    	return super.onKeyDown(keyCode, event);
    }

}
