/*
 * Edits the class times of a course as rows, each bound to a CreateCourseTimeBean whose week,
 * begin time and end time are written back in place from dialogs. The bean list and the allowed
 * week-name list are shared with the caller and changed here. The rate sets the mode: with 0 the
 * week cannot be picked and rows cannot be added.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.CreateCourseTimeBean;

import java.util.List;

/**
 * 开课的上课时间：每行一次课的星期、开始和结束时间（写回 CreateCourseTimeBean，星期按周一为 1 到周日为 7）。
 * 周期为单次（rate 0）时只有一行，星期由上课日期定；重复的周期（rate 1）从可选的星期里选，可以添加、删除行。
 */
public class WeekTimeAdapter extends BaseAdapter {

	private static final String[] WEEK_DAYS = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };

	private Context mContext;
	private List<CreateCourseTimeBean> mTimes;
	private int mRate;
	/**
	 * These are display names such as 周三 offered by the week dialog, while each bean stores the
	 * digit. weekName and the dialog callback convert between the two.
	 */
	private List<String> mWeeks;

	public WeekTimeAdapter(Context context, List<CreateCourseTimeBean> times, int rate, List<String> weeks) {
		this.mContext = context;
		this.mTimes = times;
		this.mRate = rate;
		this.mWeeks = weeks;
	}

	/** 上课日期变了：可选的星期换成 weeks，已选的不在其中的清掉 */
	public void notifyDataSetChanged_listweek(int rate, List<String> weeks) {
		mRate = rate;
		// If the caller passes the same list back, clearing it first would empty the source before
		// the copy, so the copy runs only for a different list.
		if (weeks != mWeeks) {
			mWeeks.clear();
			mWeeks.addAll(weeks);
		}
		// A week that is no longer allowed is reset to null, so the row shows blank and the week
		// must be picked again. For example, week "6" maps to 周六 and is cleared when 周六 is not in
		// the new list.
		for (CreateCourseTimeBean time : mTimes) {
			if (time.getWeek() != null && !mWeeks.contains(weekName(time.getWeek()))) {
				time.setWeek(null);
			}
		}
		notifyDataSetChanged();
	}

	/** 周期变了：单次只留第一行 */
	public void notifyDataSetChanged_week_rate(int rate) {
		mRate = rate;
		// With rate 0, rows are removed from the end until one remains; an empty list stays empty.
		while (rate == 0 && mTimes.size() > 1) {
			mTimes.remove(mTimes.size() - 1);
		}
		notifyDataSetChanged();
	}

	private static String weekName(String week) {
		// Only a single digit from 1 to 7 maps to a name, for example "3" to WEEK_DAYS[2], which
		// is 周三. Null or any other text gives an empty string.
		return week != null && week.matches("[1-7]") ? WEEK_DAYS[Integer.parseInt(week) - 1] : "";
	}

	@Override
	public int getCount() {
		return mTimes.size();
	}

	@Override
	public Object getItem(int position) {
		return mTimes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_week_time, null);
		}
		final CreateCourseTimeBean time = mTimes.get(position);
		TextView weekText = (TextView) convertView.findViewById(R.id.tv_week);
		weekText.setText(weekName(time.getWeek()));
		weekText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 单次课的星期跟着日期走
				if (mRate == 0) {
					return;
				}
				final String[] names = mWeeks.toArray(new String[mWeeks.size()]);
				new AlertDialog.Builder(mContext).setTitle("星期").setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The picked name is matched back to its index and stored as its 1-based
						// position, so 周五 at index 4 stores "5". A name not found in WEEK_DAYS
						// leaves the week unchanged.
						for (int i = 0; i < WEEK_DAYS.length; i++) {
							if (WEEK_DAYS[i].equals(names[which])) {
								time.setWeek(String.valueOf(i + 1));
							}
						}
						notifyDataSetChanged();
					}
				}).show();
			}
		});
		bindTime((TextView) convertView.findViewById(R.id.tv_begin_time), time, true);
		bindTime((TextView) convertView.findViewById(R.id.tv_end_time), time, false);

		View addView = convertView.findViewById(R.id.tv_add);
		addView.setVisibility(mRate == 0 || position != mTimes.size() - 1 ? View.GONE : View.VISIBLE);
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTimes.add(new CreateCourseTimeBean());
				notifyDataSetChanged();
			}
		});
		View deleteView = convertView.findViewById(R.id.tv_delete);
		// Delete is shown only while more than one row exists, so this button never removes the
		// last row.
		deleteView.setVisibility(mTimes.size() > 1 ? View.VISIBLE : View.GONE);
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTimes.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/** 点时间弹出时间选择，选好写成 "HH:mm" */
	private void bindTime(final TextView view, final CreateCourseTimeBean time, final boolean begin) {
		view.setText(begin ? time.getBeginTime() : time.getEndTime());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens in 24-hour mode at 8:00 for a begin time and 9:40 for an end
				// time, whatever time is already set.
				new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker picker, int hour, int minute) {
						// Zero-padded, so hour 8 and minute 5 give "08:05".
						String text = String.format("%02d:%02d", hour, minute);
						if (begin) {
							time.setBeginTime(text);
						} else {
							time.setEndTime(text);
						}
						notifyDataSetChanged();
					}
				}, begin ? 8 : 9, begin ? 0 : 40, true).show();
			}
		});
	}
}
