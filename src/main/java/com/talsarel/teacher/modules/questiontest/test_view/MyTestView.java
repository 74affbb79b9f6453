/*
 * Shows the teacher's own tests in a pull-to-refresh expandable list, with a button that opens
 * NewTestActivity. Loading works in pages of ten for the signed-in user: pulling down or calling
 * refreshData restarts from page 1 and replaces the exams list, and pulling up requests the
 * current page value and appends. Each reply goes through a LoadListener and is posted as a
 * UiUpdater, which advances page by 10 and updates the exams list that the adapter reads. No
 * request number is kept, so every reply is applied in the order its UiUpdater runs.
 */
package com.talsarel.teacher.modules.questiontest.test_view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.MyTest;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.request.MyTestRequest;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshExpandableListView;
import com.talsarel.teacher.modules.homepage.TextActivity;
import com.talsarel.teacher.modules.questiontest.NewTestActivity;
import com.talsarel.teacher.modules.questiontest.adapter.MyTestAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class MyTestView extends LinearLayout {
	private PullToRefreshExpandableListView listView;
	private Button newTestButton;
	private Context context;
	private SchoolApplication app;
	/**
	 * Set by the constructor that takes a TextActivity, or taken from the context when that is a
	 * TextActivity. The new-test button depends on it.
	 */
	private TextActivity activity;
	/**
	 * Start value for the next request: 1 after a reload, then 11 and 21 as replies are applied;
	 * it does not move when a request is sent.
	 */
	int page = 1;
	/**
	 * Backing list handed to MyTestAdapter; it is changed in UiUpdater.run, and each change is
	 * followed by notifyDataSetChanged.
	 */
	List<MyTest.Exam> exams = new ArrayList<MyTest.Exam>();
	MyTestAdapter adapter;

	private void loadTests(final boolean refresh) {
		if (!refresh) {
			page = 1;
		}

		ClientSession.getInstance().asynGetResponse(
				new MyTestRequest(app.sUser.getId(), page, 10),
				new LoadListener(MyTestView.this, refresh));
	}

	private static class LoadListener implements IResponseListener {
		final MyTestView view;
		/**
		 * true for a pull-up, which appends; false for a reload, which replaces.
		 */
		final boolean refresh;

		LoadListener(final MyTestView view, final boolean refresh) {
			this.view = view;
			this.refresh = refresh;
		}

		@Override
		public void onResponse(final BaseHttpResponse response,
				final BaseHttpRequest request, final ControlRunnable runnable) {
			// Defers the list change to a Runnable posted through HandlerUtil instead of changing
			// it inside the network callback.
			HandlerUtil.getHandlerPostUI(new UiUpdater(LoadListener.this,
					response));
		}

		private static class UiUpdater implements Runnable {
			final LoadListener listener;
			final BaseHttpResponse response;

			UiUpdater(final LoadListener listener,
					final BaseHttpResponse response) {
				this.listener = listener;
				this.response = response;
			}

			@Override
			public void run() {
				// Advanced for every reply, before the list is touched and regardless of how many
				// items came back.
				listener.view.page += 10;

				if (listener.refresh) {
					listener.view.exams
							.addAll(((ListResponse) response).list);
				} else {
					listener.view.exams.clear();
					listener.view.exams
							.addAll(((ListResponse) response).list);

				}

				listener.view.adapter.notifyDataSetChanged();
			}

		}

	}

	private void init(Context context) {
		this.context = context;
		app = (SchoolApplication) context.getApplicationContext();
		LayoutInflater.from(this.context).inflate(
				R.layout.view_my_question_test, this, true);

		newTestButton = (Button) findViewById(R.id.b_new_text_group);

		listView = (PullToRefreshExpandableListView) findViewById(R.id.mExpandableListView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setGroupIndicator(null);
		listView.getRefreshableView().setDivider(
				getResources().getDrawable(R.drawable.divider));
		listView.getRefreshableView().setChildDivider(
				getResources().getDrawable(R.drawable.divider));
		listView.getRefreshableView().setDividerHeight(1);
		adapter = new MyTestAdapter(this.context, exams);
		listView.getRefreshableView().setAdapter(adapter);

		// Runs only after the views are found and the adapter is set, because the listeners use
		// newTestButton and listView.
		bindListeners();
	}

	private void bindListeners() {
		newTestButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent addTest = new Intent(context, NewTestActivity.class);
				// Course id is passed as the string "0". The start goes through the stored
				// TextActivity with request code 0, so its result comes back to that activity.
				addTest.putExtra("courseId", "0");
				activity.startActivityForResult(addTest, 0);
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				refreshData();
				// Closes the pull indicator at once; the reply is applied later by UiUpdater.
				listView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				loadTests(true);
				listView.onRefreshComplete();
			}
		});

		listView.getRefreshableView().setOnChildClickListener(
				new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						// Only calls the application's repeated-click guard. Returning false
						// leaves the click unconsumed, so the list's default child handling still
						// runs.
						app.PreventRepeatedClick();
						return false;
					}
				});
	}

	public void refreshData() {
		loadTests(false);
	}

	public MyTestView(Context context, TextActivity activity) {
		super(context);
		this.activity = activity;
		init(context);
	}

	public MyTestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof TextActivity) {
			this.activity = (TextActivity) context;
		}
		init(context);
	}

}
