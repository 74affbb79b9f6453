package com.talsarel.teacher.modules.course.bigdata.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;

/**
 * The grids of a student's study details (attendance, questions, exams, homework): a cell an entry,
 * its date, day and time and its state; collapsed to the first itemCount entries (12 at first).
 */
abstract class StudyGridAdapter extends BaseAdapter {
	private Context context;
	private int itemCount = 12;

	StudyGridAdapter(Context context) {
		this.context = context;
	}

	/** the number of entries */
	abstract int size();

	/** date, day, time and state of an entry; state "1" shown green, the others red */
	abstract String[] cell(int position);

	/** the state's words */
	abstract String stateText(String state);

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Math.min(itemCount, size());
	}

	@Override
	public Object getItem(int position) {
		return cell(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_study_grid_item, null);
		}
		String[] cell = cell(position);
		((TextView) convertView.findViewById(R.id.tv_date)).setText(cell[0] + " " + cell[1]);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(cell[2]);
		TextView state = (TextView) convertView.findViewById(R.id.tv_state);
		state.setText(stateText(cell[3]));
		state.setTextColor(context.getResources().getColor("1".equals(cell[3]) ? R.color.stu_state_good : R.color.stu_state_bad));
		return convertView;
	}
}
