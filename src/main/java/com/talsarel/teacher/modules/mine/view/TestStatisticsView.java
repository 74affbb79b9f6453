/*
 * Shows a statistics list backed by fixed placeholder data, with pull-to-refresh in both
 * directions and a tap action that opens CourseStatisticalActivity. The adapter receives twenty
 * copies of the same string, so no request is made. Both refresh gestures only end the refresh,
 * and every item opens the same screen.
 */
package com.talsarel.teacher.modules.mine.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.mine.CourseStatisticalActivity;
import com.talsarel.teacher.modules.mine.adapter.TestStatisticsAdapter;

import java.util.Collections;

public class TestStatisticsView extends LinearLayout {

	private SchoolApplication mApplication;

	private Context mContext;
	private PullToRefreshListView mListView;
	private TestStatisticsAdapter mTestStatisticsAdapter;

	public TestStatisticsView(Context context) {
		super(context);
		init(context);
	}

	public TestStatisticsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;

		mApplication = (SchoolApplication) context.getApplicationContext();

		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.view_my_wrong, this, true);

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		ListView listView = mListView.getRefreshableView();
		listView.setDividerHeight(0);
		listView.setDivider(null);
		// BOTH enables pulling down and pulling up, and both gestures are handled in setListener.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);

		// Collections.nCopies returns an immutable list of 20 identical entries, so the adapter
		// cannot add or remove items from it.
		mTestStatisticsAdapter = new TestStatisticsAdapter(mContext, Collections.nCopies(20, "20"));
		mListView.setAdapter(mTestStatisticsAdapter);

		setListener();

	}

	/**
	 * Must run after mListView is assigned in init, because both listeners are registered on it.
	 */
	private void setListener() {

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Nothing is loaded on refresh, so the indicator is ended right away through a
				// posted Runnable instead of inside this callback.
				HandlerPostUI.getHandlerPostUI(new Runnable() {

					@Override
					public void run() {
						mListView.onRefreshComplete();
					}
				});

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up behaves the same as pulling down: it ends the refresh and changes no
				// data.
				HandlerPostUI.getHandlerPostUI(new Runnable() {

					@Override
					public void run() {
						mListView.onRefreshComplete();
					}
				});

			}

		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(mContext, CourseStatisticalActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

}
