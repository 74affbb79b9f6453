/*
 * Feeds an expandable list with either tests or questions, chosen once by the flag given to the
 * constructor: 0 casts the supplied object to a list of MyTest, 1 to a list of MyQuestion, and any
 * other value leaves both lists null. Each group is one entry of that list, and its children are
 * the elements of the entry's examList or questionList array, so every count, lookup and view
 * method branches on the same flag. Group and child ids are their positions.
 */
package com.talsarel.teacher.modules.questiontest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.MyQuestion;
import com.talsarel.teacher.entitys.MyTest;

import java.util.List;

public class MyQuestionTestExpandableAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private int mFlag = 0;
	private List<MyQuestion> mMyQuestions = null;
	private List<MyTest> mMyTests = null;

	/**
	 * The cast is unchecked, so a list of the wrong element type only fails later, when an element
	 * is read as MyTest or MyQuestion.
	 */
	public MyQuestionTestExpandableAdapter(Context mContext, Object obj, int flag) {
		mFlag = flag;
		this.mContext = mContext;
		if (mFlag == 0) {
			mMyTests = (List<MyTest>) obj;
		} else if (1 == mFlag) {
			mMyQuestions = (List<MyQuestion>) obj;
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (mFlag == 0) {
			// Children are read from the group's array, so childPosition must stay below
			// getChildrenCount for that group or the array access throws.
			return mMyTests.get(groupPosition).examList[childPosition];
		} else if (1 == mFlag) {
			return mMyQuestions.get(groupPosition).questionList[childPosition];
		}
		// With a flag other than 0 or 1 there is no data source and null comes back; getGroupCount
		// then reports 0, so the list has no groups to ask about.
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A view handed back by the list is reused; only a null convertView inflates the child
			// layout, and the name is set again below on every bind.
			convertView = View.inflate(mContext, R.layout.adapter_my_question_test_child, null);
		}
		MyQuestion.QuestionList mQuestion = null;
		MyTest.Exam mTest = null;
		if (mFlag == 0) {
			mTest = mMyTests.get(groupPosition).examList[childPosition];
		} else if (1 == mFlag) {
			mQuestion = mMyQuestions.get(groupPosition).questionList[childPosition];
		}
		ImageView childLeftImageView = (ImageView) convertView.findViewById(R.id.childLeftImageView);
		TextView childNameTextView = (TextView) convertView.findViewById(R.id.childNameTextView);
		if (mFlag == 0) {
			childNameTextView.setText(mTest.getName());
		} else if (1 == mFlag) {
			childNameTextView.setText(mQuestion.getName());
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (mFlag == 0) {
			// For a group whose examList holds three exams this returns 3, and the list then asks
			// getChildView for children 0, 1 and 2.
			return mMyTests.get(groupPosition).examList.length;
		} else if (1 == mFlag) {
			return mMyQuestions.get(groupPosition).questionList.length;
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (mFlag == 0) {
			return mMyTests.get(groupPosition);
		} else if (1 == mFlag) {
			return mMyQuestions.get(groupPosition);
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		if (mFlag == 0) {
			return mMyTests.size();
		} else if (1 == mFlag) {
			return mMyQuestions.size();
		}
		return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_my_question_test_group, null);
		}
		MyQuestion mQuestion = null;
		MyTest myTest = null;
		if (mFlag == 0) {
			myTest = mMyTests.get(groupPosition);
		} else if (1 == mFlag) {
			mQuestion = mMyQuestions.get(groupPosition);
		}
		ImageView leftImageView = (ImageView) convertView.findViewById(R.id.leftImageView);
		ImageView rightImageView = (ImageView) convertView.findViewById(R.id.rightImageView);
		TextView groupNameTextView = (TextView) convertView.findViewById(R.id.groupNameTextView);
		if (mFlag == 0) {
			groupNameTextView.setText(myTest.getName());
		} else if (1 == mFlag) {
			groupNameTextView.setText(mQuestion.getName());
		}
		// The arrow is set on every bind, so a recycled group row always shows its own expanded
		// state rather than that of the row it last displayed.
		if (isExpanded) {
			rightImageView.setImageResource(R.drawable.list_indicator_bottom);
		} else {
			rightImageView.setImageResource(R.drawable.list_indicator_right);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift whenever the lists change, so they cannot be reported as
		// stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
