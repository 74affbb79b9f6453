/*
 * Shows a pull-to-refresh list of evaluation records for one course, loaded 10 at a time.
 * ClientSession sends each request asynchronously, and the listeners hand the results to a
 * Handler, which changes the list and the adapter. refreshMode chooses between a full reload
 * (message 1, pull-down and first load) and an append (message 2, pull-up). A null list or an
 * error becomes message 3, which shows a toast. Pull-down resets offset to 0, and every successful
 * response advances it by 10.
 */
package com.talsarel.teacher.modules.course.item;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.EvaluateRecord;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.course.adapter.EvaluateRecordAdapter;
import com.talsarel.teacher.modules.course.request.EvaluateRecordRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 评价记录
 * 
 */
public class PingjiaRecordActivity extends BaseActivity {

	private SchoolApplication app;
	private PullToRefreshListView listView;
	private EvaluateRecordAdapter adapter;
	private List<EvaluateRecord> records = new ArrayList<EvaluateRecord>();
	/**
	 * "down" replaces the list, and any other value appends to it. The refresh listener sets it
	 * before each load.
	 */
	private String refreshMode = "down";// down and up
	private String courseId;
	/**
	 * Start index of the next page requested. It is advanced in the response listener, not when a
	 * request is sent.
	 */
	private int offset = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia_record);

		app = (SchoolApplication) this.getApplicationContext();
		courseId = getIntent().getStringExtra("courseid");
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH turns on the pull-down and pull-up callbacks registered in setListeners.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		setListeners();
		offset = 0;
		setTitleNavBar();
		// refreshMode still holds its initial "down", so the first page arrives as message 1 and
		// fills the empty list.
		loadRecords(app.sUser.getId(), courseId, offset);
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBar.setMessage("评价记录");
		titleNavBar.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PingjiaRecordActivity.this.finish();
			}
		});
		titleNavBar.setOkButtonVisibility(View.GONE);
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity. what 1
	 * replaces the records, 2 appends, and 3 shows a toast.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1 :

					records.clear();
					// msg.obj is the ArrayList built in loadRecords, so this cast holds for
					// messages 1 and 2.
					records.addAll((ArrayList<EvaluateRecord>) msg.obj);

					// A new adapter is built on every full reload. Case 2 builds one if no
					// earlier case 1 has.
					adapter = null;
					adapter = new EvaluateRecordAdapter(PingjiaRecordActivity.this, records);
					listView.setAdapter(adapter);
					listView.onRefreshComplete();

					break;
				case 2 :

					records.addAll((ArrayList<EvaluateRecord>) msg.obj);
					if (adapter == null) {
						adapter = new EvaluateRecordAdapter(PingjiaRecordActivity.this, records);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					listView.onRefreshComplete();
					break;
				case 3 :
					ToastUtils.showCustomTextToast(PingjiaRecordActivity.this, msg.obj != null ? (String) msg.obj : "暂无数据");
					// Every branch calls onRefreshComplete, so the pull indicator stops whatever
					// the outcome.
					listView.onRefreshComplete();
					break;
			}
		}

	};

	/**
	 * 获取评价记录
	 * 
	 * @param userId
	 * @param courseId
	 * @param offset
	 */
	private void loadRecords(String userId, String courseId, int offset) {
		// Page size is fixed at 10. The request starts at the offset the caller passes in.
		EvaluateRecordRequest mRequest = new EvaluateRecordRequest(userId, courseId, offset, 10);
		IResponseListener mResponseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest mRequest, ControlRunnable control) {
				ListResponse response2 = (ListResponse) response;
				List<EvaluateRecord> evaluateRecords = response2.list;
				ArrayList<EvaluateRecord> list = new ArrayList<EvaluateRecord>();
				list.clear();
				// Advances by 10 even when the list is null or shorter than a page. For example,
				// the first load moves offset from 0 to 10, so the next pull-up asks for records
				// from 10.
				PingjiaRecordActivity.this.offset += 10;
				// A null list produces message 3. An empty but non-null list still goes through
				// message 1 or 2, and under "down" that clears the list on screen.
				if (evaluateRecords != null) {
					for (EvaluateRecord session : evaluateRecords) {
						list.add(session);
					}
					// refreshMode is read when the response arrives, so it reflects the most
					// recent pull gesture.
					if ("down".equals(refreshMode)) {
						handler.sendMessage(handler.obtainMessage(1, list));
					} else {
						handler.sendMessage(handler.obtainMessage(2, list));
					}
				} else {
					handler.sendMessage(handler.obtainMessage(3, "暂无记录"));
				}
			}
		};

		IErrorListener mErrorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest mRequest, ControlRunnable control) {
				if (response != null) {

					// Error type 100005 is shown as "暂无记录"; any other error shows the server's
					// description.
					if (response.getErrorType() == 100005) {
						handler.sendMessage(handler.obtainMessage(3, "暂无记录"));
					} else {
						handler.sendMessage(handler.obtainMessage(3, response.getErrorDesc()));
					}
				}
			}

		};
		ClientSession.getInstance().asynGetResponse(mRequest, mResponseListener, mErrorListener);
	}

	private void setListeners() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshMode = "down";
				// Resetting to 0 makes a pull-down reload start from the first page.
				offset = 0;
				loadRecords(app.getCurrentUserId(), courseId, offset);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshMode = "up";
				// Pull-up keeps the current offset, so it asks for the page after those already
				// loaded.
				loadRecords(app.getCurrentUserId(), courseId, offset);
			}
		});
	}

}
