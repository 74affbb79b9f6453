/*
 * Hosts three pages in a ViewFlow under three tab headers: MineMessageView, MineFriendsView and
 * MineAddFriendsView, each given this fragment. mViewFlowPosition is the shared current-page
 * index; swipes set it through onSwitched and header taps set it directly. setCurTab then restyles
 * the headers and refreshes page 1 or 2 when it becomes current. Pages are looked up by index in
 * mViewFlows and cast, so the order in setViewFlowData must match every cast. onResume and
 * onActivityResult pass work on to the pages, and the title bar's right button opens the host
 * MainActivity's popup.
 */
package com.talsarel.teacher.modules.communication;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.base.view.viewflow.adapter.ViewFlowAdapter;
import com.talsarel.teacher.modules.communication.view.MineAddFriendsView;
import com.talsarel.teacher.modules.communication.view.MineFriendsView;
import com.talsarel.teacher.modules.communication.view.MineMessageView;

public class CommunicationFragment extends Fragment {
	
	private PopupWindow popupWindow;


	private SharedPreferences sp;
	private ViewFlow mViewFlow;
	private Context mContext;
	private View mMineTab1Layout;
	private View mMineTab1BarView;
	private TextView mMineTab1TextView;

	private View mMineTab2Layout;
	private View mMineTab2BarView;
	private TextView mMineTab2TextView;

	private View mMineTab3Layout;
	private View mMineTab3BarView;
	private TextView mMineTab3TextView;
	

	/**
	 * Pages by index: 0 MineMessageView, 1 MineFriendsView, 2 MineAddFriendsView. Entries stay
	 * null until setViewFlowData runs in onCreateView.
	 */
	private View[] mViewFlows = new View[3];

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This cast requires the host to be a MainActivity; setTips, setTipsFG and showPopupWindow
		// are all called through it.
		mMainActivity = (MainActivity) activity;
		mContext = activity;
		mApplication = (SchoolApplication) mContext.getApplicationContext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private SchoolApplication mApplication;
	private MainActivity mMainActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		sp = getActivity().getSharedPreferences("order_message", Context.MODE_PRIVATE);
		View view = inflater.inflate(R.layout.fragment_communication, container, false);
		mMainActivity.setTips(1);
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
		// Sets the ViewFlow slop to six times the system's scaled touch slop, so a slop of 8 px
		// becomes 48 px.
		mViewFlow.setTouchSlop(ViewConfiguration.get(getActivity()).getScaledTouchSlop() * 6);
		setListener();
		// setCurTab runs before setViewFlowData. This works only because the starting index is 0
		// and the tab-1 branch never reads mViewFlows.
		setCurTab();
		setViewFlowData();

		setTitleNavBar(view);
		// Must come after setViewFlowData, because identityTag 0 casts mViewFlows[1]. Values other
		// than 0 and 1 keep the labels from the layout for tabs 2 and 3.
		if (mApplication.identityTag == 0) {
			mMineTab2TextView.setText("我的好友");
			mMineTab3TextView.setText("我的老师");
			((MineFriendsView) mViewFlows[1]).showAddStudentFriendsLayout();
		} else if (1 == mApplication.identityTag) {
			mMineTab2TextView.setText("我的学生");
			mMineTab3TextView.setText("我的同行");
		}

		return view;
	}
	
	public void setTipCount() {
		mMainActivity.setTips(0);
	}

	/**
	 * The casts in onCreateView, setCurTab, onActivityResult, onResume and mHandler all depend on
	 * this order, and swapping entries would make them throw ClassCastException.
	 */
	private void setViewFlowData() {
		MineMessageView stepFriendsMessageView = new MineMessageView(getActivity(),this);
		mViewFlows[0] = stepFriendsMessageView;

		MineFriendsView myStepFriendsView = new MineFriendsView(getActivity(),this);
		mViewFlows[1] = myStepFriendsView;

		MineAddFriendsView mineAddFriendsView = new MineAddFriendsView(getActivity(),this);
		mViewFlows[2] = mineAddFriendsView;

		ViewFlowAdapter viewFlowAdapter = new ViewFlowAdapter(getActivity(), mViewFlows);
		mViewFlow.setAdapter(viewFlowAdapter, 0);

	}

	private void setTitleNavBar(View view) {
		TitleNavBarView titleNavBarView = (TitleNavBarView) view.findViewById(R.id.titleNavBarView);
		
		titleNavBarView.setMessage("交流");

		titleNavBarView.setCancelButtonVisibility(View.INVISIBLE);
		// mContext is the activity stored in onAttach, so this cast holds whenever the cast there
		// did.
		titleNavBarView.setOkButton("", R.drawable.btn_more_xml, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity)mContext).showPopupWindow(v);
			}
		});
	}

	private void setListener(View view) {

	}
	/**
	 * Current page index, written by the swipe listener and the tab taps and read by setCurTab.
	 */
	private int mViewFlowPosition = 0;

	private void setListener() {

		// Updates the index and headers on swipes, so the headers follow the page without any tap.
		mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

			@Override
			public void onSwitched(View view, int position, int duration) {
				mViewFlowPosition = position;
				setCurTab();
			}
		});

		mMineTab1Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scrolls only when leaving another page and the fix flag is off. The index and
				// headers are updated either way, so tapping the current tab still restyles it.
				if (0 != mViewFlowPosition && !mViewFlow.getFixFlag()) {
					mViewFlow.moveSmoothScroll(0);
				}
				mViewFlowPosition = 0;
				setCurTab();

			}
		});

		mMineTab2Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the current tab the scroll is skipped, but setCurTab still runs, so every tap
				// on tab 2 calls MineFriendsView.refreshData.
				if (MINE_TAB_2 != mViewFlowPosition && !mViewFlow.getFixFlag()) {
					mViewFlow.moveSmoothScroll(1);
				}
				mViewFlowPosition = 1;
				setCurTab();
			}
		});

		mMineTab3Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MINE_TAB_3 != mViewFlowPosition && !mViewFlow.getFixFlag()) {
					mViewFlow.moveSmoothScroll(2);
				}
				mViewFlowPosition = 2;
				setCurTab();
			}
		});

	}

	public static final int MINE_TAB_1 = 0;
	private static final int MINE_TAB_2 = 1;
	private static final int MINE_TAB_3 = 2;

	/**
	 * mViewFlow is null until onCreateView, so earlier calls do nothing. This method never sets
	 * mViewFlowPosition; the index and headers change only if onSwitched reports the move.
	 */
	public void moveSmoothScroll(int position) {
		if(mViewFlow != null){
			mViewFlow.moveSmoothScroll(position);
		}
	};

	/**
	 * Selects the current tab's text, colours it green and shows its bar, while the other two tabs
	 * go black and their bars are hidden. Index 1 or 2 also calls refreshData on that page, and
	 * index 0 only restyles. Any index outside 0–2 is styled like tab 1.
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
			((MineFriendsView) mViewFlows[1]).refreshData();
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
			((MineAddFriendsView) mViewFlows[2]).refreshData();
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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only pages 1 and 2 receive results. The null checks cover a result that arrives before
		// setViewFlowData has filled the array.
		MineFriendsView	mineFriendsView = (MineFriendsView) mViewFlows[1];
		if(mineFriendsView!=null){
			mineFriendsView.onActivityResult(requestCode, resultCode, data);
		}
		MineAddFriendsView mineAddFriendsView = (MineAddFriendsView) mViewFlows[2];
		if(mineAddFriendsView!=null){
			mineAddFriendsView.onActivityResult(requestCode, resultCode, data);
		}
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A true myStepFriendRefreshFlag causes one reload of the friends page. It is then reset
		// with commit, which writes synchronously, so the next resume does not reload again.
		sp = getActivity().getSharedPreferences("order_message", Context.MODE_PRIVATE);
		if (sp.getBoolean("myStepFriendRefreshFlag", false)) {
			((MineFriendsView) mViewFlows[1]).refreshData();
			sp.edit().putBoolean("myStepFriendRefreshFlag", false).commit();
		}
		// Posting through mHandler runs getMessage on the main looper after onResume returns, not
		// inside it.
		mHandler.sendEmptyMessage(0);
		mMainActivity.setTipsFG(0);

	}
	
	/**
	 * Built along with the fragment, so it runs on the thread that created it. Message 0 is the
	 * only what value it acts on.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				((MineMessageView) mViewFlows[0]).getMessage();
				break;

			default:
				break;
			}
			return false;
		}
		
	});

}
