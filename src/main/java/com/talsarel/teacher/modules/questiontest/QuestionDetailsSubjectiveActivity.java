/*
 * Shows the detail screen for a question or a quiz, with a title-bar title and start button chosen
 * by the integer "flag" extra of the launching Intent. onCreate inflates the layout, reads the
 * flag and then calls setTitleNavBar. setTitleNavBar picks one of six switch cases and then adds a
 * back button that finishes the activity. In cases 0 and 4 the start button sets mIsStart and
 * hands showCountdownDialog a listener that opens QuestionSubjectiveResultActivity when clicked.
 */
package com.talsarel.teacher.modules.questiontest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

public class QuestionDetailsSubjectiveActivity extends BaseActivity {

	private TitleNavBarView mTitleNavBarView;
	/**
	 * Selects the switch case in setTitleNavBar. It is read from the "flag" extra and is 0 when
	 * the extra is absent. A value outside 0 to 5 matches no case, so the screen gets only the
	 * back button, with no title or start button.
	 */
	private int mFlag = 0;
	/**
	 * Set to true by the start button in cases 0 and 4. setTitleNavBar reads it only while it
	 * runs, and onCreate calls it before any click can happen, so on creation each case takes its
	 * not-started branch.
	 */
	private boolean mIsStart = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_details_subjective);
		mFlag = getIntent().getIntExtra("flag", 0);
		TextView questionTextView = (TextView) findViewById(R.id.questionTextView);
		
		// Must follow setContentView, because setTitleNavBar looks up the title bar view in that
		// layout.
		setTitleNavBar();
	}
	
	private void showCountdownDialog(final OnClickListener listener) {
		
	}

	private void setTitleNavBar() {
		mTitleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		
		// Cases 0, 1 and 4 use the question title with the start and answering labels. Cases 2, 3
		// and 5 use the quiz title with the quiz labels. Only cases 0 and 4 give their start
		// button a non-empty click body.
		switch (mFlag) {
		case 0: {
			mTitleNavBarView.setMessage("提问");
			if (!mIsStart) {
				mTitleNavBarView.setOkButton("开始", -1, new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mIsStart = true;
						
						showCountdownDialog(new OnClickListener() {
							@Override
							public void onClick(View arg0) {

								Intent intent = new Intent(mContext, QuestionSubjectiveResultActivity.class);
								// QuestionSubjectiveResultActivity reads this key with
								// getStringExtra and sends the value as the record id in its
								// answer-list request.
								intent.putExtra("QuestionRecordId", "");
								startActivity(intent);
							}
						});
					}
				});
			}else {
				mTitleNavBarView.setOkButton("答题中...", -1, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
					}
				});
			}
			
		}
			break;
		case 1: {
			mTitleNavBarView.setMessage("提问");
			if (!mIsStart) {
				mTitleNavBarView.setOkButton("开始", -1, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
					}
				});
			}else {
				mTitleNavBarView.setOkButton("答题中...", -1, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
					}
				});
			}
			
		}
			break;
		case 2: {
			mTitleNavBarView.setMessage("测验");
			if (!mIsStart) {
				mTitleNavBarView.setOkButton("开始测验", -1, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
					}
				});
			}else {
				mTitleNavBarView.setOkButton("测验中...", -1, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
					}
				});
			}
		}
			break;
		case 3: {
			mTitleNavBarView.setMessage("测验");
			if (!mIsStart) {
				mTitleNavBarView.setOkButton("开始测验", -1, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
					}
				});
			}else {
				mTitleNavBarView.setOkButton("测验中...", -1, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
					}
				});
			}
		}
			break;

		case 4: {
			mTitleNavBarView.setMessage("提问");
			if (!mIsStart) {
				mTitleNavBarView.setOkButton("开始", -1, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						mIsStart = true;
						
						showCountdownDialog(new OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								
								// Unlike case 0, no QuestionRecordId extra is put, so
								// getStringExtra in the result screen returns null on this path.
								Intent intent = new Intent(mContext, QuestionSubjectiveResultActivity.class);
								startActivity(intent);
							}
						});
					}
				});
			}else {
				mTitleNavBarView.setOkButton("答题中...", -1, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
					}
				});
			}
		
		}
			break;
		case 5: {
			mTitleNavBarView.setMessage("测验");
			
			if (!mIsStart) {
					mTitleNavBarView.setOkButton("开始测验", -1, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						
					}
				});
			}else {
				mTitleNavBarView.setOkButton("测验中...", -1, new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
					}
				});
			}
		}
			break;
		}
		
		// Added after the switch, so every flag value, including unmatched ones, gets a back
		// button that closes this screen.
		mTitleNavBarView.setCancelButton("", -1, new OnClickListener() {
					
					@Override
					public void onClick(View v) {

		      			 finish();
					}
				});
	}
}
