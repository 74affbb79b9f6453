/*
 * Supplies an AdapterView with share targets, one row per position. Each row shows the icon
 * resource at that position as its image background and the name at the same index in names. The
 * icon array sets the item count, so names needs at least as many entries as iconId.
 */
package com.talsarel.teacher.modules.base.components.umengsocial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;

public class CustomShareAdapter extends BaseAdapter {

	private Context mContext;
	private String[] names;
	private Integer[] iconId;

	public CustomShareAdapter(Context context, Integer[] iconId, String[] names) {
		this.mContext = context;
		this.iconId = iconId;
		this.names = names;	
	}

	@Override
	public int getCount() {
		return iconId.length;
	}

	@Override
	public Object getItem(int position) {
		return iconId[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_custom_share, null);
		}
		// The tag and the contents are rewritten on every call, so a recycled row never keeps the
		// icon id of another position.
		convertView.setTag(iconId[position]);
		ImageView imageView = (ImageView)convertView.findViewById(R.id.imageView);
		imageView.setBackgroundResource(iconId[position]);
		TextView nameTextView = (TextView)convertView.findViewById(R.id.nameTextView);
		nameTextView.setText(names[position]);
		return convertView;
	}

}
