/*
 * Hosts three swipeable pages in a ViewFlow (an info page, a search page and a create page) under
 * a row of three tab headers kept in step with the current page. mViewFlowPosition decides which
 * tab is highlighted: swipes set it through the switch listener, taps set it directly, and
 * setCurTab repaints all three headers from it. The pages are linked to each other and to this
 * fragment when they are built, and whenever page 0 becomes current or the fragment resumes on it,
 * the info page's GetAllPublicOrgMsgList(false) is called. Every activity result is forwarded to
 * the search and info pages, and two request codes deliver a picture path to the create page.
 */
package com.talsarel.teacher.modules.publicaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.base.view.viewflow.adapter.ViewFlowAdapter;
import com.talsarel.teacher.modules.publicaccount.view.PublicAccountCreateView;
import com.talsarel.teacher.modules.publicaccount.view.PublicAccountInfoView;
import com.talsarel.teacher.modules.publicaccount.view.PublicAccountSearchView;

public class PublicAccountFragment extends Fragment {

	/**
	 * sp : SharedPreferences对象
	 */
	private SharedPreferences sp;
	private SchoolApplication mApplication;
	private Context mContext;

	private MainActivity mMainActivity;

	/**
	 * The host must be a MainActivity, or the cast fails; these fields are set before
	 * onCreateView, which calls into mMainActivity.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mMainActivity = (MainActivity) activity;
		mContext = activity;
		mApplication = (SchoolApplication) mContext.getApplicationContext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Tab indices match page positions in the ViewFlow: 0 is the info page, 1 the search page and
	 * 2 the create page, as filled in setViewFlowData.
	 */
	private static final int MINE_TAB_1 = 0;
	private static final int MINE_TAB_2 = 1;
	private static final int MINE_TAB_3 = 2;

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
	 * Replaced in setViewFlowData; the page at index i is shown at flow position i.
	 */
	private View[] mViewFlows = new View[3];
	private ViewFlow mViewFlow;

	/**
	 * Starts at 0, so the first setCurTab highlights the first tab, matching the flow's start
	 * page.
	 */
	private int mViewFlowPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_public_account, container, false);

		mMainActivity.setTips(2);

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
		// The tab click handlers scroll only while getFixFlag is false, so this setting lets taps
		// move the flow.
		mViewFlow.setFixFlag(false);
		// The slop given to the ViewFlow is six times the system value, e.g. a scaled slop of 8 px
		// becomes 48 px.
		mViewFlow.setTouchSlop(ViewConfiguration.get(getActivity()).getScaledTouchSlop() * 6);
		// Listeners are attached before the pages exist, which is why the switch listener checks
		// mPublicAccountInfoView for null.
		setListener();

		// setCurTab needs only the header views found above; setViewFlowData then builds the
		// pages.
		setCurTab();
		setViewFlowData();
		
		setTitleNavBar(view);
		return view;
	}

	private void setTitleNavBar(View view) {
		TitleNavBarView titleNavBarView = (TitleNavBarView) view.findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("公众号");
		titleNavBarView.setCancelButtonVisibility(View.INVISIBLE);
		titleNavBarView.setOkButton("", R.drawable.btn_more_xml, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMainActivity.showPopupWindow(v);
			}
		});
	}
	
	private PublicAccountInfoView mPublicAccountInfoView;
	private PublicAccountSearchView mPublicAccountSearchView;
	private PublicAccountCreateView publicAccountCreateView;

	private void setViewFlowData() {
		mViewFlows = new View[3];

		mPublicAccountInfoView = new PublicAccountInfoView(getActivity(), this);
		mPublicAccountInfoView.setViewFlow(mViewFlow);
		mViewFlows[0] = mPublicAccountInfoView;
		
		// The search page receives the info page, and the info page is given the search page back,
		// so each holds the other; the create page receives the search page.
		mPublicAccountSearchView = new PublicAccountSearchView(getActivity(), mPublicAccountInfoView,this);
		mPublicAccountInfoView.setPublicAccountSearchView(mPublicAccountSearchView);
		mViewFlows[1] = mPublicAccountSearchView;
		
		publicAccountCreateView = new PublicAccountCreateView(getActivity(), this, mPublicAccountSearchView);
		mViewFlows[2] = publicAccountCreateView;

		ViewFlowAdapter viewFlowAdapter = new ViewFlowAdapter(getActivity(), mViewFlows);
		// The flow starts on page 0, in line with the initial mViewFlowPosition.
		mViewFlow.setAdapter(viewFlowAdapter, 0);
	}

	/**
	 * 
	 * setListener: 设置监听 .<br/>
	 * 
	 */
	private void setListener() {
		// 切换
		mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position, int duration) {
				// The position is updated first so that setCurTab repaints the headers for the new
				// page.
				mViewFlowPosition = position;
				setCurTab();

				// Arriving on page 0 refreshes its list.
				if (position == 0 && mPublicAccountInfoView != null) {
					mPublicAccountInfoView.GetAllPublicOrgMsgList(false);
				}
			}
		});

		mMineTab1Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flow scrolls only when another page is showing and the flow is not fixed;
				// the position and highlight are updated either way.
				if (mViewFlowPosition != MINE_TAB_1 && !mViewFlow.getFixFlag()) {
					mViewFlow.moveSmoothScroll(MINE_TAB_1);
				}
				mViewFlowPosition = MINE_TAB_1;
				setCurTab();
			}
		});

		mMineTab2Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the first tab, for position 1.
				if (MINE_TAB_2 != mViewFlowPosition && !mViewFlow.getFixFlag()) {
					mViewFlow.moveSmoothScroll(MINE_TAB_2);
				}
				mViewFlowPosition = MINE_TAB_2;
				setCurTab();
			}
		});

		mMineTab3Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as the first tab, for position 2.
				if (MINE_TAB_3 != mViewFlowPosition && !mViewFlow.getFixFlag()) {
					mViewFlow.moveSmoothScroll(MINE_TAB_3);
				}
				mViewFlowPosition = MINE_TAB_3;
				setCurTab();
			}
		});
	}

	/**
	 * 切换
	 * 
	 * @param where
	 */
	public void moveSmoothScroll(int where) {
		// Does nothing if called before onCreateView has set mViewFlow.
		if (mViewFlow != null) {
			mViewFlow.moveSmoothScroll(where);
		}
	}

	private void setCurTab() {

		// Each case colours one header green and shows its bar, and turns the other two black with
		// their bars gone; any position outside 0 to 2 falls back to the first tab's look.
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
	public void onResume() {
		super.onResume();
		// Reloads only when page 0 is current; the page is null until onCreateView has built it.
		if (mPublicAccountInfoView != null && mViewFlowPosition == 0) {
			mPublicAccountInfoView.GetAllPublicOrgMsgList(false);
		}
	}

	/**
	 * 返回ViewFlow
	 * 
	 * @return
	 */
	public ViewFlow getViewFlow() {
		return mViewFlow;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Each result is offered to the search and info pages first, whatever its request code.
		if (mPublicAccountSearchView != null) {
			mPublicAccountSearchView.onActivityResult(requestCode, resultCode, data);
		}
		if (mPublicAccountInfoView != null) {
			mPublicAccountInfoView.onActivityResult(requestCode, resultCode, data);
		}
		String cameraPath;
		// Only OK results reach the picture handling, and only for codes 3021 and 3023, with the
		// path read through the create page's mUploadPic.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode) {
			case 3021:
				// 图库选取图片
				cameraPath = publicAccountCreateView.mUploadPic.getGalleryPath(data);
				System.out.println("PHOTO_PICKED_WITH_DATA cameraPath : " + cameraPath);
				publicAccountCreateView.setImageView(cameraPath);
				break;
			case 3023:
				// 照相机程序返回
				cameraPath = publicAccountCreateView.mUploadPic.getCameraPath();
				System.out.println("CAMERA_WITH_DATA cameraPath : " + cameraPath);
				publicAccountCreateView.setImageView(cameraPath);
				break;
			default:
				break;
			}
		}
	}
	
}
