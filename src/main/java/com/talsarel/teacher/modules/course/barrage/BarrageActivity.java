/*
 * Shows a course's comment stream in a list, fetched page by page, with the server's total count
 * polled in the background. The first page is requested with an empty offset, and later pages pass
 * the number already loaded; each page is appended to the shared barrages list that the adapter
 * displays. The network callbacks post codes to the handler rather than changing views themselves:
 * 1 refreshes the list, 2 shows the empty image, 3 reveals a load-more text when the total exceeds
 * what is loaded, and 4 requests the total again. A timer that runs from onResume to onStop keeps
 * code 4 coming.
 */
package com.talsarel.teacher.modules.course.barrage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.BarrageData;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.StatusResponse;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.request.BarrageCountRequest;
import com.talsarel.teacher.modules.course.request.BarrageListRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 弹幕
 * 
 * 
 */
public class BarrageActivity extends BaseActivity {
	private TextView barrageTextView;
	private ImageView barrageImage;
	private ListView barrageList;
	private String courseId;
	private List<BarrageData> barrages = new ArrayList<BarrageData>();
	private BarrageAdapter adapter;
	/**
	 * Latest total reported by the server; it is compared with barrages.size() to decide whether
	 * more comments remain.
	 */
	private int barrageCount;
	private Timer timer;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				// Selecting a position equal to the list size moves the view to the newest entry
				// at the bottom.
				barrageList.setSelection(barrages.size());
				break;
			case 2:
				barrageList.setVisibility(View.GONE);
				barrageImage.setVisibility(View.VISIBLE);
				break;
			case 3:
				// For example, a total of 25 with 20 loaded shows the load-more text, while 20 of
				// 20 leaves it as it is; the text is hidden only by its own click.
				if (barrages != null && barrageCount > barrages.size()) {
					barrageTextView.setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				loadBarrageCount();
				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		barrageTextView = (TextView) findViewById(R.id.tv_barrage);
		barrageImage = (ImageView) findViewById(R.id.iv_barrage);
		barrageList = (ListView) findViewById(R.id.listview);
		courseId = getIntent().getStringExtra("courseId");
		adapter = new BarrageAdapter(mContext, barrages);
		barrageList.setAdapter(adapter);
		barrageTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (barrages != null) {
					// The offset is the count already loaded, so with 20 items the next request
					// passes "20"; the text then stays hidden until a later count reply shows it
					// again.
					loadBarrages(String.valueOf(barrages.size()));
					barrageTextView.setVisibility(View.GONE);
				}
			}
		});
		// An empty offset asks for the first page.
		loadBarrages("");
	}

	private void loadBarrageCount() {
		// No error listener is passed here, so barrageCount changes only through a successful
		// response.
		BarrageCountRequest request = new BarrageCountRequest(appSession.sUser.getId(), courseId);
		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
				StatusResponse response = (StatusResponse) baseResponse;
				if (response != null) {
					barrageCount = response.count;
					handler.sendEmptyMessage(3);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener, null, null);
	}

	private void loadBarrages(String count) {
		BarrageListRequest request = new BarrageListRequest(appSession.sUser.getId(), courseId, count);
		IResponseListener listener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest request, ControlRunnable controlRunnable) {
				ListResponse response = (ListResponse) baseResponse;
				List<BarrageData> result = new ArrayList<BarrageData>();
				// A null or empty list shows the empty-state image instead of the list only when
				// nothing has been loaded yet.
				if (response.list != null && response.list.size() > 0) {
					// The new page is copied and then appended, so earlier pages keep their places
					// and the new items come after them.
					for (BarrageData item : (List<BarrageData>) response.list) {
						result.add(item);
					}
					barrages.addAll(result);
					handler.sendEmptyMessage(1);
				} else if (barrages.isEmpty()) {
					handler.sendEmptyMessage(2);
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// An empty later page arrives here as no-data too, and keeps the loaded list.
				if (response != null && barrages.isEmpty()) {
					handler.sendEmptyMessage(2);
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, listener, errorListener);
	}

	/**
	 * 设置头部title
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("弹幕");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barrage);
		initView();
		setTitleNavBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears all pending messages so none of them runs against the destroyed screen.
		handler.removeCallbacksAndMessages(null);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any earlier timer is cancelled before a new one is made, so resuming twice does not
		// leave two pollers running.
		if (timer != null) {
			timer.cancel();
			timer = null;
			timer = new Timer();
		} else {
			timer = new Timer();
		}
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// The task runs every second from the start, and each run posts code 4 four
				// seconds later, so count requests begin about four seconds after resume and then
				// repeat about once a second.
				handler.sendEmptyMessageDelayed(4, 4000);
			}
		};
		timer.schedule(task, 0, 1000);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Queued code 4 messages are dropped along with the timer, so polls already waiting do not
		// fire after the screen stops.
		handler.removeMessages(4);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
