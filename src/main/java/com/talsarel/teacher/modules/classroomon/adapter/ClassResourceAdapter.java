/*
 * Feeds a list view with one row per CourseVideo, each row showing an icon chosen from the item's
 * resource extension plus the item's name. setData supplies the list, the count and item methods
 * index into it by position, and getView builds a row or reuses one through a ViewHolder kept as
 * the view tag.
 */
package com.talsarel.teacher.modules.classroomon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.gaojiao.CourseVideo;

import java.util.ArrayList;
import java.util.List;

public class ClassResourceAdapter extends BaseAdapter {

	private Context mContext;
	
	private List<CourseVideo> courseVideos = new ArrayList<CourseVideo>(); 

	public ClassResourceAdapter(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * The given list is adopted only while the held one is empty, so once a non-empty list is in
	 * place later calls keep it and just trigger a redraw; the caller's list object itself is
	 * stored, not copied.
	 */
	public void setData(List<CourseVideo> videos){
		if(courseVideos.size()==0){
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
		CourseVideo courseVideo = courseVideos.get(position);

		// A recycled row already carries its ViewHolder tag, so inflation and view lookups happen
		// only for new rows.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_class_resource, null);
			holder.iView = (ImageView) convertView.findViewById(R.id.iv_item);
			holder.tView = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();

		// getIdentifier returns 0 when no drawable has that name, e.g. extension "pdf" looks up
		// "file_pdf", and if it is absent the row falls back to file_ppt.
		int identify = mContext.getResources().getIdentifier("file_" + courseVideo.getResExtName(), "drawable", mContext.getPackageName());
		if(identify>0){
			holder.iView.setImageResource(identify);
		}else{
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
