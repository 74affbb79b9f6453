/*
 * Lists Dict entries by name and colors green each one whose code equals the code given at
 * construction, all others grey. The list and that code are fixed when the adapter is built, since
 * no setter exists.
 */
package com.talsarel.teacher.modules.classroomon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Dict;

import java.util.List;

public class SearchMajorAdapter extends BaseAdapter {
	private Context mContext;

	private List<Dict> dicts = null;

	private String currentPriCode = "";

	public SearchMajorAdapter(Context mContext, List<Dict> dts, String priCode) {
		this.mContext = mContext;
		dicts = dts;
		currentPriCode = priCode;
	}

	@Override
	public int getCount() {
		return dicts.size();
	}

	@Override
	public Object getItem(int position) {
		return dicts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Dict dict = dicts.get(position);

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_search_major_item, null);
		}

		TextView tv_item = (TextView) convertView.findViewById(R.id.tv_item);
		tv_item.setText(dict.getDictName());
		
		// The color is set in both branches so a recycled row never keeps a stale highlight from
		// its previous item.
		if (dict.getDictCode().equals(currentPriCode)) {
			tv_item.setTextColor(mContext.getResources().getColor(R.color.text_color_green_45B035));
		} else {
			tv_item.setTextColor(mContext.getResources().getColor(R.color.text_color_grey));
		}

		return convertView;
	}

}
