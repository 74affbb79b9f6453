/*
 * Shows students in a four-column roll-call grid and pads the list with blank cells to a multiple
 * of four. A signed student (status 1) gets a visible tag and a green background; an unsigned one
 * (status 0) gets grey. Tapping a cell toggles the status by sending a TeacherRollCallRequest with
 * the opposite value. When the response comes back, the position and the requested status go to
 * mHandler in a Bundle, which writes the status into the list and redraws.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.talsarel.teacher.protocol.classroom.TeacherRollCallRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

public class AttendanceAdapter extends BaseAdapter {

	private Context mContext;
	private SchoolApplication schoolApplication;
	private ArrayList<Student> students;

	/**
	 * context must be an Activity, because it is cast to one to reach SchoolApplication.
	 */
	public AttendanceAdapter(Context context,
			ArrayList<Student> students) {
		super();
		this.mContext = context;
		schoolApplication = (SchoolApplication) ((Activity) mContext).getApplication();
		this.students = students;
		supplementData();
	}

	/**
	 * Adds filler Students to the caller's own list. With 6 students, (6 / 4 + 1) * 4 = 8, so two
	 * fillers are added; a size of 0 or 4 adds none.
	 */
	private void supplementData() {
		if (students.size() % 4 != 0) {
			int totalSize = ((students.size() / 4) + 1) * 4;
			for (int i = students.size(); i < totalSize; i++) {
				Student attendance = new Student();
				attendance.isForFill = true;
				students.add(attendance);
			}
		}
	}

	@Override
	public int getCount() {
		return students.size();
	}

	@Override
	public Object getItem(int position) {
		return students.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_attendance_item, null);
		}

		final Student attendance = students.get(position);
		View rl_item = convertView.findViewById(R.id.rl_item);
		RoundedImageView headImageView = (RoundedImageView) convertView.findViewById(R.id.headImageView); // 头像
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name); // 姓名
		View iv_tag = convertView.findViewById(R.id.iv_tag); // 已点名标记

		// Fillers are grey like unsigned cells and lose any click listener that a recycled row may
		// carry.
		if (attendance.isForFill) {
			headImageView.setVisibility(View.INVISIBLE);
			tv_name.setVisibility(View.INVISIBLE);
			iv_tag.setVisibility(View.INVISIBLE);
			rl_item.setBackgroundColor(mContext.getResources().getColor(R.color.grey_DCDDDD));
			rl_item.setOnClickListener(null);
		} else {
			headImageView.setVisibility(View.VISIBLE);
			tv_name.setVisibility(View.VISIBLE);

			try {
				ImageLoader.getInstance().displayImage(attendance.getStuPicUrl(), headImageView,
						schoolApplication.mDisplayImageOptions, new SimpleImageLoadingListener());
			} catch (Exception e) {
				e.printStackTrace();
			}

			tv_name.setText(attendance.getStuName());
			
			if (1 == attendance.getSignStatus()) { // 已点名
				iv_tag.setVisibility(View.VISIBLE);
				rl_item.setBackgroundColor(mContext.getResources().getColor(R.color.green_78D26A));
			} else if (attendance.getSignStatus() == 0) { // 未点名
				iv_tag.setVisibility(View.GONE);
				rl_item.setBackgroundColor(mContext.getResources().getColor(R.color.grey_DCDDDD));
			}

			// A click sends 0 for a signed student and 1 for an unsigned one; any other status
			// sends nothing. The redraw here happens at once, before the response, so the cell
			// only changes colour after mHandler applies the new status.
			rl_item.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (1 == attendance.getSignStatus()) { // 已点名
						getAttendance(attendance.getId(), 0, position);
					} else if (attendance.getSignStatus() == 0) { // 未点名
						getAttendance(attendance.getId(), 1, position);
					}
					
					notifyDataSetChanged();
				}
			});
		}

		return convertView;
	}

	// 点名
	private void getAttendance(String stuSignId, final int rollCallStatus,
			final int position) {
		// stuSignId is the student's id, and the status travels as a string, "0" or "1".
		TeacherRollCallRequest request = new TeacherRollCallRequest(
				schoolApplication.sUser.getId(), stuSignId,
				String.valueOf(rollCallStatus));
		// The response body is not read; every callback is treated as confirming the requested
		// status.
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest httpRequest, ControlRunnable control) {
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				bundle.putInt("rollCallStatus", rollCallStatus);
				mHandler.sendMessage(mHandler.obtainMessage(0, bundle));
			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener);
	}

	/**
	 * Runs on the looper of the thread that created the adapter, so the list is only changed
	 * there. The Bundle keys must match the ones written in onResponse.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Bundle bundle = (Bundle) msg.obj;
				students.get(bundle.getInt("position")).setSignStatus(bundle.getInt("rollCallStatus"));// 设置点名状态
				notifyDataSetChanged();
				
				break;
				
			}
		};
	};

}
