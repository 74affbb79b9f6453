/*
 * Lists one header row per string, each of which expands into the same ten-item question list
 * drawn by MyWrongTestQuestionsAdapter. On each bind, the row's flag in mMap decides whether the
 * question list, the minus icon and the divider text show. The header's click flips that flag
 * along with the same views. Clicking a question opens QuestionWebViewActivity, and
 * notifyDataSetChanged closes every row.
 */
package com.talsarel.teacher.modules.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.base.view.LinearLayoutForListView;
import com.talsarel.teacher.modules.mine.QuestionWebViewActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWrongAdapter extends BaseAdapter {

	/**
	 * Holds the open flag for each position. getView unboxes it, so each position needs an entry,
	 * filled by the constructor and notifyDataSetChanged.
	 */
	private Map<Integer, Boolean> mMap = new HashMap<Integer, Boolean>();
	private Map<Integer, List<String>> mWrongMap = new HashMap<Integer, List<String>>();
	private List<String> mWrongList;
	private Context mContext;
	private SchoolApplication mApplication;
	private List<String> mShitiList;

	public MyWrongAdapter(Context context, List<String> wrongList) {
		mContext = context;
		mApplication = (SchoolApplication) mContext.getApplicationContext();
		mWrongList = wrongList;

		
		// Collections.nCopies returns an immutable list of ten equal entries, shared by every
		// expanded row.
		mShitiList = Collections.nCopies(10, "7");
		for (int i = 0; i < mWrongList.size(); i++) {
			mMap.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return mWrongList.size();
	}

	@Override
	public Object getItem(int position) {
		return mWrongList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		for (int i = 0; i < mWrongList.size(); i++) {
			mMap.put(i, false);
		}
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_my_wrong, null);
		}

		final TextView banshuxianTextView = (TextView) convertView
				.findViewById(R.id.banshuxianTextView);
		final String myWrongString = mWrongList.get(position);
		final ImageView leftImageView = (ImageView) convertView
				.findViewById(R.id.leftImageView);

		final TextView classNameTextview = (TextView) convertView
				.findViewById(R.id.classNameTextview);
		classNameTextview.setText(myWrongString);

		int identityTag = mApplication.identityTag;

		final ViewGroup listViewLayout = (ViewGroup) convertView
				.findViewById(R.id.listViewLayout);

		// An open row shows the minus icon, the divider text and its question list, while a closed
		// row shows the plus icon and hides both.
		if (mMap.get(position)) {
			listViewLayout.setVisibility(View.VISIBLE);
			leftImageView.setImageResource(R.drawable.minus);
			banshuxianTextView.setVisibility(View.VISIBLE);
			setCurriculumListView(position, convertView);
		} else {
			leftImageView.setImageResource(R.drawable.plus);
			listViewLayout.setVisibility(View.GONE);
			banshuxianTextView.setVisibility(View.GONE);
		}
		ViewGroup classNameLayout = (ViewGroup) convertView
				.findViewById(R.id.classNameLayout);
		final View tempView = convertView;
		classNameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mShitiList != null && mShitiList.size() > 0) {
					// A GONE list opens, records true and builds its questions; a VISIBLE list
					// closes and records false.
					if (View.GONE == listViewLayout.getVisibility()) {
						listViewLayout.setVisibility(View.VISIBLE);
						mMap.put(position, true);
						leftImageView.setImageResource(R.drawable.minus);
						banshuxianTextView.setVisibility(View.VISIBLE);
						setCurriculumListView(position, tempView);
					} else if (listViewLayout.getVisibility() == View.VISIBLE) {
						listViewLayout.setVisibility(View.GONE);
						banshuxianTextView.setVisibility(View.GONE);
						leftImageView.setImageResource(R.drawable.plus);
						mMap.put(position, false);
					}
				}
			}
		});
		return convertView;
	}

	private void setCurriculumListView(int position, View convertView) {
		LinearLayoutForListView linearLayoutForListView = (LinearLayoutForListView) convertView
				.findViewById(R.id.linearLayoutForListView);

		// A new question adapter is built on each expand and on each bind of an open row.
		MyWrongTestQuestionsAdapter myWrongTestQuestionsAdapter = new MyWrongTestQuestionsAdapter(
				mContext, mShitiList);
		linearLayoutForListView.setAdapter(myWrongTestQuestionsAdapter);

		linearLayoutForListView.setOnClickLinstener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int id = v.getId();
				// The intent carries no extras, so the activity starts the same way whichever
				// question is clicked.
				Intent intent = new Intent(mContext, QuestionWebViewActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

}
