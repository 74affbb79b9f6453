/*
 * Binds a list of SmallClassData to reused row views: getView fills each row's picture, texts and
 * play count, and sets a share listener that starts ShareSmallClassActivity for a result from the
 * adapter's context.
 */
package com.talsarel.teacher.modules.course.smallclass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.SmallClassData;
import com.talsarel.teacher.modules.course.smallclass.activity.ShareSmallClassActivity;

import java.util.List;

/**
 * 微课列表: one row a micro-lesson, its picture, name, author, length and plays; "分享" opens the
 * share screen for it (request code 2: the list reloads when the share is done).
 */
public class SmallClassAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is kept by reference, not copied, so the rows show its current contents each time
	 * getView runs.
	 */
	private List<SmallClassData> smallClasses;

	public SmallClassAdapter(Context context, List<SmallClassData> smallClasses) {
		this.context = context;
		this.smallClasses = smallClasses;
	}

	@Override
	public int getCount() {
		return smallClasses.size();
	}

	@Override
	public Object getItem(int position) {
		return smallClasses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it moves with the row if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old views and contents, so every field below is set again on
		// each bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_small_class_item, null);
		}
		final SmallClassData smallClass = smallClasses.get(position);
		Glide.with(context).load(smallClass.getCutImg()).into((ImageView) convertView.findViewById(R.id.iv_cut_img));
		((TextView) convertView.findViewById(R.id.tv_name)).setText(smallClass.getName());
		((TextView) convertView.findViewById(R.id.tv_teacher)).setText(smallClass.getGkPersonName());
		((TextView) convertView.findViewById(R.id.tv_duration)).setText(smallClass.getDurationFormat());
		((TextView) convertView.findViewById(R.id.tv_play_num)).setText("播放" + smallClass.getPlayNum() + "次");
		// The listener is replaced on each bind so that it captures this row's item, not the item
		// from the row's earlier use; the cast below needs the context to be an Activity.
		convertView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ShareSmallClassActivity.class);
				intent.putExtra("data", smallClass);
				((Activity) context).startActivityForResult(intent, 2);
			}
		});
		return convertView;
	}
}
