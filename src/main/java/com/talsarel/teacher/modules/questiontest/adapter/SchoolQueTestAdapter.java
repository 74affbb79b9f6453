/*
 * Lists school questions (flag 0) or school exams (flag 1) with the same icon-and-name row. Data
 * arrives after construction through setDataQuestion or setDataExam; until then both lists are
 * empty and no rows show. Every count, lookup and bind reads the list matching the flag, and each
 * row keeps its two child views in a ViewHolder stored as the view's tag.
 */
package com.talsarel.teacher.modules.questiontest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.SchoolExam;
import com.talsarel.teacher.entitys.SchoolQuestion;

import java.util.ArrayList;
import java.util.List;

public class SchoolQueTestAdapter extends BaseAdapter {
	private int mFlag = 0;
	private List<SchoolQuestion.Question> courseVideos = new ArrayList<SchoolQuestion.Question>();
	private List<SchoolExam.Exam> mExams = new ArrayList<SchoolExam.Exam>();
	private Context mContext;

	public SchoolQueTestAdapter(Context mContext, int mFlag) {
		this.mFlag = mFlag;
		this.mContext = mContext;
	}

	/**
	 * The list is replaced only while the held one is empty: a first call with five questions
	 * stores that list, and a later call with eight keeps the five. The adapter notifies the list
	 * either way.
	 */
	public void setDataQuestion(List<SchoolQuestion.Question> courseVideos) {
		if (this.courseVideos.size() == 0) {
			this.courseVideos = courseVideos;
		}
		notifyDataSetChanged();
	}

	/**
	 * Same rule for exams: once a non-empty list is held, later lists are ignored, though a
	 * refresh is still triggered.
	 */
	public void setDataExam(List<SchoolExam.Exam> courseVideos) {
		if (mExams.size() == 0) {
			mExams = courseVideos;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (mFlag == 0) {
			return courseVideos.size();
		} else if (1 == mFlag) {
			return mExams.size();
		}
		// A flag other than 0 or 1 gives an empty list view.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mFlag == 0) {
			return courseVideos.get(position);
		} else if (1 == mFlag) {
			return mExams.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolQuestion.Question courseVideo = null;
		SchoolExam.Exam courseExam = null;
		if (mFlag == 0) {
			courseVideo = courseVideos.get(position);
		} else if (1 == mFlag) {
			courseExam = mExams.get(position);
		}
		ViewHolder holder;
		// The holder is made once per inflated row and read back from the tag on reuse, so the
		// child lookups happen only once per row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.adapter_class_resource, null);
			holder.iView = (ImageView) convertView.findViewById(R.id.iv_item);
			holder.tView = (TextView) convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row gets the same fixed icon whatever the flag.
		holder.iView.setImageResource(R.drawable.mp4);
		if (mFlag == 0) {
			holder.tView.setText(courseVideo.getName());
		} else if (1 == mFlag) {
			holder.tView.setText(courseExam.getName());
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tView;
		ImageView iView;
	}
}
