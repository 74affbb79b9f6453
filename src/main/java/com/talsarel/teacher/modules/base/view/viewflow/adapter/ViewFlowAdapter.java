/*
 * Serves a fixed array of prebuilt Views: position indexes the array, the item is the View and its
 * id is the position. getView ignores convertView and always returns the same instance for a given
 * position.
 */
package com.talsarel.teacher.modules.base.view.viewflow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * ViewFlow 的适配器：每页就是数组里对应的那个 View。
 */
public class ViewFlowAdapter extends BaseAdapter {

	private final View[] mViews;

	public ViewFlowAdapter(Context context, View[] views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.length;
	}

	@Override
	public Object getItem(int position) {
		return mViews[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mViews[position];
	}
}
