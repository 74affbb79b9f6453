/*
 * Shows the class's students in a grid through GrantSignAdapter, whose checkedStudent starts as
 * the student matching the passed assistant id. The ok button sends a GrantSignRequest with the
 * user id, the first student's course schedule id and the checked student's id. Network callbacks
 * post to mHandler, which shows a toast and, on success, returns RESULT_OK and finishes.
 */
package com.talsarel.teacher.modules.classroom;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.classroom.adapter.GrantSignAdapter;
import com.talsarel.teacher.protocol.classroom.GrantSignRequest;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.ArrayList;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 授权签到：从本节课的学生里选一名签到助手（再点一次取消选择），完成时提交给服务器。
 * 由点名页打开，带 "students"（本节课的学生）和 "signAssistantId"（当前的签到助手，可为空串）。
 */
public class GrantSignActivity extends BaseActivity {

	private ArrayList<Student> students;
	private GrantSignAdapter adapter;
	private String courseSchedId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grant_sign);
		// The extra is cast unchecked to a list of Student, so the caller must put an
		// ArrayList<Student>.
		students = (ArrayList<Student>) getDataFromIntent("students");
		String signAssistantId = getIntent().getStringExtra("signAssistantId");
		// 点名页只在有学生时打开这里，所有学生同属一节课
		courseSchedId = students.get(0).getCourseSchedId();
		setTitleNavBar();
		GridView gridView = (GridView) findViewById(R.id.gridView);
		adapter = new GrantSignAdapter(mContext, students);
		// 选中当前的签到助手
		for (Student student : students) {
			// Entries flagged isForFill are never preselected; if several ids match, the last one
			// wins.
			if (!student.isForFill && signAssistantId != null && signAssistantId.equals(student.getStuId())) {
				adapter.checkedStudent = student;
			}
		}
		gridView.setAdapter(adapter);
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("授权签到");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButton("完成", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				grantSign();
			}
		});
	}

	/**
	 * 提交选中的学生为签到助手；没有选中时提交空串，即取消授权。
	 */
	private void grantSign() {
		String signAssistantId = adapter.checkedStudent == null ? "" : adapter.checkedStudent.getStuId();
		// Uses the current user's id and the course schedule id taken in onCreate.
		GrantSignRequest request = new GrantSignRequest(schoolApplication.sUser.getId(), courseSchedId, signAssistantId);
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// Callbacks only post messages to mHandler, which was created with no Looper
				// during activity construction, so the toast, setResult and finish run on the main
				// thread.
				mHandler.sendEmptyMessage(0);
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request, ControlRunnable controlRunnable) {
				// A null error sends nothing, so the screen stays open with no message.
				if (error != null) {
					mHandler.sendMessage(mHandler.obtainMessage(1, error.getErrorDesc()));
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}

	/**
	 * 0 授权成功，关闭；1 显示错误文字。
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToolUtil.showCustomTextToast(mContext, "授权成功");
				// Reports success to the activity that started this one for a result.
				setResult(RESULT_OK);
				finish();
				break;
			case 1:
				ToolUtil.showCustomTextToast(mContext, msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};
}
