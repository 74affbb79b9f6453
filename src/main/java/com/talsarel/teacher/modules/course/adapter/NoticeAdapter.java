/*
 * Supplies a list view with one row per course notice, filling the title, date and content views
 * from the notice at that position, with each value passed through ToolUtil.getString. The notice
 * list is held by reference, so the caller's later changes show once notifyDataSetChanged runs.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.NoticeData;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.List;

/**
 * 课程公告：标题、发布时间和内容。
 */
public class NoticeAdapter extends BaseAdapter {

	private Context mContext;
	private List<NoticeData> mNotices;

	public NoticeAdapter(Context context, List<NoticeData> notices) {
		this.mContext = context;
		this.mNotices = notices;
	}

	@Override
	public int getCount() {
		return mNotices.size();
	}

	@Override
	public Object getItem(int position) {
		return mNotices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_course_notice, null);
		}
		// A row is inflated only when convertView is null, and all three texts are set again on
		// every call, so a recycled row keeps nothing from the notice it showed before.
		NoticeData notice = mNotices.get(position);
		((TextView) convertView.findViewById(R.id.titleTextView)).setText(ToolUtil.getString(notice.getTitle()));
		((TextView) convertView.findViewById(R.id.dateTextView)).setText(ToolUtil.getString(notice.getCreateDate()));
		((TextView) convertView.findViewById(R.id.contentTextView)).setText(ToolUtil.getString(notice.getContent()));
		return convertView;
	}
}
