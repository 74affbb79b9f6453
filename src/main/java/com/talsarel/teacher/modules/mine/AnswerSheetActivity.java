/*
 * Shows an answer sheet screen whose horizontal strip holds 57 identical "20" items, plus two
 * buttons. Tapping any strip item, the error button or the all button opens
 * QuestionWebViewActivity with no extras. The title bar's cancel button closes the screen and its
 * ok button is hidden.
 */
package com.talsarel.teacher.modules.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollView;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.mine.adapter.AnswerStatusAdapter;

import java.util.Collections;

public class AnswerSheetActivity extends BaseActivity implements View.OnClickListener {
	private AnswerStatusAdapter mAnswerStatusAdapter;
	private CustomHorizontalScrollView mHorizontalScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_sheet);

		TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
		TextView dateTextView = (TextView) findViewById(R.id.dateTextView);
		TextView nameTextView = (TextView) findViewById(R.id.nameTextView);
		TextView rightTextView = (TextView) findViewById(R.id.rightTextView);
		TextView countTextView = (TextView) findViewById(R.id.countTextView);
		TextView gongzuodaTextView = (TextView) findViewById(R.id.gongzuodaTextView);
		TextView yongshiTextView = (TextView) findViewById(R.id.yongshiTextView);

		findViewById(R.id.errorButton).setOnClickListener(this);
		findViewById(R.id.allButton).setOnClickListener(this);

		mHorizontalScrollView = (CustomHorizontalScrollView) findViewById(R.id.customHorizontalScrollView);
		// The list is 57 identical "20" entries from Collections.nCopies, which is an immutable
		// list, so the strip always shows the same fixed content.
		mAnswerStatusAdapter = new AnswerStatusAdapter(mContext, Collections.nCopies(57, "20"));

		mHorizontalScrollView.setAdapter(mAnswerStatusAdapter, 5, 0, 0, 2);
		// The clicked position is ignored, so every item opens the same question screen with an
		// empty intent.
		mHorizontalScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(mContext, QuestionWebViewActivity.class);
				startActivity(intent);
			}
		});
		setTitleNavBar();
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("答题卡");
		// An empty label with -1 goes to the bar's cancel button, and pressing it finishes this
		// activity to return to the caller.
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// INVISIBLE hides the ok button but keeps its space in the bar, unlike GONE.
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		// Both buttons start QuestionWebViewActivity with identical intents, so the opened screen
		// cannot tell which one was pressed.
		switch (view.getId()) {
		case R.id.errorButton:
			Intent intentError = new Intent(mContext, QuestionWebViewActivity.class);
			startActivity(intentError);
			break;
		case R.id.allButton:
			Intent intent = new Intent(mContext, QuestionWebViewActivity.class);
			startActivity(intent);
			break;
		}
	}
}
