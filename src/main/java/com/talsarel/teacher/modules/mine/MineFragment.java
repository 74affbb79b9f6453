/*
 * Builds the mine tab as three pages in a ViewFlow under a strip of three tabs, with each side
 * keeping the other in step. Swiping a page fires onSwitched, which highlights its tab. Tapping a
 * tab scrolls the flow to that page and highlights it at once. On creation it requests the user's
 * courses asynchronously and replaces the third page's list with their names once the response is
 * handled. onDestroyView releases the course page.
 */
package com.talsarel.teacher.modules.mine;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.TeacherCourse;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow.ViewSwitchListener;
import com.talsarel.teacher.modules.base.view.viewflow.adapter.ViewFlowAdapter;
import com.talsarel.teacher.modules.mine.adapter.MyWrongAdapter;
import com.talsarel.teacher.modules.mine.view.MyCourseView;
import com.talsarel.teacher.modules.mine.view.TestStatisticsView;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.homepage.GetTeacherCourseRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * The 我的 tab: a three-tab strip over a ViewFlow of the mine panels: 我的课程 (MyCourseView), 测验统计
 * (TestStatisticsView) and 我的错题 (the teacher's courses, each opening to its wrong questions).
 */
public class MineFragment extends Fragment {

	/**
	 * The three id arrays are parallel: index i covers tab i, which matches page i in the
	 * ViewFlow, so their lengths and order must agree with the page array.
	 */
	private final int[] mTabLayoutIds = { R.id.mineTab1Layout, R.id.mineTab2Layout, R.id.mineTab3Layout };
	private final int[] mTabTextIds = { R.id.mineTab1TextView, R.id.mineTab2TextView, R.id.mineTab3TextView };
	private final int[] mTabBarIds = { R.id.mineTab1BarView, R.id.mineTab2BarView, R.id.mineTab3BarView };

	private View mView;
	private ViewFlow mViewFlow;
	private MyCourseView mMyCourseView;
	/**
	 * The data behind MyWrongAdapter, filled only inside the course response runnable; the adapter
	 * is notified after each refill.
	 */
	private final List<String> mWrongList = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_mine, container, false);
		TitleNavBarView titleNavBarView = (TitleNavBarView) mView.findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("我的");
		titleNavBarView.setCancelButtonVisibility(View.INVISIBLE);
		// The cast requires the host activity to be MainActivity, which shows the popup anchored
		// to the pressed button.
		titleNavBarView.setOkButton("", R.drawable.btn_more_xml, new OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).showPopupWindow(v);
			}
		});

		mMyCourseView = new MyCourseView(getActivity());
		ListView wrongListView = new ListView(getActivity());
		final MyWrongAdapter wrongAdapter = new MyWrongAdapter(getActivity(), mWrongList);
		wrongListView.setAdapter(wrongAdapter);
		mViewFlow = (ViewFlow) mView.findViewById(R.id.viewflow);
		// The page order here must match the tab order, and 0 opens the course page first.
		mViewFlow.setAdapter(new ViewFlowAdapter(getActivity(),
				new View[] { mMyCourseView, new TestStatisticsView(getActivity()), wrongListView }), 0);
		mViewFlow.setOnViewSwitchListener(new ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position, int duration) {
				setCurTab(position);
			}
		});
		// Each listener captures its own final copy of the index, because the loop variable cannot
		// be used from an anonymous class.
		for (int i = 0; i < mTabLayoutIds.length; i++) {
			final int position = i;
			mView.findViewById(mTabLayoutIds[i]).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewFlow.moveSmoothScroll(position);
					setCurTab(position);
				}
			});
		}
		// Sets the first highlight before any swipe or tap, matching the flow's starting page 0.
		setCurTab(0);

		SchoolApplication application = (SchoolApplication) getActivity().getApplicationContext();
		// The user's id is passed in two argument positions, along with "0" and "100"; the
		// response arrives later on the listener.
		ClientSession.getInstance().asynGetResponse(new GetTeacherCourseRequest(application.sUser.getId(), "0", "100", application.sUser.getId()),
				new IResponseListener() {
					@Override
					public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
						// The list update is wrapped in a Runnable handed to HandlerPostUI instead
						// of running directly in the network callback.
						HandlerPostUI.getHandlerPostUI(new Runnable() {
							@Override
							public void run() {
								// A non-list response or a null list leaves the current names
								// untouched. Otherwise the list is cleared and refilled with
								// course names in response order, keeping duplicates.
								if (response instanceof BaseListResponse && ((BaseListResponse<TeacherCourse>) response).list != null) {
									mWrongList.clear();
									for (TeacherCourse course : ((BaseListResponse<TeacherCourse>) response).list) {
										mWrongList.add(course.getCourseName());
									}
									wrongAdapter.notifyDataSetChanged();
								}
							}
						});
					}
				});
		return mView;
	}

	/** highlights the tab of the page shown */
	private void setCurTab(int position) {
		// The chosen tab gets selected green text and a visible bar, and every other tab gets
		// black text with its bar GONE; a position outside 0 to 2 leaves all tabs unhighlighted.
		for (int i = 0; i < mTabLayoutIds.length; i++) {
			TextView textView = (TextView) mView.findViewById(mTabTextIds[i]);
			textView.setSelected(i == position);
			textView.setTextColor(getResources().getColor(i == position ? R.color.text_color_green_45B035 : R.color.black));
			mView.findViewById(mTabBarIds[i]).setVisibility(i == position ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		// Releases the course page's resources before the fragment's view is torn down.
		mMyCourseView.onDestroy();
		super.onDestroyView();
	}
}
