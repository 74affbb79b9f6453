/*
 * Binds video records to item_find_video rows, showing each video's name, lecturer and creation
 * date. The type is fixed at construction and only decides whether the lecturer line is shown.
 */
package com.talsarel.teacher.modules.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.FindTeacherVideoData;

import java.util.List;

/**
 * 精品课程、名师课程的视频列表：视频名、主讲人和上传日期。type "2"（名师）的行不再写主讲人，标题栏已是他的名字。
 */
public class VideoListAdapter extends BaseAdapter {
	private Context mContext;
	private List<FindTeacherVideoData> mVideos;
	private String mType;

	public VideoListAdapter(Context context, List<FindTeacherVideoData> videos, String type) {
		this.mContext = context;
		this.mVideos = videos;
		this.mType = type;
	}

	@Override
	public int getCount() {
		return mVideos.size();
	}

	@Override
	public Object getItem(int position) {
		return mVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is set on each bind.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_find_video, null);
		}
		FindTeacherVideoData video = mVideos.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(video.getNAME());
		TextView teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
		teacher.setText(video.getGk_person_name());
		// Both visibilities are set explicitly, so a recycled row never keeps GONE from an earlier
		// bind; a null type compares unequal and leaves the line visible.
		teacher.setVisibility("2".equals(mType) ? View.GONE : View.VISIBLE);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(video.getCreate_date());
		return convertView;
	}
}
