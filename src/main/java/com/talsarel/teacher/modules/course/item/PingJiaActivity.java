/*
 * Shows an evaluation screen with three tabs and puts one of three fragments into content_ll at a
 * time. onCreate reads the course extras from the Intent before initViews runs, because initViews
 * shows the first tab through showFragment, which copies those extras into fragment arguments.
 * currentTab holds "1", "2" or "3" and stops a tap on the tab already shown from rebuilding it.
 * The record fragment is also published through the static fragment3, which onDestroy clears only
 * while it still points at this activity's instance. A result for request code 1 passes an id on
 * to the student fragment.
 */
package com.talsarel.teacher.modules.course.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseFragmentActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

public class PingJiaActivity extends BaseFragmentActivity implements View.OnClickListener {

	private LinearLayout stuLayout, byStuLayout, recordLayout;
	private TextView stuText, byStuText, recordText;
	private PingjiaStuFragment stuFragment;
	private PingjiaByStuFragment byStuFragment;
	/**
	 * Static handle to the record fragment that other classes can reach; it is set in initViews
	 * and cleared in onDestroy.
	 */
	public static PingjiaRecordFragment fragment3;
	private PingjiaRecordFragment recordFragment;

	/**
	 * Starts at "1" to match initViews, which selects the student tab and shows its fragment.
	 */
	private String currentTab = "1";

	private String courseId;
	private String nowCourseId;
	private String courseName;
	private String courseSchId;
	private String fzId;

	private String teacherId;
	private String courseNum;
	private String courseBeginDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia);

		// A missing extra is read as null and reaches each fragment as null through showFragment.
		courseId = getIntent().getStringExtra("course_id");
		courseSchId = getIntent().getStringExtra("courseSch_id");
		courseName = getIntent().getStringExtra("course_name");
		nowCourseId = getIntent().getStringExtra("now_course_id");
		fzId = getIntent().getStringExtra("fz_id");
		teacherId = getIntent().getStringExtra("teacher_id");
		courseBeginDate = getIntent().getStringExtra("course_begin_date");
		courseNum = getIntent().getStringExtra("course_num");

		// initViews has to run before bindListeners, because the listeners attach to the layouts
		// that initViews finds.
		initViews();

		initTitleNavBar();

		bindListeners();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleNavBar() {
		TitleNavBarView titleNavBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBar.setMessage("评价");
		titleNavBar.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PingJiaActivity.this.finish();
			}
		});
		titleNavBar.setOkButtonVisibility(View.GONE);
	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		stuLayout = (LinearLayout) findViewById(R.id.pj_stu_ll);
		byStuLayout = (LinearLayout) findViewById(R.id.pj_bystu_ll);
		recordLayout = (LinearLayout) findViewById(R.id.pj_record_ll);

		stuText = (TextView) findViewById(R.id.pj_stu_tv);
		byStuText = (TextView) findViewById(R.id.pj_bystu_tv);
		recordText = (TextView) findViewById(R.id.pj_record_tv);

		stuLayout.setBackgroundResource(R.drawable.line_bg);
		byStuLayout.setBackground(null);
		recordLayout.setBackground(null);

		stuText.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
		byStuText.setTextColor(getResources().getColor(R.color.black));
		recordText.setTextColor(getResources().getColor(R.color.black));

		// Each fragment is created once and reused on every tab switch; showFragment gives it a
		// new argument Bundle each time it is shown.
		stuFragment = new PingjiaStuFragment();
		byStuFragment = new PingjiaByStuFragment();
		recordFragment = fragment3 = new PingjiaRecordFragment();

		showFragment(stuFragment);// 默认显示第一个标签
	}

	private void bindListeners() {
		stuLayout.setOnClickListener(this);
		byStuLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The static is cleared only if it still refers to this activity's fragment, so a
		// reference set by another PingJiaActivity instance stays in place.
		if (fragment3 == recordFragment) {
			fragment3 = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// With request code 1 and RESULT_OK, the "id" extra goes to the student fragment
			// whether or not that tab is showing.
			if (requestCode == 1) {
				String id = data.getStringExtra("id");
				stuFragment.updatePingJiaState(id);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch does nothing if its tab is already current. Otherwise it shows that
		// fragment, gives the tapped tab the line_bg background and green text, resets the other
		// two tabs and records the new tab.
		switch (v.getId()) {
			case R.id.pj_stu_ll :
				if (!"1".equals(currentTab)) {
					showFragment(stuFragment);
					stuLayout.setBackgroundResource(R.drawable.line_bg);
					byStuLayout.setBackground(null);
					recordLayout.setBackground(null);
					stuText.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
					byStuText.setTextColor(getResources().getColor(R.color.black));
					recordText.setTextColor(getResources().getColor(R.color.black));
					currentTab = "1";
				}
				break;
			case R.id.pj_bystu_ll :
				if (!"2".equals(currentTab)) {
					showFragment(byStuFragment);
					byStuLayout.setBackgroundResource(R.drawable.line_bg);
					stuLayout.setBackground(null);
					recordLayout.setBackground(null);
					byStuText.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
					stuText.setTextColor(getResources().getColor(R.color.black));
					recordText.setTextColor(getResources().getColor(R.color.black));
					currentTab = "2";
				}
				break;
			case R.id.pj_record_ll :
				if (!"3".equals(currentTab)) {
					showFragment(recordFragment);
					recordLayout.setBackgroundResource(R.drawable.line_bg);
					byStuLayout.setBackground(null);
					stuLayout.setBackground(null);
					recordText.setTextColor(getResources().getColor(R.color.text_color_green_45B035));
					byStuText.setTextColor(getResources().getColor(R.color.black));
					stuText.setTextColor(getResources().getColor(R.color.black));
					currentTab = "3";
				}
				break;
			default :
				break;
		}
	}

	/**
	 * Builds a new Bundle of the eight stored course values on each call, then replaces whatever
	 * is in content_ll. Keys mix camelCase and underscored forms, and the fragments must read them
	 * exactly as written.
	 */
	private void showFragment(Fragment fragment) {
		Bundle bundle = new Bundle();
		bundle.putString("courseId", courseId);
		bundle.putString("courseSchId", courseSchId);
		bundle.putString("courseName", courseName);
		bundle.putString("now_course_id", nowCourseId);
		bundle.putString("teacher_id", teacherId);
		bundle.putString("fz_id", fzId);
		bundle.putString("course_begin_date", courseBeginDate);
		bundle.putString("course_num", courseNum);
		fragment.setArguments(bundle);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.content_ll, fragment);
		ft.commit();
	}

}
