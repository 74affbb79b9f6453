/*
 * Shows school tests in a pull-to-refresh list with a search box whose text is sent as the
 * exam-name filter on each request. Reloads, started by a pull-down, by refreshData or by the
 * search icon, reset page to 0 and replace the exams list, while pull-ups append the next page.
 * Replies pass through a LoadListener and a posted UiUpdater that unpacks SchoolExam data from a
 * SocketInfoResponse. Request errors are reported as toasts by an inline error listener.
 */
package com.talsarel.teacher.modules.questiontest.test_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.SchoolExam;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.http.request.SchoolTestRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.base.toast.ToastHelper;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.questiontest.adapter.SchoolTestAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class SchoolTest1View extends LinearLayout {
	private Context context;
	private SchoolApplication app;
	/**
	 * Reset to 0 on each reload and advanced by 10 per applied reply, so a reload followed by a
	 * pull-up sends 0 and then 10. The initial 1 is sent only if the first load is a pull-up.
	 */
	int page = 1;

	private EditText searchEdit;
	private ImageView searchIcon;
	private PullToRefreshListView listView;
	List<SchoolExam.Exam> exams = new ArrayList<SchoolExam.Exam>();
	SchoolTestAdapter adapter;

	/**
	 * examName is the last request argument; the two empty strings before it are sent unchanged on
	 * every call.
	 */
	private void loadExams(final boolean refresh, String examName) {

		if (!refresh) {
			page = 0;
		}
		ClientSession.getInstance().asynGetResponse(
				new SchoolTestRequest(app.sUser.getId(), page, 10, "", "",
						examName), new LoadListener(SchoolTest1View.this, refresh),new IErrorListener() {

					@Override
					public void onError(ErrorResponse response,
							BaseHttpRequest request, ControlRunnable runnable) {

						// A null error response shows nothing. Error type 100005 gets a fixed
						// message, and any other type shows the response's error description.
						if(response!=null){
							if(response.getErrorType()==100005){
								ToastHelper.getHandlerToastUI(context, "暂无更多测验信息");
							}else{
								ToastHelper.getHandlerToastUI(context, response.getErrorDesc());
							}
						}
					}
		});
	}

	private static class LoadListener implements IResponseListener {
		final SchoolTest1View view;
		final boolean refresh;

		LoadListener(final SchoolTest1View view, final boolean refresh) {
			this.view = view;
			this.refresh = refresh;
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

			/**
			 * Runs on the posted handler; page advances even when the returned exam array is
			 * empty.
			 */
			public void run() {
				listener.view.page += 10;

				if (listener.refresh) {
					listener.view.exams
							.addAll(Arrays
									.asList(((SchoolExam) ((SocketInfoResponse) response).data)
											.getExamList()));
				} else {
					listener.view.exams.clear();
					listener.view.exams
							.addAll(Arrays
									.asList(((SchoolExam) ((SocketInfoResponse) response).data)
											.getExamList()));

				}

				listener.view.adapter.notifyDataSetChanged();
			}

		}

	}

	private void init(Context context) {
		this.context = context;
		app = (SchoolApplication) context.getApplicationContext();
		LayoutInflater.from(this.context).inflate(R.layout.view_school_test,
				this, true);
		searchIcon = (ImageView) findViewById(R.id.iv_search);
		searchEdit = (EditText) findViewById(R.id.et_search);

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new SchoolTestAdapter(exams, this.context);
		listView.setAdapter(adapter);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				refreshData();
				listView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				// Sends the current search text even when it is empty, unlike the search icon,
				// which refuses empty input.
				loadExams(true, searchEdit.getText().toString());
				listView.onRefreshComplete();
			}
		});

		searchIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text shows a prompt instead of loading; any other text reloads from page
				// 0, filtered by that text.
				if (!searchEdit.getText().toString().equals("")) {
					loadExams(false, searchEdit.getText().toString());
				} else {
					ToastUtils.showCustomTextToast(context, "请输入搜索内容");
				}
			}
		});
	}

	public void refreshData() {
		// Uses whatever the search box holds, so an empty box requests with an empty name.
		loadExams(false, searchEdit.getText().toString());
	}

	public SchoolTest1View(Context context) {
		super(context);
		init(context);
	}

	public SchoolTest1View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

}
