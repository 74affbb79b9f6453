/*
 * Feeds a ViewFlow with ready-made Tab3ChildView pages. getView ignores convertView and returns
 * the view stored at that position, so each page object lives in the list and keeps its own state
 * between swipes. Because views are stored rather than created, each page view is tied to one
 * position.
 */
package com.talsarel.teacher.modules.questiontest.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talsarel.teacher.modules.questiontest.view.Tab3ChildView;

import java.util.ArrayList;

/**
 * Tab3View 的 ViewFlow 适配器：每页就是列表里对应的 Tab3ChildView。
 * 列表由 Tab3View 原地重建，之后只需 notifyDataSetChanged。
 */
public class Tab3ChildFlowAdapter extends BaseAdapter {

	private ArrayList<Tab3ChildView> mViews;

	public Tab3ChildFlowAdapter(ArrayList<Tab3ChildView> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public Object getItem(int position) {
		return mViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mViews.get(position);
	}
}
