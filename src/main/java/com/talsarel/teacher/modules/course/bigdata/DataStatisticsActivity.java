/*
 * Shows a course's statistics under two tabs, an overview and study data, each a fragment in the
 * same container; switching shows one fragment and hides the other. Both fragments get the
 * courseId from the launching intent as arguments. The two flags record which tab is showing, so a
 * tap on the current tab does nothing, and each switch also restyles both tab labels.
 */
package com.talsarel.teacher.modules.course.bigdata;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseFragmentActivity;
import com.talsarel.teacher.modules.course.bigdata.fragment.OverviewFragment;
import com.talsarel.teacher.modules.course.bigdata.fragment.StudyDataFragment;

/**
 * 课堂数据统计
 * 
 * 
 */
public class DataStatisticsActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView studyDataTab;
	private TextView overviewTab;
	private TextView backButton;

	private StudyDataFragment studyDataFragment;
	private OverviewFragment overviewFragment;

	private TextView titleText;

	private String courseId;

	/**
	 * Start on the overview tab, which matches the switch that onCreate makes at its end.
	 */
	private boolean overviewSelected = true;
	private boolean studyDataSelected = false;

	private void initViews() {
		overviewTab = (TextView) findViewById(R.id.tv_course_overview);
		studyDataTab = (TextView) findViewById(R.id.tv_study_data);
		backButton = (TextView) findViewById(R.id.back_tv);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// When the activity is recreated, onCreate replaces these new instances with the ones the
		// fragment manager restored.
		overviewFragment = new OverviewFragment();
		studyDataFragment = new StudyDataFragment();

	}

	/**
	 * Both fragments stay added and only their visibility changes, so each keeps its state across
	 * tab switches.
	 */
	private void switchFragment(Fragment shown, Fragment hidden) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.show(shown);
		transaction.hide(hidden);
		transaction.commit();
	}

	private void bindClickListeners() {
		studyDataTab.setOnClickListener(this);
		overviewTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_course_overview:
			// The flag check stops repeated taps on the selected tab from committing a new
			// transaction.
			if (!overviewSelected) {
				switchFragment(overviewFragment, studyDataFragment);
				overviewSelected = true;
				studyDataSelected = false;
				overviewTab.setBackgroundResource(R.drawable.iv_select1);
				studyDataTab.setBackgroundResource(R.drawable.iv_noselect2);
				overviewTab.setTextColor(mContext.getResources().getColor(R.color.white));
				studyDataTab.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			break;
		case R.id.tv_study_data:
			if (!studyDataSelected) {
				switchFragment(studyDataFragment, overviewFragment);
				overviewSelected = false;
				studyDataSelected = true;
				overviewTab.setBackgroundResource(R.drawable.iv_noselect1);
				studyDataTab.setBackgroundResource(R.drawable.iv_select2);
				overviewTab.setTextColor(mContext.getResources().getColor(R.color.black));
				studyDataTab.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_statistics);
		courseId = getIntent().getStringExtra("courseId");
		initViews();
		bindClickListeners();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// On a fresh start both fragments are added and share one Bundle holding courseId, set
		// before the commit so that each has it when it is created.
		if (savedInstanceState == null) {
			transaction.add(R.id.fragment, overviewFragment);
			transaction.add(R.id.fragment, studyDataFragment);
			Bundle bundle = new Bundle();
			bundle.putString("courseId", courseId);
			overviewFragment.setArguments(bundle);
			studyDataFragment.setArguments(bundle);
		} else {
			// After recreation the manager has already re-added the fragments with their saved
			// arguments, so the new instances from initViews are swapped for the restored ones and
			// nothing is added twice.
			for (Fragment restored : getSupportFragmentManager().getFragments()) {
				if (restored instanceof OverviewFragment) {
					overviewFragment = (OverviewFragment) restored;
				} else if (restored instanceof StudyDataFragment) {
					studyDataFragment = (StudyDataFragment) restored;
				}
			}
		}
		transaction.commit();
		// A separate transaction shows the overview and hides the study data, so after recreation
		// the screen also returns to the overview, in line with the flags' starting values.
		switchFragment(overviewFragment, studyDataFragment);
	}

}
