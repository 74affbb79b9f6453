/*
 * Lists each exercise with its name, knowledge point and percent correct, plus a wrong-count label
 * that opens StudyRequestActivity for that exercise. Each launch carries the course id given at
 * construction, together with the record id and counts read from that row's StudyInfo.
 */
package com.talsarel.teacher.modules.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.StudyInfo;
import com.talsarel.teacher.modules.course.item.StudyRequestActivity;

import java.util.List;

/**
 * 学习情况统计：每道习题一行（知识点、正确率、答错人数）；点“答错”打开这道题的完成情况
 */
public class StudyInfoAdapter extends BaseAdapter {

	private Context mContext;
	private List<StudyInfo> mInfos;
	/**
	 * Used only as an extra when opening StudyRequestActivity and never shown in a row.
	 */
	private String mCourseId;

	public StudyInfoAdapter(Context context, List<StudyInfo> infos, String courseId) {
		mContext = context;
		mInfos = infos;
		mCourseId = courseId;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_course_item, null);
		}
		// This is final so the click listener below captures this row's item. A recycled row gets
		// a new listener on each bind, so a click always uses the item currently shown.
		final StudyInfo info = mInfos.get(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.tv_info)).setText("知识点：" + info.getZsdName() + "  正确率" + info.getXt_is_bfb() + "%");
		TextView state = (TextView) convertView.findViewById(R.id.tv_state);
		state.setText("答错" + info.getXt_is_no() + "人");
		state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, StudyRequestActivity.class);
				intent.putExtra("courseId", mCourseId);
				// The counts are passed exactly as the getters return them, under the keys
				// questionRecordId, isBfb, isYes, isNo and lsIsNo. The name extra carries the
				// knowledge point, not the exercise name.
				intent.putExtra("questionRecordId", info.getXtQuestionRecordId());
				intent.putExtra("isBfb", info.getXt_is_bfb());
				intent.putExtra("isYes", info.getXt_is_yes());
				intent.putExtra("isNo", info.getXt_is_no());
				intent.putExtra("lsIsNo", info.getLs_is_no());
				intent.putExtra("name", info.getZsdName());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
}
