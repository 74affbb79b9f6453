/*
 * Shows the answers students gave to one question as a pull-to-refresh list, loaded 10 rows per
 * page. onCreate reads the question extras and loads the first page. Pulling down reloads from
 * page 1, and pulling up appends the next page. loadAnswerStudents sends an async request, and its
 * callbacks post to messageHandler: 1 replaces the list, 2 appends, 3 shows a toast. Every case
 * ends the refresh. pageIndex, loadDirection, noMorePages and showLoading are shared by the pull
 * listeners and the response callback. Tapping a row opens a detail screen, and an OK result marks
 * that student as read.
 */
package com.talsarel.teacher.modules.questiontest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.AnswerStudent;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.h.w.AnswerStudentListRequest;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.listener.ItemClickListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.questiontest.f.AnswerStudentAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/** 主观题统计结果 */
public class ResultZgtActivity extends BaseActivity {

	/**
	 * Set to pull in both directions in onCreate, so it fires both the refresh and the load-more
	 * callbacks.
	 */
	private PullToRefreshListView listView;

	/**
	 * The adapter is built on this list, so the handler changes it in place rather than swapping
	 * it. Item clicks and onActivityResult index into it by position.
	 */
	private List<AnswerStudent> answerStudents = new ArrayList<>();
	private AnswerStudentAdapter adapter;
	/**
	 * The 1-based page to request next. Pull-down resets it to 1, and the response callback
	 * advances it.
	 */
	private int pageIndex = 1;
	/**
	 * True only for the first load from onCreate, where it picks the three-argument
	 * asynGetResponse. Both pull handlers clear it, so later loads pass null as the fourth
	 * argument.
	 */
	private boolean showLoading = true;
	/**
	 * Either "down" or "up". The response callback reads it to choose between replacing the list
	 * (message 1) and appending to it (message 2).
	 */
	private String loadDirection = "down";
	/**
	 * Worked out before pageIndex advances. For example, pageIndex 3 with totalCount 23 gives 30
	 * >= 23, so it is true.
	 */
	private boolean noMorePages = false;
	private String questionCode;
	private String questionTitle;
	private String answerContent;

	/**
	 * Builds a request for one page of 10 rows. Nothing is returned: results and errors reach the
	 * screen only as messages to messageHandler.
	 */
	private void loadAnswerStudents(String userId, String tqCode, String tqTitle, String questionFlag, int pageIndex) {
		AnswerStudentListRequest answerStudentListRequest = new AnswerStudentListRequest(userId, tqCode, tqTitle,
				questionFlag, pageIndex, 10);

		IResponseListener responseListener = new IResponseListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {

				// The cast assumes this request always answers with a ListResponse.
				ListResponse response = (ListResponse) baseResponse;

				ArrayList<AnswerStudent> stList = new ArrayList<>();
				if (response.dataList != null) {
					
					// Pages hold 10 rows, so this 10 must match the page size passed to the
					// request. Rounds up, e.g. totalCount 23 gives 2 full pages plus a remainder
					// of 3, so 3 pages. pageIndex then moves to the next page to fetch, but never
					// past the last one; once the last page is loaded, pulling up fetches nothing. A
					// totalCount of 0 leaves pageIndex at 0.
					noMorePages = ResultZgtActivity.this.pageIndex * 10 >= response.totalCount;
					int totalPage = response.totalCount / 10;
					if (response.totalCount % 10 != 0) {
						totalPage += 1;
						if (ResultZgtActivity.this.pageIndex < totalPage) {
							ResultZgtActivity.this.pageIndex++;
						} else {
							ResultZgtActivity.this.pageIndex = totalPage;
						}
					} else {
						if (ResultZgtActivity.this.pageIndex < totalPage) {
							ResultZgtActivity.this.pageIndex++;
						} else {
							ResultZgtActivity.this.pageIndex = totalPage;
						}
					}
					
					// The unchecked cast assumes every element of dataList is an AnswerStudent.
					// The rows are copied into a fresh list that becomes the message payload.
					for (AnswerStudent studentinfo : (List<AnswerStudent>) response.dataList) {
						stList.add(studentinfo);
					}
					// The direction that was recorded when the pull began decides whether the page
					// replaces the list or is added to its end.
					if ("down".equals(loadDirection)) {
						messageHandler.sendMessage(messageHandler.obtainMessage(1, stList));
					} else {
						messageHandler.sendMessage(messageHandler.obtainMessage(2, stList));
					}
				} else {
					// A null data list leaves the shown rows untouched and only shows the toast.
					messageHandler.sendMessage(messageHandler.obtainMessage(3, "没有学生答题"));
				}
			}

		};

		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlRunnable) {
				if (error != null) {
					// Error type 100005 gets the same no-answers text as a null data list. Any
					// other error shows its own description.
					if (error.getErrorType() == 100005) {
						messageHandler.sendMessage(messageHandler.obtainMessage(3, "没有学生答题"));
					} else {
						messageHandler.sendMessage(messageHandler.obtainMessage(3, error.getErrorDesc()));
					}
				}

			}
		};

		if (!showLoading) {
			ClientSession.getInstance().asynGetResponse(answerStudentListRequest, responseListener, errorListener, null);
		} else {
			ClientSession.getInstance().asynGetResponse(answerStudentListRequest, responseListener, errorListener);
		}
	}

	/**
	 * Created as a field while the activity is built, so it runs its messages on the main thread.
	 * That is where the list and adapter may be touched.
	 */
	Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Clears and refills the same list, then builds and sets a new adapter, so the
				// first or refreshed page always starts from an empty list.
				answerStudents.clear();
				answerStudents.addAll((ArrayList<AnswerStudent>) msg.obj);
				adapter = null;
				adapter = new AnswerStudentAdapter(ResultZgtActivity.this, answerStudents);
				listView.setAdapter(adapter);
				listView.onRefreshComplete();
				break;

			case 2:
				// Appends to the list. The adapter stays null until a message 1 has arrived, and
				// in that case only the refresh is ended. An empty payload just closes the pull
				// indicator.
				answerStudents.addAll((ArrayList<AnswerStudent>) msg.obj);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				listView.onRefreshComplete();
				break;

			case 3:
				// The shown list is kept as it was, and only the message text is shown.
				ToastUtils.showCustomTextToast(ResultZgtActivity.this.context, msg.obj.toString());
				listView.onRefreshComplete();
				break;
			}
		}

	};

	/** 初始化加载监听事件 */
	private void initListeners() {

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDirection = "down";
				// Pull-down always starts again from the first page.
				pageIndex = 1;
				showLoading = false;
				loadAnswerStudents(appSession.getCurrentUserId(), questionCode, questionTitle, answerContent, pageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDirection = "up";
				showLoading = false;
				// Once every page is loaded, no request is sent. An empty append is posted so the
				// pull-up indicator still closes.
				if (noMorePages) {
					messageHandler.sendMessage(messageHandler.obtainMessage(2, new ArrayList<AnswerStudent>()));
					return;
				}
				loadAnswerStudents(appSession.getCurrentUserId(), questionCode, questionTitle, answerContent, pageIndex);

			}
		});

		listView.setOnItemClickListener(new ItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position) {
				Intent intent = new Intent(ResultZgtActivity.this, ZGTDetailsActivity.class);
				// Request code 1001 is the code matched in onActivityResult to mark the returned
				// student as read.
				intent.putExtra("student", (Serializable) answerStudents.get(position));
				startActivityForResult(intent, 1001);
			}
		});

	}

	/** 设置导航条 */
	private void setTitleNavBar() {
		TitleNavBarView navBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		navBarView.setMessage("统计结果");

		navBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The OK button is hidden but, unlike GONE, still takes up its space in the bar.
		navBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1001:
				// The returned student is matched by id against each loaded row. Every match gets
				// isRead "1", and the adapter is refreshed.
				AnswerStudent student = (AnswerStudent) data.getSerializableExtra("student");
				String id = student.getId();
				for (AnswerStudent s : answerStudents) {
					if (id.equals(s.getId())) {
						s.setIsRead("1");
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zgt_result);
		
		Intent intent = getIntent();
		questionCode = intent.getStringExtra("code");
		questionTitle = intent.getStringExtra("question");
		answerContent = intent.getStringExtra("answer");

		listView = (PullToRefreshListView) findViewById(R.id.student_lv);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		
		setTitleNavBar();
		initListeners();

		// The first load uses pageIndex 1 and showLoading true.
		loadAnswerStudents(appSession.getCurrentUserId(), questionCode, questionTitle, answerContent, pageIndex);
	}
}
