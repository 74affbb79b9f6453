/*
 * Shows a pull-to-refresh list of evaluation records for one course, loaded ten at a time. The
 * course name and the three ids used by every request come from the launching intent. Pulling down
 * reloads from offset 0 and replaces the list, pulling up asks for the next page at the current
 * list size and appends, and both end the refresh animation on success or error. The records list
 * is shared by loadRecords and the inner adapter, which reads it directly.
 */
package com.talsarel.teacher.modules.course.item;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.CollegeRecordData;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.course.request.CollegeRecordRequest;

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
 * 大学被评记录: who evaluated the course's lessons (督导, 同行 ...), when, the score and the comment, a
 * page of 10 at a time.
 */
public class CollegeRecordActivity extends BaseActivity {
	/**
	 * Number of records asked for per request, for the first page and for each page after it.
	 */
	private static final int PAGE_SIZE = 10;

	private PullToRefreshListView listView;
	private List<CollegeRecordData> records = new ArrayList<CollegeRecordData>();
	private BaseAdapter adapter;
	/**
	 * Read once from intent extras in onCreate and passed unchanged to every request.
	 */
	private String courseUUId, xkhId, xqCode;

	private final class RecordAdapter extends BaseAdapter {
		public int getCount() {
			return records.size();
		}

		public Object getItem(int position) {
			return records.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// convertView is reused when present, and every field is set below on each call,
				// so a recycled row keeps none of the old record's text.
				convertView = View.inflate(mContext, R.layout.item_college_record, null);
			}
			CollegeRecordData record = records.get(position);
			((TextView) convertView.findViewById(R.id.tv_kp_user)).setText("考评人:" + record.getKpUserName() + "(" + record.getShowRoleName() + ")");
			((TextView) convertView.findViewById(R.id.tv_time)).setText("听课时间:" + record.getvDate() + " " + record.getwTime());
			((TextView) convertView.findViewById(R.id.tv_score)).setText("得分:" + record.getSumKhScore());
			((TextView) convertView.findViewById(R.id.tv_content)).setText(record.getEvalContent());
			return convertView;
		}
	}

	private void loadRecords(final boolean more) {
		// The offset is the number already loaded: with 20 records shown, a pull-up asks for 10
		// from offset 20, while a pull-down always asks from 0.
		CollegeRecordRequest request = new CollegeRecordRequest(courseUUId, xkhId, xqCode, more ? records.size() : 0, PAGE_SIZE);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// Clearing happens only when the response arrives, so the old rows stay visible
				// during a reload.
				if (!more) {
					records.clear();
				}
				for (Object record : ((ListResponse<?>) response).list) {
					records.add((CollegeRecordData) record);
				}
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// The refresh animation is ended before anything else, even when the error object
				// is null.
				listView.onRefreshComplete();
				if (response != null) {
					// Error type 100005 shows a fixed text chosen by direction, "没有更多记录了" for a
					// page and "暂无被评记录" for the first load; other types show the server's
					// description, and a null error shows nothing.
					ToastUtils.showCustomTextToast(mContext, response.getErrorType() == 100005 ? (more ? "没有更多记录了" : "暂无被评记录") : response.getErrorDesc());
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_college_record);
		courseUUId = getIntent().getStringExtra("courseUUId");
		xkhId = getIntent().getStringExtra("xkhId");
		xqCode = getIntent().getStringExtra("xqCode");
		TitleNavBarView titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBar.setMessage(getIntent().getStringExtra("courseName") + " 被评记录");
		titleNavBar.setOkButtonVisibility(View.GONE);
		titleNavBar.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH turns on both gestures, which map to loadRecords(false) and loadRecords(true)
		// below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new RecordAdapter();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadRecords(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadRecords(true);
			}
		});
		// The first page loads straight away, without waiting for a pull.
		loadRecords(false);
	}
}
