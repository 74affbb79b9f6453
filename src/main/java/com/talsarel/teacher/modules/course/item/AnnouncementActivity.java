/*
 * Shows the notices of one course and offers a publish button that opens PreviewNoticeActivity in
 * "add" mode. Notices are fetched again on every onResume, so coming back from publishing shows
 * the new list. Network callbacks only send messages to a Handler, and that Handler alone changes
 * the notices list shared with NoticeAdapter.
 */
package com.talsarel.teacher.modules.course.item;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.NoticeData;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.adapter.NoticeAdapter;
import com.talsarel.teacher.modules.course.request.NoticeRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class AnnouncementActivity extends BaseActivity {
	private ListView listView;
	private NoticeAdapter adapter;
	private String courseId;

	/**
	 * The same list instance is given to NoticeAdapter in onCreate. It must be changed in place;
	 * assigning a new list here would leave the adapter showing the old one.
	 */
	private List<NoticeData> notices = new ArrayList<NoticeData>();
	/**
	 * 0 replaces the list with msg.obj and refreshes it. 1 always shows the fixed "no data" text; msg.obj is not read.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				notices.clear();
				notices.addAll((List<NoticeData>) msg.obj);
				adapter.notifyDataSetChanged();
				break;
			case 1:
				ToastUtils.showCustomTextToast(context, "暂无数据");
				break;
			}
		}
	};

	private void loadNotices() {
		NoticeRequest noticeRequest = new NoticeRequest(appSession.getCurrentUserId(), courseId);
		IResponseListener responseListener = new IResponseListener() {			
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable cr) {				
				// The response is assumed to be a ListResponse; each item is cast to NoticeData
				// below.
				List<Object> items = ((ListResponse) response).items;
				
				// The list is cleared even when items is null. In that case an empty list is
				// posted before message 1.
				List<NoticeData> loaded = new ArrayList<NoticeData>();
				if (items != null) {
					for (Object obj : items) {
						loaded.add((NoticeData) obj);
					}
					// A new list is sent as msg.obj, so the handler copies it into notices on its
					// own thread.
					handler.sendMessage(handler.obtainMessage(0, loaded));
				} else {
					handler.sendMessage(handler.obtainMessage(0, loaded));
					handler.sendMessage(handler.obtainMessage(1, "暂无数据"));
				}
			}
		};
		
		IErrorListener errorListener = new IErrorListener() {			
			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable cr) {
				// A null error response changes nothing: the list keeps its old content and no
				// text is shown.
				if (response != null) {
					if (response.getErrorType() == 100005)
						handler.sendMessage(handler.obtainMessage(1, response.getErrorDesc()));
					else
						handler.sendMessage(handler.obtainMessage(1, response.getErrorDesc()));
				}
			}
		};
		
		ClientSession.getInstance().asynGetResponse(noticeRequest, responseListener, errorListener);
		
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("公告");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnnouncementActivity.this.finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.VISIBLE);
		// The publish screen gets type "add", the current user id and this course's id.
		titleNavBarView.setOkButton("发布", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PreviewNoticeActivity.class);
				intent.putExtra("type", "add");
				intent.putExtra("userId", appSession.getCurrentUserId());
				intent.putExtra("courseId", courseId);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announcement);
		listView = (ListView) findViewById(R.id.listview_announcement);
		// courseId comes from the "courseId" extra and is used both by the notice request and by
		// the publish intent.
		courseId = getIntent().getStringExtra("courseId");
		adapter = new NoticeAdapter(context, notices);
		listView.setAdapter(adapter);
		setTitleNavBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here instead of in onCreate also covers the first display, because onResume
		// always follows onCreate.
		loadNotices();
	}

}
