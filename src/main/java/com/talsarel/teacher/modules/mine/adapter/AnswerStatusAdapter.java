/*
 * Fills a grid of square, numbered answer cells, one for each entry of the given list. Each cell's
 * status icon is picked from its position, not from the list's strings, and the constructor fixes
 * one cell size for every getView call.
 */
package com.talsarel.teacher.modules.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.utils.ScreenUtils;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.List;

public class AnswerStatusAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mAnswerStatusList;
	private int mItemWidth;

	public AnswerStatusAdapter(Context context, List<String> answerStatusList) {
		mContext = context;
		mAnswerStatusList = answerStatusList;
		// The width is split five ways. With a first getScreenBounds entry of 1080 and 60 returned
		// by dipToPx for 20, each cell is 1020 / 5 = 204 on a side.
		int screentWidth = ScreenUtils.getScreenBounds(mContext)[0]
				- ToolUtil.dipToPx(mContext, 20);
		mItemWidth = screentWidth / 5;
	}

	@Override
	public int getCount() {
		return mAnswerStatusList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the list entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adaper_answer_status,
					null);
		}
		ViewGroup mainLayout = (ViewGroup) convertView
				.findViewById(R.id.mainLayout);
		// The cast needs mainLayout's parent to be a LinearLayout. Width and height get the same
		// value to keep the cell square.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
		layoutParams.width = mItemWidth;
		layoutParams.height = mItemWidth;
		mainLayout.setLayoutParams(layoutParams);

		TextView numberTextView = (TextView) convertView
				.findViewById(R.id.numberTextView);
		numberTextView.setText(String.valueOf(position + 1));
		
		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
		TextView imageTextView = (TextView) convertView.findViewById(R.id.imageTextView);
		// Even positions get the check icon. Odd multiples of three, such as 3 and 9, get the
		// fork. Other odd positions, such as 5, get the gray icon with the 1-based number, here 6,
		// drawn on it.
		if (position%2 == 0) {
			imageView.setImageResource(R.drawable.check);
			imageTextView.setVisibility(View.GONE);
		}else{
			if (position%3 == 0) {
				imageView.setImageResource(R.drawable.fork);
				imageTextView.setVisibility(View.GONE);
			}else{
				imageView.setImageResource(R.drawable.gray);
				imageTextView.setText(String.valueOf(position + 1));
				imageTextView.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

}
