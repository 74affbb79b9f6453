/*
 * Shows the TeacherGetWorkMate entries the server returns for the logged-in user in an expandable
 * list. onCreate builds a PeerAdapter over mTeacherGetWorkMates with the intent's flag and sends
 * one TeacherGetWorkMateRequest. On success the list is refilled on the UI thread and the adapter
 * is notified; any error posts message 1 to mHandler, which shows a toast.
 */
package com.talsarel.teacher.modules.communication;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.TeacherGetWorkMate;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.onclick.OnClickListener;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.communication.adapter.PeerAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.friend.TeacherGetWorkMateRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class PeerActivity extends BaseActivity {

	private ExpandableListView mListView;
	/**
	 * Intent extra "flag", defaulting to 0, passed only to the adapter.
	 */
	private int mFlag = 0;
	private List<TeacherGetWorkMate> mTeacherGetWorkMates = new ArrayList<TeacherGetWorkMate>();
	
	private PeerAdapter mPeerAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peer);
		mFlag = getIntent().getIntExtra("flag", 0);
		mListView = (ExpandableListView)findViewById(R.id.listView);
		mPeerAdapter = new PeerAdapter(mContext, mTeacherGetWorkMates, mFlag);
		mListView.setAdapter(mPeerAdapter);
		setTitleNavBar();
		TeacherGetWorkMateRequest();
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("我的同行");

		titleNavBarView.setCancelButton("", -1, new OnClickListener() {

			@Override
			public void onClick() {
				finish();
			}
		});

		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}
	
	
	private void TeacherGetWorkMateRequest() {
		// The request carries only the id of schoolApplication.sUser.
		ClientSession.getInstance().asynGetResponse(new TeacherGetWorkMateRequest(schoolApplication.sUser.getId()), new IResponseListener() {

			@Override
			public void onResponse(final BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {

				// Run on UI Thread
				HandlerPostUI.getHandlerPostUI(new Runnable() {

					@Override
					public void run() {
						// Clearing and refilling keeps the field pointing at the list given to the
						// adapter. The adapter is notified directly because this already runs on
						// the UI thread.
						mTeacherGetWorkMates.clear();
						mTeacherGetWorkMates.addAll(((BaseListResponse) response).list);
						mPeerAdapter.notifyDataSetChanged();
					}

				});

			}
		}, new IErrorListener() {

			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// Going through mHandler shows the toast on its looper whatever thread onError
				// runs on. Every error, whatever its cause, shows the same network message.
				mHandler.sendEmptyMessage(1);
			}
		});
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, and
	 * only what 1 is handled.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(mContext, "此功能需开启internet网络", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
