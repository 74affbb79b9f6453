/*
 * Shows students as selectable cells, padding the list with placeholder Students so its length is
 * a multiple of 4. At most one real student is selected at a time, held in the public
 * checkedStudent field. Tapping a cell toggles that student into or out of the field and redraws
 * the whole list. Placeholders show only a grey background and have their click listener removed.
 */
package com.talsarel.teacher.modules.classroom.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.modules.base.widget.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

public class GrantSignAdapter extends BaseAdapter {

	private ArrayList<Student> students;
	private Context mContext;
	private SchoolApplication schoolApplication;

	/**
	 * 选中的学生，未选中时为 null
	 */
	public Student checkedStudent;

	public GrantSignAdapter(Context context,ArrayList<Student> attendances) {
		this.mContext = context;
		// The context must be an Activity, because the application is reached through a cast to
		// Activity and then to SchoolApplication.
		schoolApplication = (SchoolApplication) ((Activity) mContext)
				.getApplication();
		this.students = attendances;
		// Padding runs only here, and it adds placeholders to the caller's own list, so entries
		// added to that list later are not padded.
		supplementData();
	}

	/**
	 * 用占位项把列表补齐到 4 的倍数
	 */
	private void supplementData() {
		if (students.size() % 4 != 0) {
			// Rounds up to the next multiple of 4: 5 students give 8, so 3 placeholders are added.
			// An empty list, or one of 8, is left unchanged.
			int totalSize = (students.size() / 4 + 1) * 4;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.adapter_attendance_item, null);
		}

		final Student attendance = students.get(position);
		
		View rl_item = convertView.findViewById(R.id.rl_item);
		RoundedImageView headImageView = (RoundedImageView) convertView
				.findViewById(R.id.headImageView);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		View iv_tag = convertView.findViewById(R.id.iv_tag);
		
		// Placeholders hide their content and get the grey background; any click listener left
		// from a reused cell is cleared.
		if (attendance.isForFill) {
			rl_item.setOnClickListener(null);
			headImageView.setVisibility(View.INVISIBLE);
			tv_name.setVisibility(View.INVISIBLE);
			iv_tag.setVisibility(View.INVISIBLE);
			rl_item.setBackgroundColor(mContext.getResources().getColor(
					R.color.grey_DCDDDD));
		}else {
			headImageView.setVisibility(View.VISIBLE);
			tv_name.setVisibility(View.VISIBLE);
			
			// Exceptions thrown by this call are caught and printed, and the name is still set.
			// The listener's completion callback does nothing.
			try {
				ImageLoader.getInstance().displayImage(
						attendance.getStuPicUrl(), headImageView,
						schoolApplication.mDisplayImageOptions,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}

			tv_name.setText(attendance.getStuName());
			

			// Students are matched by id with equals, so the selected student needs a non-null id.
			// Any listed student with an equal id is highlighted.
			if (checkedStudent != null && checkedStudent.getId().equals(attendance.getId())) {
				iv_tag.setVisibility(View.VISIBLE);
				rl_item.setBackgroundColor(mContext.getResources().getColor(
						R.color.green_78D26A));
			}else {
				iv_tag.setVisibility(View.GONE);
				rl_item.setBackgroundColor(mContext.getResources().getColor(
						R.color.grey_DCDDDD));
			}
			
			rl_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the selected student clears the selection, and tapping any other
					// student replaces it. notifyDataSetChanged then rebinds every cell, so the
					// old highlight disappears.
					if (checkedStudent != null&& checkedStudent.getId().equals(attendance.getId())) {
						checkedStudent = null;
					}else {
						checkedStudent = attendance;
					}
					notifyDataSetChanged();
				}
			});
		}

		
		
		return convertView;
	}
}
