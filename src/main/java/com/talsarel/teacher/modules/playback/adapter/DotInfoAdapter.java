/*
 * Binds a list of DotInfoIndex fragments to rows: each row shows one screenshot loaded through the
 * shared ImageLoader, is labelled by its 1-based position, and gets a green frame when its
 * selected flag is set. The list is held by reference, so setting selected on items in place and
 * calling notifyDataSetChanged moves the frame.
 */
package com.talsarel.teacher.modules.playback.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.DotInfoIndex;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 回放的智能碎片条：每个碎片一张截图，选中的碎片加绿框
 */
public class DotInfoAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<DotInfoIndex> mDotInfoIndexs;
	private SchoolApplication mApplication;

	public DotInfoAdapter(Context context, ArrayList<DotInfoIndex> dotInfoIndexs) {
		this.mContext = context;
		this.mDotInfoIndexs = dotInfoIndexs;
		// Every image load reuses the application's mDisplayImageOptions; the context must belong
		// to SchoolApplication or this cast fails.
		this.mApplication = (SchoolApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return mDotInfoIndexs.size();
	}

	@Override
	public Object getItem(int position) {
		return mDotInfoIndexs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_dot_info, parent, false);
		}
		DotInfoIndex dotInfoIndex = mDotInfoIndexs.get(position);

		ImageView picImageView = (ImageView) convertView.findViewById(R.id.dotPicImageView);
		if (!TextUtils.isEmpty(dotInfoIndex.dotInfoWhich)) {
			ImageLoader.getInstance().displayImage(dotInfoIndex.dotInfoWhich, picImageView, mApplication.mDisplayImageOptions);
		} else {
			// A recycled row may still have a load pending for an earlier fragment, so the task is
			// cancelled and the picture cleared; otherwise an old screenshot could land on a
			// fragment that has none.
			ImageLoader.getInstance().cancelDisplayTask(picImageView);
			picImageView.setImageDrawable(null);
		}
		TextView indexTextView = (TextView) convertView.findViewById(R.id.dotIndexTextView);
		indexTextView.setText("碎片" + (position + 1));

		// 选中的碎片绿框，其余无框
		convertView.setBackgroundResource(dotInfoIndex.selected ? R.color.green : R.color.transparent);
		return convertView;
	}
}
