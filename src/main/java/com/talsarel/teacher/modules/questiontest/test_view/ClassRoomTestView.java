/*
 * Shows a teacher's classroom tests in a pull-to-refresh expandable list, fetched ten at a time
 * for the signed-in user's id. Pulling down or calling refreshData reloads from page 1 and
 * replaces the list, and pulling up asks for the current page value and appends. Each request gets
 * a LoadListener that keeps the sequence number current when it was made. Its reply is posted as a
 * UiUpdater, which drops it if a newer request has been sent since, and otherwise advances page
 * and changes the shared tests list that the adapter reads.
 */
package com.talsarel.teacher.modules.questiontest.test_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.MyTest;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.request.ClassRoomTestRequest;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshExpandableListView;
import com.talsarel.teacher.modules.questiontest.adapter.ClassRoomTestAdapter;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class ClassRoomTestView extends LinearLayout {
	private PullToRefreshExpandableListView listView;
	private Context context;
	private SchoolApplication app;
	/**
	 * Start value sent by the next request; it moves only when a current reply is applied, so a
	 * pull-up sent before the previous reply arrives repeats the same value.
	 */
	int page = 1;
	/** Raised on every request; only the latest request's response is used. */
	int loadSeq = 0;
	/**
	 * Backing list shared with the adapter; it changes only inside UiUpdater.run, which then calls
	 * notifyDataSetChanged.
	 */
	List<MyTest> tests = new ArrayList<MyTest>();
	ClassRoomTestAdapter adapter;

	/**
	 * refresh true means append the next page; false means restart at page 1 and replace the list.
	 */
	private void loadTests(final boolean refresh) {
		if (!refresh) {
			page = 1;
		}
		// Incremented before the listener is built, so the listener's captured seq equals this
		// request's own number.
		loadSeq++;

		ClientSession.getInstance().asynGetResponse(
				new ClassRoomTestRequest(app.sUser.getId(), page, 10),
				new LoadListener(ClassRoomTestView.this, refresh));
	}

	private static class LoadListener implements IResponseListener {
		final ClassRoomTestView view;
		final boolean refresh;
		final int seq;

		LoadListener(final ClassRoomTestView view, final boolean refresh) {
			this.view = view;
			this.refresh = refresh;
			// Example: a reload captures 1, and a pull-up sent before that reply arrives captures
			// 2, so the reply for 1 is ignored in run.
			this.seq = view.loadSeq;
		}

		@Override
		public void onResponse(final BaseHttpResponse response,
				final BaseHttpRequest request, final ControlRunnable runnable) {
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
				if (listener.seq != listener.view.loadSeq) {
					return;
				}
				// Raised before the list changes, once per current response whatever its size. A
				// reload followed by two pull-ups sends 1, 11, 21.
				listener.view.page += 10;

				// Pull-up replies append, while reloads clear first so the list holds only the
				// first page.
				if (listener.refresh) {
					listener.view.tests
							.addAll(((ListResponse) response).list);
				} else {
					listener.view.tests.clear();
					listener.view.tests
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
				R.layout.view_question_test_list, this, true);

		listView = (PullToRefreshExpandableListView) findViewById(R.id.mExpandableListView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setGroupIndicator(null);
		listView.getRefreshableView().setDivider(
				getResources().getDrawable(R.drawable.divider));
		listView.getRefreshableView().setChildDivider(
				getResources().getDrawable(R.drawable.divider));
		listView.getRefreshableView().setDividerHeight(1);
		adapter = new ClassRoomTestAdapter(this.context, tests);
		listView.getRefreshableView().setAdapter(adapter);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				refreshData();
				// Closes the pull indicator at once; the asynchronous reply is handled later by
				// UiUpdater.
				listView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				loadTests(true);
				listView.onRefreshComplete();
			}
		});
	}

	public void refreshData() {
		loadTests(false);
	}

	public ClassRoomTestView(Context context) {
		super(context);
		init(context);
	}

	public ClassRoomTestView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

}
