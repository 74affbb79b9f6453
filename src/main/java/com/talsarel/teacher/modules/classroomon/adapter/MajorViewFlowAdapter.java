/*
 * Serves prebuilt MajorView pages straight from the caller's list, reading its size on every
 * getCount.
 */
package com.talsarel.teacher.modules.classroomon.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talsarel.teacher.modules.classroomon.view.MajorView;

import java.util.List;

/**
 * 全校资源里每个学科一页（MajorView）。持有调用方的列表，列表重新填过后 notifyDataSetChanged 即可。
 */
public class MajorViewFlowAdapter extends BaseAdapter {

	private List<MajorView> mViews;

	public MajorViewFlowAdapter(List<MajorView> views) {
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
		// The position doubles as the id, so an id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: each position returns its own prebuilt view, so nothing is
		// recycled or rebound.
		return mViews.get(position);
	}
}
