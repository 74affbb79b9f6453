/*
 * Binds a list of Article objects to list rows, one row per article, filling text views with the
 * article's sign, formatted date, visit count, title and description. The constructor keeps the
 * caller's list by reference rather than copying it, so changes the caller makes show up once
 * notifyDataSetChanged is called.
 */
package com.talsarel.teacher.modules.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Article;
import com.talsarel.teacher.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The empty list set here is replaced by the constructor's argument.
	 */
	private List<Article> mNoticeList = new ArrayList<Article>();
	private SchoolApplication walkingApplication ;

	public NoticeAdapter(Context mContext, List<Article> noticeList) {
		this.mContext = mContext;
		this.mNoticeList = noticeList;
		walkingApplication = (SchoolApplication) mContext.getApplicationContext();
	}

	@Override
	public int getCount() {
		return this.mNoticeList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mNoticeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an id names a different article once the list is reordered
		// or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row skips inflation; every text view below is set again, so no text from the
		// previous article stays on screen.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_notice, null);
		}

		Article article = this.mNoticeList.get(position);

		// 班级
		TextView noticeTitleTextView = (TextView) convertView.findViewById(R.id.noticeTitleTextView);
		 noticeTitleTextView.setText(article.getAcademySign());
		
		//发布日期
		TextView dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
		// DateUtils converts the stored yyyyMMdd text into the displayed yyyy-MM-dd form.
		dateTextView.setText(DateUtils.dateFormat(article.getCreateDate(), "yyyyMMdd", "yyyy-MM-dd"));
		
		// 浏览数
		TextView lookCountTextView = (TextView) convertView.findViewById(R.id.lookCountTextView);
		// Appending "" turns the count into text; passing a bare int to setText would be read as a
		// string resource id.
		lookCountTextView.setText(article.getVisitCount() + "");

		// 标题
		TextView titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
		titleTextView.setText(article.getTitle());

		// 内容
		TextView contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
		contentTextView.setText(article.getDescription());

		return convertView;
	}

}
