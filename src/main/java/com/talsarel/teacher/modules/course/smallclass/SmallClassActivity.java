/*
 * Shows a list of small-class items for the course and section passed in the launching intent, and
 * opens playback when an item is tapped. On create it requests the list asynchronously. The
 * response refills the list that the adapter shares and signals the handler, which either
 * refreshes the view or shows a toast. Tapping a row requests that item's video addresses. The
 * reply reaches the handler as message 3, and the handler starts PlayBackVideoClipActivity with
 * the teacher and courseware stream URLs. All UI work goes through the one handler, whose codes 1,
 * 2 and 3 mean refresh, no-data toast and launch playback.
 */
package com.talsarel.teacher.modules.course.smallclass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.PlayBackTypeBean;
import com.talsarel.teacher.entitys.SmallClassData;
import com.talsarel.teacher.entitys.SmallClassVideoAddressData;
import com.talsarel.teacher.net.protocol.PlayBackTypeRequest;
import com.talsarel.teacher.net.protocol.PlayBackTypeResponse;
import com.talsarel.teacher.http.response.ListResponse;
import com.talsarel.teacher.http.response.SocketInfoResponse;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handler.HandlerUtil;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.course.request.GetSmallClassListRequest;
import com.talsarel.teacher.modules.course.request.GetSmallClassVideoAddressRequest;
import com.talsarel.teacher.modules.course.smallclass.adapter.SmallClassAdapter;
import com.talsarel.teacher.modules.course.smallclass.activity.PlayBackVideoClipActivity;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class SmallClassActivity extends BaseActivity {
	private ListView listView;
	private SmallClassAdapter adapter;
	/**
	 * The adapter is given this same list instance, so the list is filled in place; assigning a
	 * new list here would leave the adapter showing the old rows.
	 */
	private List<SmallClassData> smallClassList = new ArrayList<SmallClassData>();
	private String courseId;
	private String sectionId;
	/**
	 * Holds the most recent video address received; both the response callback and message 3 in
	 * the handler overwrite it.
	 */
	private SmallClassVideoAddressData videoAddress = new SmallClassVideoAddressData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_small_class);

		// Either id is null if the launching intent lacks that extra, and it is passed unchanged
		// into the list request.
		courseId = getIntent().getStringExtra("courseId");
		sectionId = getIntent().getStringExtra("sectionId");

		listView = (ListView) findViewById(R.id.listview_small_class);
		adapter = new SmallClassAdapter(context, smallClassList);
		listView.setAdapter(adapter);
		setTitleNavBar();
		// The request is sent after the adapter is attached, so the later notify refreshes a list
		// the view is already bound to.
		getSmallClassData();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes smallClassList directly, which lines up with the
				// adapter because both use the same list. The id and rpId go into the address
				// request, while rpId and the start and end times travel on to the playback
				// screen.
				getSmallClassVideoAddressData(smallClassList.get(position).getId(),smallClassList.get(position).getRpId(),smallClassList.get(position).getStartTime(),smallClassList.get(position).getEndTime());
			}
		});
	}

	/**
	 * 设置标题
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("微课");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleNavBarView.setOkButtonVisibility(View.GONE);
	}

	/**
	 * Fetches the list for the current user, course and section; the result arrives later through
	 * the listener, not on return.
	 */
	public void getSmallClassData() {
		String userId = appSession.getCurrentUserId();
		GetSmallClassListRequest request = new GetSmallClassListRequest(userId,
				courseId, sectionId);
		IResponseListener listener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, final ControlRunnable runnable) {
				ListResponse listResponse = (ListResponse) response;
				// Clearing first makes a repeated call, such as the reload in onActivityResult,
				// replace the rows instead of appending duplicates.
				smallClassList.clear();
				List list = listResponse.data;
				if (list != null) {
					for (Object obj : list) {
						SmallClassData data = (SmallClassData) obj;
						smallClassList.add(data);
					}
					// An empty but non-null list also takes this path, so zero items give an empty
					// list and no toast.
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		};

		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse,
					BaseHttpRequest request, ControlRunnable runnable) {
				// A null error response sends no message, so the screen stays as it was.
				if (errorResponse != null) {
					if (errorResponse.getErrorType() == 100005) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			}
		};

		ClientSession.getInstance().asynGetResponse(request, listener,
				errorListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads only when a child started with request code 2 returns RESULT_OK; other
		// results are ignored.
		if (resultCode == RESULT_OK && requestCode == 2) {
			getSmallClassData();
		}
	}

	/**
	 * Created without a Looper, so it is bound to the thread that builds the activity, the main
	 * thread; network callbacks send messages here to reach the UI.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				adapter.notifyDataSetChanged();
				break;
			case 2:
				ToastUtils.showCustomTextToast(context, "暂无数据");
				break;
			case 3:
				// The bundle keys read below ("rpId", "starttime", "endtime") must match the keys
				// put in getSmallClassVideoAddressData, or the extras arrive as null.
				videoAddress = (SmallClassVideoAddressData) msg.obj;
				Intent i = new Intent(context, PlayBackVideoClipActivity.class);
				i.putExtra("Teacher_url", videoAddress.getTeaStreamUrl());
				i.putExtra("Courseware_url", videoAddress.getVgaStreamUrl());
				i.putExtra("video_id", msg.getData().getString("rpId"));
				i.putExtra("startTime", msg.getData().getString("starttime"));
				i.putExtra("endTime", msg.getData().getString("endtime"));
				i.putExtra("type", "4");
				context.startActivity(i);

				break;
			}
		}
	};

	//加载菜单类型
	private void loadMenuType() {
		PlayBackTypeRequest request = new PlayBackTypeRequest();
		IResponseListener mResponseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable mControlRunnable) {
				final BaseHttpResponse mResponse = response;
				// Parsing runs on the UI thread through HandlerUtil. It takes the menu type of the
				// first result entry and sends it as message 4 with the string as obj; an empty
				// result list would throw at get(0).
				HandlerUtil.getHandlerPostUI(new Runnable() {
					@Override
					public void run() {
						PlayBackTypeResponse mPlayBackTypeResponse = (PlayBackTypeResponse) mResponse;
						PlayBackTypeBean playBackTypeBean = mPlayBackTypeResponse.data;
						playBackTypeBean.result.get(0).getMenu_name();
						String menu_type = playBackTypeBean.result.get(0).getMenu_type();
						handler.sendMessage(handler.obtainMessage(4, menu_type));
					}
				});
			}
		};
		// No error listener is registered here, so a failed request sends no message.
		ClientSession.getInstance().asynGetResponse(request, mResponseListener);
	}

	/**
	 * The last three parameters are final because the response callback copies them into the
	 * message bundle for the playback intent.
	 */
	public void getSmallClassVideoAddressData(String id, final String rpId, final String startTime, final String endTime) {
		String userId = appSession.getCurrentUserId();
		GetSmallClassVideoAddressRequest request = new GetSmallClassVideoAddressRequest(
				userId, id, rpId);
		IResponseListener listener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, final ControlRunnable runnable) {
				SocketInfoResponse infoResponse = (SocketInfoResponse) response;
				Object data = infoResponse.data;
				// Null data falls back to the no-data toast, and no playback screen opens.
				if (data != null) {
					// Carried with message 3, because the handler reads the stream URLs from the
					// message when it builds the playback intent.
					videoAddress = (SmallClassVideoAddressData) data;
					Message message = new Message();
					message.what = 3;
					message.obj = data;
					Bundle bundle = new Bundle();
					bundle.putString("rpId", rpId);
					bundle.putString("starttime", startTime);
					bundle.putString("endtime", endTime);
					message.setData(bundle);
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		};

		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse errorResponse,
					BaseHttpRequest request, ControlRunnable runnable) {
				if (errorResponse != null) {
					if (errorResponse.getErrorType() == 100005) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			}
		};

		ClientSession.getInstance().asynGetResponse(request, listener,
				errorListener);
	}

}
