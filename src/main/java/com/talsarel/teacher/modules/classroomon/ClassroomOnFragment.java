/*
 * Hosts a three-tab screen: a ViewFlow pager holding a ClassResourceView, a MineResourceView and a
 * SchoolResourceView, with a tab header whose text and bar views follow the current page. Page
 * switches reported by the ViewFlow and taps on the tab layouts both update mViewFlowPosition, and
 * setCurTab restyles the header from it and asks the matching page to load. Each page loads at
 * most once per set of views, tracked in isLoadDatas. The first page loads at once and the others
 * after an 800 ms Timer delay. A search result coming back through onActivityResult is passed to
 * the school page.
 */
package com.talsarel.teacher.modules.classroomon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.base.view.viewflow.adapter.ViewFlowAdapter;
import com.talsarel.teacher.modules.classroomon.view.ClassResourceView;
import com.talsarel.teacher.modules.classroomon.view.MineResourceView;
import com.talsarel.teacher.modules.classroomon.view.SchoolResourceView;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 资源
 */
@SuppressWarnings("deprecation")
public class ClassroomOnFragment extends Fragment {
    /**
     * Tab indices; each equals the slot of that tab's view in mViewFlows and its page position in
     * the ViewFlow.
     */
    public static final int MINE_TAB_1 = 0;
    private static final int MINE_TAB_2 = 1;
    private static final int MINE_TAB_3 = 2;
    private Context mContext;
    private MainActivity mMainActivity;
    private final int TAB_COUNT = 3;
    /**
     * One flag per tab, set once that tab's getData has been called. The flags are reset whenever
     * setViewFlowData creates new tab views.
     */
    private boolean[] isLoadDatas = new boolean[TAB_COUNT];

    private SharedPreferences sp;
    private View mMineTab1Layout, mMineTab2Layout, mMineTab3Layout;
    private TextView mMineTab1TextView, mMineTab2TextView, mMineTab3TextView;
    private View mMineTab1BarView, mMineTab2BarView, mMineTab3BarView;
    private ViewFlow mViewFlow;
    private View[] mViewFlows = new View[TAB_COUNT];
    /**
     * Index of the tab treated as current, set by onSwitched and by tab taps and read by setCurTab
     * and onActivityResult. It starts at 0, so the first setCurTab in onCreateView selects and
     * loads the first tab.
     */
    private int mViewFlowPosition = 0;
    private SchoolApplication mApplication;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity;
        // mMainActivity and mContext both refer to the host activity.
        mMainActivity = (MainActivity) activity;
        mContext = activity;
        mApplication = (SchoolApplication) mContext.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sp = getActivity().getSharedPreferences("order_message", Context.MODE_PRIVATE);
        View view = inflater.inflate(R.layout.fragment_classroom_on, container, false);
        mMineTab1Layout = view.findViewById(R.id.mineTab1Layout);
        mMineTab2Layout = view.findViewById(R.id.mineTab2Layout);
        mMineTab3Layout = view.findViewById(R.id.mineTab3Layout);
        mMineTab1TextView = (TextView) view.findViewById(R.id.mineTab1TextView);
        mMineTab2TextView = (TextView) view.findViewById(R.id.mineTab2TextView);
        mMineTab3TextView = (TextView) view.findViewById(R.id.mineTab3TextView);
        mMineTab1BarView = view.findViewById(R.id.mineTab1BarView);
        mMineTab2BarView = view.findViewById(R.id.mineTab2BarView);
        mMineTab3BarView = view.findViewById(R.id.mineTab3BarView);
        mViewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
        mViewFlow.setFixFlag(false);
        // The slop given is six times the system's scaled touch slop, so a system value of 16 px
        // becomes 96 px.
        mViewFlow.setTouchSlop(ViewConfiguration.get(getActivity()).getScaledTouchSlop() * 6);
        // setViewFlowData must run before setCurTab, because setCurTab loads data through the
        // views it puts into mViewFlows and would find null slots otherwise.
        setListener();
        setViewFlowData();
        setCurTab();
        setTitleNavBar(view);
        return view;
    }

    /**
     * Builds fresh views for the three pages, one per slot, resets isLoadDatas so each new view
     * loads again, and installs them in the ViewFlow starting at page 0. Only SchoolResourceView
     * also receives the ViewFlow itself.
     */
    private void setViewFlowData() {
        ClassResourceView stepFriendsMessageView = new ClassResourceView(getActivity(), this);
        mViewFlows[0] = stepFriendsMessageView;

        MineResourceView myStepFriendsView = new MineResourceView(getActivity(), this);
        mViewFlows[1] = myStepFriendsView;

        SchoolResourceView mineAddFriendsView = new SchoolResourceView(getActivity(), this, mViewFlow);
        mViewFlows[2] = mineAddFriendsView;
        isLoadDatas = new boolean[TAB_COUNT];

        ViewFlowAdapter viewFlowAdapter = new ViewFlowAdapter(getActivity(), mViewFlows);
        mViewFlow.setAdapter(viewFlowAdapter, 0);
    }

    private void setTitleNavBar(View view) {
        TitleNavBarView titleNavBarView = (TitleNavBarView) view.findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("资源");

        titleNavBarView.setCancelButtonVisibility(View.INVISIBLE);
        // The OK button shows only an icon, and a tap passes the tapped button view to
        // MainActivity.showPopupWindow.
        titleNavBarView.setOkButton("", R.drawable.btn_more_xml, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mContext).showPopupWindow(view);
            }
        });
    }

    //监听tab切换
    private void setListener() {
        mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

            @Override
            public void onSwitched(View view, int position, int duration) {
                // The position reported by the ViewFlow becomes current, and setCurTab restyles
                // the header and requests that page's data.
                mViewFlowPosition = position;
                setCurTab();
            }
        });

        mMineTab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Scrolls only if the tapped tab is not already current and the ViewFlow's fix
                // flag is off, but records the position either way. The header is not restyled
                // here, only through setCurTab; the other two tab listeners follow the same rule
                // for their own index.
                if ((MINE_TAB_1 != mViewFlowPosition) && !mViewFlow.getFixFlag()) {
                    mViewFlow.moveSmoothScroll(MINE_TAB_1);
                }
                mViewFlowPosition = MINE_TAB_1;
            }
        });
        mMineTab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if ((MINE_TAB_2 != mViewFlowPosition) && !mViewFlow.getFixFlag()) {
                    mViewFlow.moveSmoothScroll(MINE_TAB_2);
                }
                mViewFlowPosition = MINE_TAB_2;
            }
        });
        mMineTab3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if ((MINE_TAB_3 != mViewFlowPosition) && !mViewFlow.getFixFlag()) {
                    mViewFlow.moveSmoothScroll(MINE_TAB_3);
                }
                mViewFlowPosition = MINE_TAB_3;
            }
        });

    }
    
    /**
     * Public entry for scrolling the pager to a tab index; it does nothing when called before
     * onCreateView has set mViewFlow.
     */
    public void moveSmoothScroll(int index) {
    	if(mViewFlow != null) {
    		mViewFlow.moveSmoothScroll(index);
    	}
	}

    /**
     * Restyles all three tab headers from mViewFlowPosition: the current one gets green text,
     * selected state and a visible bar, the others black text and a gone bar. Tab 1 loads at once
     * and tabs 2 and 3 through delayGetData. An index outside 0 to 2 styles tab 1 as current but
     * loads nothing and leaves the force-decent value unchanged.
     */
    private void setCurTab() {
        switch (mViewFlowPosition) {
            case ClassroomOnFragment.MINE_TAB_1:
                mViewFlow.setForceDecent(0);

                mMineTab1TextView.setSelected(true);
                mMineTab1TextView.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
                mMineTab1BarView.setSelected(true);
                mMineTab1BarView.setVisibility(View.VISIBLE);

                mMineTab2TextView.setSelected(false);
                mMineTab2TextView.setTextColor(getResources().getColor(R.color.black));
                mMineTab2BarView.setSelected(false);
                mMineTab2BarView.setVisibility(View.GONE);

                mMineTab3TextView.setSelected(false);
                mMineTab3BarView.setSelected(false);
                mMineTab3TextView.setTextColor(getResources().getColor(R.color.black));
                mMineTab3BarView.setVisibility(View.GONE);

                getChildViewData(ClassroomOnFragment.MINE_TAB_1);
                break;
            case ClassroomOnFragment.MINE_TAB_2:
                mViewFlow.setForceDecent(0);

                mMineTab1TextView.setSelected(false);
                mMineTab1TextView.setTextColor(getResources().getColor(R.color.black));
                mMineTab1BarView.setSelected(false);
                mMineTab1BarView.setVisibility(View.GONE);

                mMineTab2TextView.setSelected(true);
                mMineTab2TextView.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
                mMineTab2BarView.setSelected(true);
                mMineTab2BarView.setVisibility(View.VISIBLE);

                mMineTab3TextView.setSelected(false);
                mMineTab3TextView.setTextColor(getResources().getColor(R.color.black));
                mMineTab3BarView.setSelected(false);
                mMineTab3BarView.setVisibility(View.GONE);

                delayGetData(ClassroomOnFragment.MINE_TAB_2);
                break;
            case ClassroomOnFragment.MINE_TAB_3:
                // Only the school tab passes its own view's currentDecentMode to the ViewFlow; the
                // other tabs reset it to 0. The cast relies on slot 2 holding a
                // SchoolResourceView, as set in setViewFlowData.
                mViewFlow.setForceDecent(((SchoolResourceView) mViewFlows[2]).currentDecentMode);
                mMineTab1TextView.setSelected(false);
                mMineTab1TextView.setTextColor(getResources().getColor(R.color.black));
                mMineTab1BarView.setSelected(false);
                mMineTab1BarView.setVisibility(View.GONE);

                mMineTab2TextView.setSelected(false);
                mMineTab2TextView.setTextColor(getResources().getColor(R.color.black));
                mMineTab2BarView.setSelected(false);
                mMineTab2BarView.setVisibility(View.GONE);

                mMineTab3TextView.setSelected(true);
                mMineTab3TextView.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
                mMineTab3BarView.setSelected(true);
                mMineTab3BarView.setVisibility(View.VISIBLE);

                delayGetData(ClassroomOnFragment.MINE_TAB_3);
                break;
            default:
                mMineTab1TextView.setSelected(true);
                mMineTab1TextView.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
                mMineTab1BarView.setSelected(true);
                mMineTab1BarView.setVisibility(View.VISIBLE);

                mMineTab2TextView.setSelected(false);
                mMineTab2TextView.setTextColor(getResources().getColor(R.color.black));
                mMineTab2BarView.setSelected(false);
                mMineTab2BarView.setVisibility(View.GONE);

                mMineTab3TextView.setSelected(false);
                mMineTab3TextView.setTextColor(getResources().getColor(R.color.black));
                mMineTab3BarView.setSelected(false);
                mMineTab3BarView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Runs getChildViewData for the given tab once, 800 ms later, on the Timer's own background
     * thread, then cancels the Timer so its thread ends. Each call makes a new Timer, so fast
     * switching can schedule several loads for one tab; the isLoadDatas check stops the repeats.
     */
    private void delayGetData(final int currentPosition) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                getChildViewData(currentPosition);
                timer.cancel();
            }
        }, 800);
    }

    /**
     * Calls getData on the tab's view only the first time that tab is reached after
     * setViewFlowData, then sets its flag. It is synchronized because it runs both on the UI
     * thread through setCurTab and on Timer threads through delayGetData; without the lock two
     * calls could both see the flag unset and load twice. Example: moving to tab 2, back to tab 1
     * and to tab 2 again within 800 ms schedules two loads for tab 2, and only the first calls
     * getData.
     */
    private synchronized void getChildViewData(int currentPosition) {
        switch (currentPosition) {
            case ClassroomOnFragment.MINE_TAB_1:
                if (!isLoadDatas[0]) {
                    ((ClassResourceView) mViewFlows[0]).getData();
                    isLoadDatas[0] = true;
                }
                break;
            case ClassroomOnFragment.MINE_TAB_2:
                if (!isLoadDatas[1]) {
                    ((MineResourceView) mViewFlows[1]).getData();
                    isLoadDatas[1] = true;
                }
                break;
            case ClassroomOnFragment.MINE_TAB_3:
                if (!isLoadDatas[2]) {
                    ((SchoolResourceView) mViewFlows[2]).getData();
                    isLoadDatas[2] = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * handler使用
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        // No message type is handled; returning false lets the Handler's own handleMessage run as
        // well.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Request code matched in onActivityResult when a subject search returns.
     */
    public static final int REQUEST_CODE_SEARCH = 10;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are used; SearchMajorActivity returns 0, the value of
        // RESULT_CANCELED, when the chosen subject equals the current one, so that case changes
        // nothing here.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SEARCH:
                    // The chosen Dict reaches the school page only if that is the current tab at
                    // this moment, otherwise the result is dropped. data is read without a null
                    // check, so a RESULT_OK result must carry an Intent with a "dict" extra.
                    if (mViewFlowPosition == 2) {//全校资源
                        ((SchoolResourceView) mViewFlows[2]).updateData((Dict) data.getSerializableExtra("dict"));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
