/*
 * Shows a course statistics list of 20 identical "20" rows in a pull-to-refresh list with pulling
 * turned off. Tapping any row opens AnswerSheetActivity with no extras. The title bar's cancel
 * button closes the screen.
 */
package com.talsarel.teacher.modules.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.mine.adapter.CourseStatisticalAdapter;

import java.util.Collections;

public class CourseStatisticalActivity extends BaseActivity {
	private PullToRefreshListView mListView;
	private CourseStatisticalAdapter mCourseStatisticalAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_statistical);

		mListView = (PullToRefreshListView) findViewById(R.id.listView);

		// Sets the divider height on the wrapped ListView, since the pull-to-refresh wrapper
		// itself is not the list.
		mListView.getRefreshableView().setDividerHeight(1);
		// DISABLED turns off both pull directions, so the wrapper acts as a plain list.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// Collections.nCopies gives a fixed, immutable 20-row list.
		mCourseStatisticalAdapter = new CourseStatisticalAdapter(mContext, Collections.nCopies(20, "20"));
		mListView.setAdapter(mCourseStatisticalAdapter);

		setListener();
		setTitleNavBar();
	}

	private void setListener() {
		// The clicked position is ignored, so every row opens the same answer sheet.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(mContext, AnswerSheetActivity.class);
				startActivity(intent);
			}
		});
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("课程统计");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

}
