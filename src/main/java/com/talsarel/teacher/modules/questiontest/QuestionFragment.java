/*
 * Hosts a three-tab swipeable pager for either classroom questions or classroom quizzes, chosen by
 * the int "flag" argument. onAttach keeps the host MainActivity and the application. onCreateView
 * reads the flag, finds the tab headers and the ViewFlow, wires listeners, builds the three tab
 * views and sets the labels. mViewFlowPosition is the shared index of the current tab: swipes and
 * header clicks both update it, and setCurTab then restyles the headers and refreshes the matching
 * tab view. A search result returned through onActivityResult is passed to the third tab, but only
 * while that tab is showing.
 */
package com.talsarel.teacher.modules.questiontest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow.ViewSwitchListener;
import com.talsarel.teacher.modules.base.view.viewflow.adapter.ViewFlowAdapter;
import com.talsarel.teacher.modules.questiontest.view.Tab1View;
import com.talsarel.teacher.modules.questiontest.view.Tab2View;
import com.talsarel.teacher.modules.questiontest.view.Tab3View;

public class QuestionFragment extends Fragment {

	/**
	 * Tab indices 0 to 2. They index mViewFlows and match the page positions given to ViewFlow and
	 * reported back by its switch listener.
	 */
	private final static int MINE_TAB_2 = 1;
	private final static int MINE_TAB_3 = 2;
	
	public final static int MINE_TAB_1 = 0;

	private Context mContext;
	private SchoolApplication mApplication;

	private View mMineTab1Layout;
	private View mMineTab2Layout;
	private View mMineTab3Layout;
	private TextView mMineTab1TextView;
	private TextView mMineTab2TextView;
	private TextView mMineTab3TextView;
	private View mMineTab1BarView;
	private View mMineTab2BarView;
	private View mMineTab3BarView;

	/**
	 * Index of the current tab, starting at 0. It is written by the swipe listener and by the
	 * header click listeners, and read by setCurTab and onActivityResult.
	 */
	private int mViewFlowPosition = 0;
	/**
	 * The three pages in tab order. The slots stay null until setViewFlowData fills them.
	 */
	private View[] mViewFlows = new View[3];

	private ViewFlow mViewFlow;

	private MainActivity mMainActivity;
	
	/**
	 * 搜索请求码
	 */
	public static final int REQUEST_CODE_SEARCH = 10;
	
	/**
	 * A value other than 0 or 1 sets none of the header or title texts, so those views keep
	 * whatever the layouts give them.
	 */
	private int mFlag = 0;//0:课堂问答 1:课堂测验
	
	private PopupWindow popupWindow;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws if the host is not a MainActivity. The kept reference is used by
		// onResume.
		mMainActivity = (MainActivity) activity;
		mContext = activity;
		mApplication = (SchoolApplication) mContext.getApplicationContext();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The fragment must be created with an arguments Bundle. If that Bundle lacks the "flag"
		// key, getInt returns 0 and the fragment shows questions.
		mFlag = getArguments().getInt("flag");
		View view = inflater.inflate(R.layout.fragment_question,
				container, false);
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
		// With the fix flag off, the header click listeners are allowed to scroll the flow. They
		// check getFixFlag before moving.
		mViewFlow.setFixFlag(false);

		// Passes six times the platform's scaled touch slop. For example, a device slop of 8 px
		// gives 48 px.
		mViewFlow.setTouchSlop(ViewConfiguration.get(getActivity())
				.getScaledTouchSlop() * 6);
		// Order matters here. setCurTab runs for position 0 before setViewFlowData creates the
		// pages, which is why its first-tab branch checks for null. The header labels are set
		// last, after styling.
		setListener();
		setCurTab();
		setViewFlowData();
		setTitleNavBar(view);
		
		if (mFlag == 0) {
			mMineTab1TextView.setText("课堂问题");
			mMineTab2TextView.setText("我的问题");
			mMineTab3TextView.setText("学校问题");
		}else if (1 == mFlag) {
			mMineTab1TextView.setText("课堂测验");
			mMineTab2TextView.setText("我的测验");
			mMineTab3TextView.setText("学校测验");
		}
		
		return view;
	}
	
	/**
	 * Tab3View also receives this fragment and the ViewFlow. The adapter starts at position 0,
	 * which matches the initial mViewFlowPosition.
	 */
	private void setViewFlowData() {
		Tab1View tab1View = new Tab1View(mContext, mFlag);
		mViewFlows[0] = tab1View;

		Tab2View tab2View = new Tab2View(mContext, mFlag);
		mViewFlows[1] = tab2View;

		Tab3View tab3View = new Tab3View(mContext, this, mViewFlow, mFlag);
		mViewFlows[2] = tab3View;
		
		ViewFlowAdapter mAdapter = new ViewFlowAdapter(getActivity(),
				mViewFlows);
		mViewFlow.setAdapter(mAdapter, 0);
		
	}
	
	/**
	 * Hides the cancel button. The icon-only ok button casts mContext to MainActivity and asks it
	 * to show its popup, passing the tapped button as the argument.
	 */
	private void setTitleNavBar(View view){
		TitleNavBarView titleNavBarView = (TitleNavBarView) view.findViewById(R.id.titleNavBarView);
		if (mFlag == 0) {
			titleNavBarView.setMessage("问题");
		}else if (1 == mFlag) {
			titleNavBarView.setMessage("测验");
		}
		titleNavBarView.setCancelButtonVisibility(View.INVISIBLE);
		
		titleNavBarView.setOkButton("", R.drawable.btn_more_xml, new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((MainActivity)mContext).showPopupWindow(arg0);
			}
		});
	}

	private void setListener(View view) {

	}

	private void setListener() {
		mViewFlow.setOnViewSwitchListener(new ViewSwitchListener() {

			@Override
			public void onSwitched(View view, int position, int duration) {
				// Swipe path: the position the flow reports becomes the current tab, and setCurTab
				// restyles and refreshes it.
				mViewFlowPosition = position;
				setCurTab();
			}
		});

		mMineTab1Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flow scrolls only when the target differs from the current tab and the flow
				// is not fixed. The position and styling update either way, so a click on the
				// current tab still refreshes its data.
				if (mViewFlowPosition != MINE_TAB_1
						&& !mViewFlow.getFixFlag()) {
					mViewFlow.moveSmoothScroll(MINE_TAB_1);
				}
				mViewFlowPosition = MINE_TAB_1;
				setCurTab();
			}
		});
		mMineTab2Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MINE_TAB_2 != mViewFlowPosition
						&& !mViewFlow.getFixFlag()) {
					mViewFlow.moveSmoothScroll(MINE_TAB_2);
				}
				mViewFlowPosition = MINE_TAB_2;
				setCurTab();
			}
		});
		mMineTab3Layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MINE_TAB_3 != mViewFlowPosition
						&& !mViewFlow.getFixFlag()) {
					mViewFlow.moveSmoothScroll(MINE_TAB_3);
				}
				mViewFlowPosition = MINE_TAB_3;
				setCurTab();
			}
		});
	}
	
	/**
	 * Does nothing until onCreateView has set mViewFlow. It only scrolls the flow, and this method
	 * does not update mViewFlowPosition itself.
	 */
	public void moveSmoothScroll(int value){
		if (mViewFlow != null) {
			mViewFlow.moveSmoothScroll(value);
		}
	}

	/**
	 * The chosen tab gets green text, a selected state and a visible bar, while the other two get
	 * black text and gone bars. Then the chosen page reloads its data. Tabs 2 and 3 are cast with
	 * no null check, so those branches need setViewFlowData to have run first.
	 */
	private void setCurTab() {
		switch (mViewFlowPosition) {
		case MINE_TAB_1:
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
			
			// Guards the first call from onCreateView, which happens before mViewFlows is filled.
			if (mViewFlows[MINE_TAB_1] != null) {
				((Tab1View)mViewFlows[MINE_TAB_1]).refreshData();
			}

			break;
		case MINE_TAB_2:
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

			((Tab2View)mViewFlows[MINE_TAB_2]).refreshData();
			
			break;
		case MINE_TAB_3:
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

			((Tab3View)mViewFlows[MINE_TAB_3]).refreshData();

			break;
		// Any other index is styled as the first tab, but no page data is refreshed.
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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results that came back with RESULT_OK are handled.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_SEARCH:
				// The Dict from the "dict" extra goes to the third tab only while it is current.
				// Otherwise the result is dropped.
				if (mViewFlowPosition == MINE_TAB_3){
					Dict dict = (Dict) data.getSerializableExtra("dict");
					((Tab3View)mViewFlows[MINE_TAB_3]).updateData(dict);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The callback's switch has no cases and returns false, so the Handler's own handleMessage
		// runs next for message 0.
		mHandler.sendEmptyMessage(0);
		mMainActivity.setTipsFG(0);
	}

	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			}
			return false;
		}
	});

}
