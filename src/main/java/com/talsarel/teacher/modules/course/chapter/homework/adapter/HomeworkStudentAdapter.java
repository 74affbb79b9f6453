/*
 * Lists the students of a chapter homework with their submit time and score. Under each student it
 * shows the content and attachments of the task that student submitted. The task list is fixed at
 * construction, while setData swaps the student list. Each row finds its task by matching
 * Tasks.userId against the student's stu_id.
 */
package com.talsarel.teacher.modules.course.chapter.homework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.ChapterHomeWorkStudentData;
import com.talsarel.teacher.entitys.Tasks;
import com.talsarel.teacher.entitys.YuXiDocument;
import com.talsarel.teacher.modules.base.view.NoScrollListView;
import com.talsarel.teacher.modules.course.adapter.AttachmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节作业的学生完成情况: 学生、提交时间、成绩，及该生提交的作业内容和附件
 */
public class HomeworkStudentAdapter extends BaseAdapter {

	private Context mContext;
	private List<ChapterHomeWorkStudentData> students;
	/** 学生提交的作业，按userId对应学生 */
	private List<Tasks> tasks;

	public HomeworkStudentAdapter(Context context, List<ChapterHomeWorkStudentData> students, List<Tasks> tasks) {
		this.mContext = context;
		this.students = students;
		// A null task list becomes an empty one, so the lookup loop in getView needs no null
		// check.
		this.tasks = tasks == null ? new ArrayList<Tasks>() : tasks;
	}

	/**
	 * Only the students are replaced here; the tasks stay as they were given to the constructor.
	 */
	public void setData(List<ChapterHomeWorkStudentData> students) {
		this.students = students;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return students.size();
	}

	@Override
	public Object getItem(int position) {
		return students.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_homework_student_item, null);
		}
		ChapterHomeWorkStudentData student = students.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(student.getStu_name() + "  " + student.getStu_num());
		// A null or empty submit time counts as not submitted and shows "未提交". The score follows
		// the same rule and shows "未批改".
		boolean submitted = !TextUtils.isEmpty(student.getSubmit_time());
		((TextView) convertView.findViewById(R.id.tv_time)).setText(submitted ? "提交时间: " + student.getSubmit_time() : "未提交");
		boolean graded = !TextUtils.isEmpty(student.getScore());
		((TextView) convertView.findViewById(R.id.tv_score)).setText(graded ? "成绩: " + student.getScore() : "未批改");

		Tasks task = null;
		// The scan runs once per row and has no break, so when several tasks share a userId the
		// last one in the list is shown. Tasks with a null userId are skipped.
		for (Tasks t : tasks) {
			if (t.getUserId() != null && t.getUserId().equals(student.getStu_id())) {
				task = t;
			}
		}
		TextView contentText = (TextView) convertView.findViewById(R.id.tv_content);
		NoScrollListView attachmentList = (NoScrollListView) convertView.findViewById(R.id.fujian_lv);
		// Both views are reset on every bind because rows are recycled. Attachments are hidden
		// first and shown only when the task has at least one document.
		contentText.setVisibility(task == null ? View.GONE : View.VISIBLE);
		attachmentList.setVisibility(View.GONE);
		if (task != null) {
			contentText.setText(task.getContent());
			List<YuXiDocument> documents = task.getDocuments();
			if (documents != null && documents.size() > 0) {
				attachmentList.setVisibility(View.VISIBLE);
				// A new AttachmentAdapter is set on each bind, so a recycled row never keeps
				// another student's files.
				attachmentList.setAdapter(new AttachmentAdapter(mContext, documents, 0));
			}
		}
		return convertView;
	}
}
