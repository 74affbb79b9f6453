/*
 * Lets the user pick questions from one of three tabs, filtered by question type and search text,
 * and returns the picks to the calling activity. onCreate reads per-type limits and earlier picks
 * from the Intent, builds the views, attaches listeners and loads the first page. Each load sends
 * an asynchronous request, and its listener's runnable later fills questionList and re-marks
 * picked rows. selectedList keeps the picks across tabs and reloads. The per-type picked counts
 * live only as text in three TextViews and are parsed back whenever a limit is checked. Saving
 * requires each nonzero limit to be reached.
 */
package com.talsarel.teacher.modules.questiontest;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.MyTest;
import com.talsarel.teacher.protocol.question.BankQuestionRequest;
import com.talsarel.teacher.protocol.question.QuestionListRequest2;
import com.talsarel.teacher.utils.ToastUtils;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;

/**
 * 题库
 */
public class SelectTestBankAcitivty extends BaseActivity implements View.OnClickListener {
	private RadioButton rbAllTest, rbSingleTest, rbMoreTest, rbSubjectiveTest;
	private TextView tvMyTest;
	private TextView tvTestBank;
	private TextView tvAlreadySingleNum;
	private TextView tvAlreadyMoreNum;
	private TextView tvAlreadySubjectiveNum;

	private PullToRefreshListView listView;

	/**
	 * Package-visible, like pageIndex, questionList and selectedList, because the response
	 * runnables in this package update them directly.
	 */
	TestBankAdapter           adapter;
	/** 页码 */
	int                       pageIndex                 = 1;

	/**
	 * Rows of the current tab, type and search. The list is cleared on each fresh load and
	 * refilled by the response runnables; each row's isSelected drives its check box and
	 * background.
	 */
	List<MyTest.QuestionList> questionList              = new ArrayList<>();
	/**
	 * Every pick across tabs and reloads. It is seeded from the Intent, grown by selectQuestion,
	 * shrunk by removeSelected and returned on save. Rows are matched to it by id.
	 */
	List<MyTest.QuestionList> selectedList          = new ArrayList<>();

	private EditText etSearch;
	/**
	 * Exactly one of these three flags is true at a time, mirroring tabMode; a click on the
	 * already active tab therefore does nothing.
	 */
	private boolean myTestSelected        = true;
	private boolean testBankSelected      = false;
	private boolean classroomTestSelected = false;
	private TextView         tvClassroomTestBank;
	private RelativeLayout   rlClassroomTest;
	private View             tabLine1;
	private View             tabLine2;
	private View             tabLine3;
	private int              tabMode      = 1; //1:我的测试  2:题库  3:课堂测试题库
	private int              questionType = 0; //0:不分题型，1：单选，2：多选，3：主观，

	/**
	 * Per-type limits from the Intent. A value of 0 means no cap in selectQuestion and no minimum
	 * in checkMinimumCounts.
	 */
	private int singleMaxCount;
	private int moreMaxCount;
	private int subjectiveMaxCount;

	/**
	 * Course id sent by the classroom tab; the my-test tab sends "0" in its place.
	 */
	private String courseId;

	/**
	 * onCreate replaces these empty lists with the Intent's lists, which are null when the caller
	 * passed none.
	 */
	private List<MyTest.QuestionList> singleTests = new ArrayList<>();
	private List<MyTest.QuestionList> moreTests = new ArrayList<>();
	private List<MyTest.QuestionList> subjectiveTests = new ArrayList<>();

	@Override
	public void onClick(View v) {
		// Each type button clears the rows, turns its own text white and the others black, stores
		// questionType and reloads the active tab from page 1. Clearing and notifying first
		// removes stale rows before the reply arrives.
		switch (v.getId()) {
			case R.id.rb_all_test:
				questionList.clear();
				adapter.notifyDataSetChanged();
				rbAllTest.setTextColor(context.getResources().getColor(R.color.white));
				rbMoreTest.setTextColor(context.getResources().getColor(R.color.black));
				rbSingleTest.setTextColor(context.getResources().getColor(R.color.black));
				rbSubjectiveTest.setTextColor(context.getResources().getColor(R.color.black));

				questionType = 0;
				loadQuestions();
				break;

			case R.id.rb_single_test:
				questionList.clear();
				adapter.notifyDataSetChanged();
				rbAllTest.setTextColor(context.getResources().getColor(R.color.black));
				rbMoreTest.setTextColor(context.getResources().getColor(R.color.black));
				rbSingleTest.setTextColor(context.getResources().getColor(R.color.white));
				rbSubjectiveTest.setTextColor(context.getResources().getColor(R.color.black));

				questionType = 1;
				loadQuestions();
				break;

			case R.id.rb_more_test:
				questionList.clear();
				adapter.notifyDataSetChanged();
				rbAllTest.setTextColor(context.getResources().getColor(R.color.black));
				rbMoreTest.setTextColor(context.getResources().getColor(R.color.white));
				rbSingleTest.setTextColor(context.getResources().getColor(R.color.black));
				rbSubjectiveTest.setTextColor(context.getResources().getColor(R.color.black));

				questionType = 2;
				loadQuestions();
				break;

			case R.id.rb_subjective_test:
				questionList.clear();
				adapter.notifyDataSetChanged();
				rbAllTest.setTextColor(context.getResources().getColor(R.color.black));
				rbMoreTest.setTextColor(context.getResources().getColor(R.color.black));
				rbSingleTest.setTextColor(context.getResources().getColor(R.color.black));
				rbSubjectiveTest.setTextColor(context.getResources().getColor(R.color.white));

				questionType = 3;
				loadQuestions();
				break;

			// Each tab title acts only when its tab is not already active. It recolors the titles
			// and underlines, sets the flags and tabMode, and reloads with the current
			// questionType and search text.
			case R.id.tv_my_test:
				if (!myTestSelected) {
					questionList.clear();
					adapter.notifyDataSetChanged();
					tvMyTest.setTextColor(context.getResources().getColor(R.color.green_15A260));
					tvTestBank.setTextColor(context.getResources().getColor(R.color.black));
					tvClassroomTestBank.setTextColor(context.getResources().getColor(R.color.black));

					tabLine1.setBackgroundColor(context.getResources().getColor(R.color.green_15A260));
					tabLine2.setBackgroundColor(context.getResources().getColor(R.color.grey_DDDDDD));
					tabLine3.setBackgroundColor(context.getResources().getColor(R.color.grey_DDDDDD));

					myTestSelected = true;
					testBankSelected = false;
					classroomTestSelected = false;

					tabMode = 1;
					// The my-test tab uses the course request with course id "0", while the
					// classroom tab passes courseId.
					loadCourseQuestions(false, questionType, etSearch.getText().toString(), "0");
				}
				break;
			case R.id.tv_classroom_test_bank:
				if (!classroomTestSelected) {
					questionList.clear();
					adapter.notifyDataSetChanged();

					tvMyTest.setTextColor(context.getResources().getColor(R.color.black));
					tvTestBank.setTextColor(context.getResources().getColor(R.color.black));
					tvClassroomTestBank.setTextColor(context.getResources().getColor(R.color.green_15A260));

					tabLine1.setBackgroundColor(context.getResources().getColor(R.color.grey_DDDDDD));
					tabLine2.setBackgroundColor(context.getResources().getColor(R.color.grey_DDDDDD));
					tabLine3.setBackgroundColor(context.getResources().getColor(R.color.green_15A260));

					myTestSelected = false;
					testBankSelected = false;
					classroomTestSelected = true;

					tabMode = 3;
					loadCourseQuestions(false, questionType, etSearch.getText().toString(), courseId);
				}
				break;
			case R.id.tv_test_bank:
				if (!testBankSelected) {
					questionList.clear();
					adapter.notifyDataSetChanged();
					tvMyTest.setTextColor(context.getResources().getColor(R.color.black));
					tvTestBank.setTextColor(context.getResources().getColor(R.color.green_15A260));
					tvClassroomTestBank.setTextColor(context.getResources().getColor(R.color.black));

					tabLine1.setBackgroundColor(context.getResources().getColor(R.color.grey_DDDDDD));
					tabLine2.setBackgroundColor(context.getResources().getColor(R.color.green_15A260));
					tabLine3.setBackgroundColor(context.getResources().getColor(R.color.grey_DDDDDD));

					myTestSelected = false;
					testBankSelected = true;
					classroomTestSelected = false;

					tabMode = 2;
					// The bank tab is the only one that uses BankQuestionRequest, which takes no
					// course id.
					loadTestBankQuestions(false, questionType, etSearch.getText().toString());
				}
				break;
		}
	}

	/**
	 * 加载试题
	 * @param loadMore 是否加载更多
	 * @param questionType 类型
	 */
	private void loadCourseQuestions(boolean loadMore, int questionType, String testName, String courseId) {
		// A fresh load restarts at pageIndex 1. A load-more keeps the value the last reply
		// advanced, for example 11 after the first page. The questionType parameter shadows the
		// field.
		if (!loadMore) {
			pageIndex = 1;
		}
		// The reply goes to CourseQuestionListener, which carries loadMore so its runnable knows
		// whether to append to questionList or replace it.
		ClientSession.getInstance().asynGetResponse(new QuestionListRequest2(AppSession.sUser.getId(), pageIndex, 10, questionType, courseId, testName), new CourseQuestionListener( this, loadMore));
	}

	/**
	 * Reloads page 1 of whichever tab tabMode names, using the current type and search text. A
	 * tabMode outside 1 to 3 sends nothing.
	 */
	private void loadQuestions(){
		if (tabMode == 1) {
			loadCourseQuestions(false, questionType, etSearch.getText().toString(), "0");
		} else if (tabMode == 2) {
			loadTestBankQuestions(false, questionType, etSearch.getText().toString());
		} else if (tabMode == 3) {
			loadCourseQuestions(false, questionType, etSearch.getText().toString(), courseId);
		}
	}

	/**
	 * 题库
	 * @param loadMore 是否加载更多
	 * @param questionType 类型
	 */
	private void loadTestBankQuestions(boolean loadMore, int questionType, String testName) {
		if (!loadMore) {
			pageIndex = 1;
		}
		// The page size of 10 here matches the 10 added to pageIndex by BankQuestionRunnable.
		ClientSession.getInstance().asynGetResponse(new BankQuestionRequest(AppSession.sUser.getId(), pageIndex, 10, questionType, testName), new BankQuestionListener(this, loadMore));
	}

	/**
	 * With at least one pick and every limit met, returns selectedList as the extra
	 * "SelectMyQuestionList" with RESULT_OK and closes. With no picks it shows a dialog and stays
	 * open.
	 */
	private void saveSelection(){
		if (selectedList.size() != 0) {
			if (checkMinimumCounts()) {
				Intent i = new Intent();
				// selectedList is created as an ArrayList and never reassigned, so the cast to
				// Serializable holds.
				i.putExtra("SelectMyQuestionList", (Serializable) selectedList);
				setResult(RESULT_OK, i);
				finish();
			}
		} else {
			ToastUtils.showDialog(context, "您还没有选择试题哦", "", 2);
		}
	}

	/**
	 * Lowers the on-screen counter for the row's type; the caller has already removed the pick. A
	 * type other than "1", "2" or "3" changes no counter.
	 */
	private void revertCount(int position){
		if (questionList.get(position).getQuestionType().equals("1")) {
			tvAlreadySingleNum.setText((getSingleCount() - 1) + "");
		} else if (questionList.get(position).getQuestionType().equals("2")) {
			tvAlreadyMoreNum.setText((getMoreCount() - 1) + "");
		} else if (questionList.get(position).getQuestionType().equals("3")) {
			tvAlreadySubjectiveNum.setText((getSubjectiveCount() - 1) + "");
		}
	}

	/**
	 * Marks the row picked, adds it to selectedList and raises its type's counter, unless that
	 * type has a nonzero limit that is already reached, in which case a toast shows the limit and
	 * the current count. Example: with singleMaxCount 2 and the counter at 2, a third
	 * single-choice pick is refused; with singleMaxCount 0 it is taken and the counter shows 3. A
	 * row of any other type is left unpicked.
	 */
	private void selectQuestion(int position){
		if (questionList.get(position).getQuestionType().equals("1")) {
			if (singleMaxCount == 0) {
				tvAlreadySingleNum.setText((getSingleCount() + 1) + "");
				questionList.get(position).isSelected = true;
				selectedList.add(questionList.get(position));
			} else {
				if (getSingleCount() < singleMaxCount) {
					tvAlreadySingleNum.setText((getSingleCount() + 1) + "");
					questionList.get(position).isSelected = true;
					selectedList.add(questionList.get(position));
				} else {
					ToastUtils.showCustomTextToast(context, "单选题允许选择个数为" + singleMaxCount + "，您已勾选个数为" + getSingleCount());
				}
			}
		} else if (questionList.get(position).getQuestionType().equals("2")) {
			if (moreMaxCount == 0) {
				tvAlreadyMoreNum.setText((getMoreCount() + 1) + "");
				questionList.get(position).isSelected = true;
				selectedList.add(questionList.get(position));
			} else {
				if (getMoreCount() < moreMaxCount) {
					tvAlreadyMoreNum.setText((getMoreCount() + 1) + "");
					questionList.get(position).isSelected = true;
					selectedList.add(questionList.get(position));
				} else {
					ToastUtils.showCustomTextToast(context, "多选题允许选择个数为" + moreMaxCount + "，您已勾选个数为" + getMoreCount());
				}
			}
		} else if (questionList.get(position).getQuestionType().equals("3")) {
			if (subjectiveMaxCount == 0) {
				tvAlreadySubjectiveNum.setText((getSubjectiveCount() + 1) + "");
				questionList.get(position).isSelected = true;
				selectedList.add(questionList.get(position));
			} else {
				if (getSubjectiveCount() < subjectiveMaxCount) {
					tvAlreadySubjectiveNum.setText((getSubjectiveCount() + 1) + "");
					questionList.get(position).isSelected = true;
					selectedList.add(questionList.get(position));
				} else {
					ToastUtils.showCustomTextToast(context, "主观题允许选择个数为" + subjectiveMaxCount + "，您已勾选个数为" + getSubjectiveCount());
				}
			}
		}
	}

	/**
	 * The counts exist only as TextView text, so these methods parse it back; text that is not an
	 * integer throws NumberFormatException.
	 */
	private int getSubjectiveCount() {
		return Integer.parseInt(tvAlreadySubjectiveNum.getText().toString());
	}
	private int getSingleCount() {
		return Integer.parseInt(tvAlreadySingleNum.getText().toString());
	}
	private int getMoreCount() {
		return Integer.parseInt(tvAlreadyMoreNum.getText().toString());
	}

	/**
	 * Checks single, then multiple, then subjective types, and stops at the first type whose
	 * nonzero limit is not reached, showing how many are missing: a limit of 5 with 3 picked
	 * reports 2. Counts above a limit, which Intent-supplied picks can produce, pass.
	 */
	private boolean checkMinimumCounts() {
		if (singleMaxCount != 0 && getSingleCount() < singleMaxCount) {
			ToastUtils.showDialog(context, "您还少选" + (singleMaxCount - getSingleCount()) + "道单选题哦", "", 2);
			return false;
		}
		if (moreMaxCount != 0 && getMoreCount() < moreMaxCount) {
			ToastUtils.showDialog(context, "您还少选" + (moreMaxCount - getMoreCount()) + "道多选题哦", "", 2);
			return false;
		}
		if (subjectiveMaxCount != 0 && getSubjectiveCount() < subjectiveMaxCount) {
			ToastUtils.showDialog(context, "您还少选" + (subjectiveMaxCount - getSubjectiveCount()) + "道主观题哦", "", 2);
			return false;
		}

		return true;
	}

	/**
	 * 删除已添加的试题
	 * @param id 试题id
	 */
	private void removeSelected(String id) {
		// Compares by id because the row on screen need not be the same object that sits in
		// selectedList.
		for (int k = 0; k < selectedList.size(); k++) {
			// 比较id是否在已选择列表中
			if (selectedList.get(k).getId().equals(id)) {
				selectedList.remove(k);
			}
		}
	}

	/**
	 * Must run after courseId is read, because it hides the classroom tab when courseId is "0" or
	 * empty. It must also run before anything touches the counters or the adapter.
	 */
	private void initView() {
		rbAllTest = (RadioButton) findViewById(R.id.rb_all_test);
		rbSingleTest = (RadioButton) findViewById(R.id.rb_single_test);
		rbMoreTest = (RadioButton) findViewById(R.id.rb_more_test);
		rbSubjectiveTest = (RadioButton) findViewById(R.id.rb_subjective_test);
		tvClassroomTestBank = (TextView) findViewById(R.id.tv_classroom_test_bank);
		tvMyTest = (TextView) findViewById(R.id.tv_my_test);
		tvTestBank = (TextView) findViewById(R.id.tv_test_bank);
		etSearch = (EditText) findViewById(R.id.et_search);
		rlClassroomTest = (RelativeLayout) findViewById(R.id.rl_classroom_test);

		tvAlreadySingleNum = (TextView) findViewById(R.id.tv_already_single_num);
		tvAlreadyMoreNum = (TextView) findViewById(R.id.tv_already_more_num);
		tvAlreadySubjectiveNum = (TextView) findViewById(R.id.tv_already_subjective_num);

		tabLine1 = findViewById(R.id.view1);
		tabLine2 = findViewById(R.id.view2);
		tabLine3 = findViewById(R.id.view3);

		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// Mode BOTH enables the pull-down reload and the pull-up load-more handled in setListeren.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new TestBankAdapter();
		listView.setAdapter(adapter);

		if (courseId.equals("0")||courseId.equals("")) {
			rlClassroomTest.setVisibility(View.GONE);
		}
	}

	/**
	 * Routes the type buttons and tab titles to onClick, and wires pull-to-refresh and the search
	 * box to the loaders.
	 */
	private void setListeren() {
		rbAllTest.setOnClickListener(this);
		rbSingleTest.setOnClickListener(this);
		rbMoreTest.setOnClickListener(this);
		rbSubjectiveTest.setOnClickListener(this);
		tvTestBank.setOnClickListener(this);
		tvMyTest.setOnClickListener(this);
		tvClassroomTestBank.setOnClickListener(this);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadQuestions();

				// Called right after the asynchronous request is sent, so the refresh indicator
				// stops before the reply arrives.
				listView.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up loads the next page of the active tab with loadMore true, so the reply
				// is appended after the current rows instead of replacing them.
				if (tabMode == 1) {
					loadCourseQuestions(true, questionType, etSearch.getText().toString(), "0");
				} else if (tabMode == 2) {
					loadTestBankQuestions(true, questionType, etSearch.getText().toString());
				} else if (tabMode == 3) {
					loadCourseQuestions(true, questionType, etSearch.getText().toString(), courseId);
				}

				listView.onRefreshComplete();
			}

		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit of the search text clears the rows and reloads page 1 of the active
				// tab with the new text, so every keystroke sends a request.
				questionList.clear();
				adapter.notifyDataSetChanged();
				loadQuestions();
			}
		});
	}

	/**
	 * getItem and getItemId return null and 0; rows are read from questionList by position
	 * instead.
	 */
	class TestBankAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return questionList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vHolder;
			// Inflates and caches child views only for a new row; a recycled row reuses the
			// ViewHolder stored in its tag.
			if (convertView == null) {
				vHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.adapter_test_bank_item, null);

				vHolder.cbCheck = (CheckBox) convertView.findViewById(R.id.cb_check);
				vHolder.ivType = (ImageView) convertView.findViewById(R.id.iv_test_type);

				vHolder.tvName = (TextView) convertView.findViewById(R.id.tv_test_name);
				vHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}

			vHolder.tvTime.setText(questionList.get(position).getCreateDate());
			if (questionList.get(position).getQuestionType().equals("1"))
				vHolder.ivType.setImageResource(R.drawable.iv_single);
			else if (questionList.get(position).getQuestionType().equals("2"))
				vHolder.ivType.setImageResource(R.drawable.iv_multiple);
			else if (questionList.get(position).getQuestionType().equals("3"))
				vHolder.ivType.setImageResource(R.drawable.iv_subjective);
			vHolder.tvName.setText(questionList.get(position).getName());

			// Background and check box are set on every bind from isSelected, so a recycled view
			// does not carry over another row's check.
			if (questionList.get(position).isSelected) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.bg_blue_EDF8F2));
				vHolder.cbCheck.setChecked(true);
			} else {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
				vHolder.cbCheck.setChecked(false);
			}

			// The check box and the whole row both toggle the pick, through listeners recreated on
			// each bind to capture the current position. Unpicking removes the question by id,
			// clears the flag and lowers the counter. Picking goes through selectQuestion, which
			// may refuse at the limit. The list is then redrawn.
			vHolder.cbCheck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (questionList.get(position).isSelected) {
						removeSelected(questionList.get(position).getId());
						questionList.get(position).isSelected = false;

						revertCount(position);
					} else {
						selectQuestion(position);
					}
					TestBankAdapter.this.notifyDataSetChanged();
				}
			});

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (questionList.get(position).isSelected) {
						removeSelected(questionList.get(position).getId());
						questionList.get(position).isSelected = false;

						revertCount(position);
					} else {
						selectQuestion(position);
					}
					TestBankAdapter.this.notifyDataSetChanged();
				}
			});

			return convertView;
		}

		class ViewHolder {
			CheckBox cbCheck;
			ImageView ivType;
			TextView tvName;
			TextView tvTime;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_bank_test);

		// Each limit defaults to 0, meaning no limit, when the caller omits it.
		courseId = getIntent().getStringExtra("courseId");
		singleMaxCount = getIntent().getIntExtra("singleNum", 0);
		moreMaxCount = getIntent().getIntExtra("moreNum", 0);
		subjectiveMaxCount = getIntent().getIntExtra("subjectiveNum", 0);

		singleTests = (List<MyTest.QuestionList>) getIntent().getSerializableExtra("singleTest");
		moreTests = (List<MyTest.QuestionList>) getIntent().getSerializableExtra("moreTest");
		subjectiveTests = (List<MyTest.QuestionList>) getIntent().getSerializableExtra("subjectiveTest");

		// initView must come first: the counter TextViews set below are found there, and it reads
		// courseId.
		initView();

		// Seeds selectedList with the earlier picks and sets each counter to the size of its list,
		// so limits count those picks and returned rows show them checked.
		if (singleTests != null) {
			selectedList.addAll(singleTests);
			tvAlreadySingleNum.setText(singleTests.size() + "");
		}
		if (moreTests != null) {
			selectedList.addAll(moreTests);
			tvAlreadyMoreNum.setText(moreTests.size() + "");
		}
		if (subjectiveTests != null) {
			selectedList.addAll(subjectiveTests);
			tvAlreadySubjectiveNum.setText(subjectiveTests.size() + "");
		}

		setListeren();
		// The first load uses tabMode 1, the my-test tab, matching myTestSelected being true at
		// start.
		loadQuestions();
		setTitleNavBar();
	}

	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("添加试题");
		// Cancel finishes without calling setResult, so the caller receives RESULT_CANCELED and no
		// picks. The save button runs saveSelection.
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(0);
		titleNavBarView.setOkButton("保存", 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSelection();
			}
		});
	}
}
