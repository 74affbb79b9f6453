/*
 * Feeds a list view with SchoolResource.ResList items, each row showing the icon matching the
 * item's resource extension and its name in the same row layout as the course-video list. setData
 * supplies the items and getView binds them, reusing rows through a ViewHolder stored as the view
 * tag.
 */
package com.talsarel.teacher.modules.classroomon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.SchoolResource;

import java.util.ArrayList;
import java.util.List;

public class SchoolResourceAdapter extends BaseAdapter {

	private Context mContext;

	private List<SchoolResource.ResList> courseVideos = new ArrayList<SchoolResource.ResList>();

	public SchoolResourceAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Only an empty adapter accepts a new list; otherwise the held list stays and the view is just
	 * told to redraw.
	 */
	public void setData(List<SchoolResource.ResList> videos) {
		if (courseVideos.size() == 0) {
			this.courseVideos = videos;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return courseVideos.size();
	}

	@Override
	public Object getItem(int position) {
		return courseVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolResource.ResList courseVideo = courseVideos.get(position);

		// New rows are inflated and get their holder as the tag; recycled rows skip straight to
		// binding.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_class_resource, null);
			holder.iView = (ImageView) convertView.findViewById(R.id.iv_item);
			holder.tView = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		// An extension such as "pdf" resolves to the drawable file_pdf; a result of 0 means none
		// exists, so file_ppt is shown instead.
		int identify = mContext.getResources().getIdentifier("file_" + courseVideo.getResExtName(), "drawable", mContext.getPackageName());
		if (identify > 0) {
			holder.iView.setImageResource(identify);
		} else {
			holder.iView.setImageResource(R.drawable.file_ppt);
		}

		holder.tView.setText(courseVideo.getName());
		return convertView;
	}

	private class ViewHolder {
		ImageView iView;
		TextView tView;
	}

}
