/*
 * Pairs a horizontal strip of subject tabs for the chosen major (`priCode`) with a `ViewFlow` that
 * holds one `MajorView` page per subject, where index 0 is an added "全部" entry. Tab taps, swipes
 * and course selection all set `currentPosition`, refresh the tab highlight and load that page's
 * data. A page is loaded only once, guarded by the `isLoadDatas` flag. Choosing another major
 * through `SearchMajorActivity` goes through `updateData`, which rebuilds the subjects, pages and
 * flags. Position 0 puts the parent `ViewFlow` in decent mode 1, and every other position uses
 * mode 2.
 */
package com.talsarel.teacher.modules.classroomon.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.entitys.SubjectDict;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.classroomon.ClassroomOnFragment;
import com.talsarel.teacher.modules.classroomon.SearchMajorActivity;
import com.talsarel.teacher.modules.classroomon.adapter.MajorViewFlowAdapter;
import com.talsarel.teacher.modules.classroomon.adapter.SchoolResourceClassAdapter;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SchoolResourceView extends LinearLayout {
	private Context mContext;
	private View mView;

	/**
	 * The outer `ViewFlow` that receives `setForceDecent`. Only the fragment and Activity
	 * constructors set it.
	 */
	private ViewFlow mViewFlowParent;

	private MajorViewFlowAdapter viewFlowAdapter;
	private ViewFlow mViewFlow;

	private CustomHorizontalScrollViewInLesson mCustomHorizontalScrollView;
	/**
	 * One index shared by the tab strip, `mViewFlow`, `mViewFlows` and `isLoadDatas`; these must
	 * stay in step.
	 */
	private int currentPosition = 0;

	private ArrayList<MajorView> mViewFlows = new ArrayList<MajorView>();
	private List<SubjectDict.SubSubject> subjects = new ArrayList<SubjectDict.SubSubject>();

	private SchoolResourceClassAdapter sAdapter;

	private Button bt_switch_college;
	private TextView tv_priName;

	// 判断是否下载了指定的数据
	private boolean[] isLoadDatas;

	private SchoolApplication schoolApplication;

	public int currentDecentMode = 1;// 1 设置竖直滑动 2 取消竖直滑动
	private String currentPriCode;

	private ClassroomOnFragment mFragment;
	private Activity mActivity;

	/**
	 * What 0 is a page switch, with the new position in `obj`. Whats 1 and 2 set and clear the
	 * loaded flag of the current page, and what 3 toasts `obj`.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int position = (Integer) msg.obj;
				currentPosition = position;
				updateScrollState(currentPosition);
				getSubViewData();
				break;
			case 1:
				isLoadDatas[currentPosition] = true;
				break;
			case 2:
				isLoadDatas[currentPosition] = false;
				break;
			case 3:
				ToolUtil.showCustomTextToast(mContext, msg.obj.toString());
				break;
			default:
				break;
			}
		}

	};

	public SchoolResourceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		schoolApplication = (SchoolApplication) mContext.getApplicationContext();
		init(context);
	}

	public SchoolResourceView(Context context, ClassroomOnFragment fragment, ViewFlow viewFlowParent) {
		super(context);
		mFragment = fragment;
		mContext = context;
		mViewFlowParent = viewFlowParent;
		schoolApplication = (SchoolApplication) mContext.getApplicationContext();
		this.setOrientation(LinearLayout.VERTICAL);
		init(context);
	}

	/** 资源界面（ResourceActivity）里用：选专业的结果回到该界面，它的 ViewFlow 收 setForceDecent */
	public SchoolResourceView(Context context, Activity activity) {
		// Passes a null fragment, so the switch-college button starts `SearchMajorActivity` from
		// `mActivity` instead.
		this(context, null, (ViewFlow) activity.findViewById(R.id.viewflow));
		mActivity = activity;
	}

	public void getData() {
		getSubViewData();
	}

	/** 切换专业 刷新数据 */
	public void updateData(Dict dict) {
		// Returns to the "全部" page before the subject list and pages are rebuilt.
		currentPosition = 0;
		tv_priName.setText(dict.getDictName());
		initMajorData(dict.getDictCode());
		initViewFlowData();
		delayGetData();
	}

	/** 选了课程：翻到这门课的页，"全部"（课程号空）在第 0 页 */
	public void updateCourse(SubjectDict course) {
		for (int i = 0; i < subjects.size(); i++) {
			String code = subjects.get(i).getSubCode();
			// Index 0 ("全部", null code) matches an empty course id. Other indexes match by code.
			// With [全部, A, B] and course id "B", position 2 is chosen. If nothing matches, nothing
			// changes.
			if (i == 0 ? TextUtils.isEmpty(course.getCourseId()) : TextUtils.equals(code, course.getCourseId())) {
				currentPosition = i;
				updateScrollState(i);
				mViewFlow.moveSmoothScroll(i);
				delayGetData();
				return;
			}
		}
	}

	private void init(Context context) {
		mView = LayoutInflater.from(mContext).inflate(R.layout.view_resource_school, this, true);

		tv_priName = (TextView) mView.findViewById(R.id.tv_priName);
		bt_switch_college = (Button) mView.findViewById(R.id.bt_switch_college);
		bt_switch_college.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SearchMajorActivity.class);
				intent.putExtra("currentPriCode", currentPriCode);
				// Uses request code 10. The chosen major comes back through whichever fragment or
				// Activity started the search.
				if (mFragment != null) mFragment.startActivityForResult(intent, 10); else mActivity.startActivityForResult(intent, 10);
			}
		});
		// The initial major name comes from preferences, and is empty if none is stored.
		tv_priName.setText(schoolApplication.sPreferences.getString("priName", ""));

		initMajorViews();
		initViewFlowList();

	}

	private void initMajorViews() {
		mCustomHorizontalScrollView = (CustomHorizontalScrollViewInLesson) mView.findViewById(R.id.customHorizontalScrollView);
		sAdapter = new SchoolResourceClassAdapter(mContext, subjects);
		mCustomHorizontalScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the tab that is already selected does nothing.
				if (currentPosition != position) {
					currentPosition = position;
					updateScrollState(position);
					mViewFlow.moveSmoothScroll(position);
					delayGetData();
				}
			}
		});
		// 初始化专业数据
		initMajorData(schoolApplication.sPreferences.getString("priCode", ""));
	}

	/**
	 * Copies the subjects of the first `SubjectDict` whose `priCode` equals the given code.
	 */
	private void initMajorData(String currentPriCode) {
		this.currentPriCode = currentPriCode;
		for (SubjectDict subjectDict : schoolApplication.subjectDicts) {
			if (subjectDict.getPriCode().equals(currentPriCode)) {
				subjects.clear();
				subjects.addAll(subjectDict.getResult());
				break;
			}
		}
		// Clears the selection left over from earlier, so that only the "全部" entry added below
		// starts selected.
		for (SubjectDict.SubSubject subject : subjects) {
			subject.selected = false;
		}
		//添加全部项
		SubjectDict.SubSubject subject = new SubjectDict.SubSubject();
		subject.setSubCode(null);
		subject.setSubName("全部");
		subject.selected = true;
		// "全部" always sits at index 0 with a null code, which `updateCourse` and the decent-mode
		// rule both depend on.
		subjects.add(0, subject);

		if (sAdapter == null)
			sAdapter = new SchoolResourceClassAdapter(mContext, subjects);
		else
			sAdapter.setData(subjects);

		mCustomHorizontalScrollView.setAdapter(sAdapter, subjects.size(), 0, 0, 0);
		// Highlights the first tab, matching the `selected` flags set above.
		mCustomHorizontalScrollView.initSelectView(0);
	}

	private void initViewFlowList() {
		mViewFlow = (ViewFlow) mView.findViewById(R.id.viewflow);
		mViewFlow.setFixFlag(false);
		// The swipe threshold is six times the system touch slop. A slop of 8 px means a drag must
		// pass 48 px before it flips pages.
		mViewFlow.setTouchSlop(ViewConfiguration.get(mContext).getScaledTouchSlop() * 6);
		mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

			@Override
			public void onSwitched(View view, int position, int duration) {
				// Swipes post message 0 so the handler updates the state and loads the page. Tab
				// taps set `currentPosition` first, so the scroll they start does not trigger a
				// second load.
				if (currentPosition != position) {
					mHandler.sendMessage(mHandler.obtainMessage(0, position));
				}
			}
		});
		initViewFlowData();
	}

	private void initViewFlowData() {
		// 初始化视图数据
		mViewFlow.setSideBuffer(subjects.size());
		// A new all-false array has one slot per subject, so every page loads again after a
		// rebuild.
		isLoadDatas = new boolean[subjects.size()];
		mViewFlows.clear();
		for (int i = 0; i < subjects.size(); i++) {
			MajorView majorView = new MajorView(mContext, mFragment, currentPriCode, subjects.get(i));
			mViewFlows.add(majorView);
		}

		// The first call creates the adapter over `mViewFlows`. Later calls reuse it, notify it
		// and jump to `currentPosition`.
		if (viewFlowAdapter == null) {
			viewFlowAdapter = new MajorViewFlowAdapter(mViewFlows);
			mViewFlow.setAdapter(viewFlowAdapter, currentPosition);
		} else {
			viewFlowAdapter.notifyDataSetChanged();
			mViewFlow.setSelection(currentPosition);
		}
	}

	/** 延迟获取数据 */
	private void delayGetData() {
		// After 800 ms the Timer's own thread posts the load to mHandler, so it runs on the UI
		// thread with the tab switches. Each call creates a new Timer.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling after the single run lets the timer thread end.
				timer.cancel();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						getSubViewData();
					}
				});
			}
		}, 800);
	}

	/**
	 * Desciption:获取当前页面数据
	 * 
	 */
	private void getSubViewData() {
		// Loads a page only if its flag is false, then marks it so repeated visits skip the fetch.
		if (!isLoadDatas[currentPosition]) {
			mViewFlows.get(currentPosition).getData();
			isLoadDatas[currentPosition] = true;
		}
	}

	/**
	 * Desciption:用于滚动切换的时候，设置选中状态显示
	 * 
	 */
	public void updateScrollState(int position) {
		mCustomHorizontalScrollView.showSelectView(position, 2);
		updateSelectState(position);
		// The "全部" page uses mode 1. Every other subject uses mode 2, which is passed to the
		// parent `ViewFlow`.
		if (position == 0) {
			currentDecentMode = 1;
		} else {
			currentDecentMode = 2;
		}

		mViewFlowParent.setForceDecent(currentDecentMode);
	}

	public void updateSelectState(int position) {
		// Leaves exactly one subject selected, then redraws the adapter and re-lays out the strip.
		for (int i = 0; i < subjects.size(); i++) {
			if (i == position) {
				subjects.get(i).selected = true;
			} else {
				subjects.get(i).selected = false;
			}
		}
		sAdapter.notifyDataSetChanged();
		mCustomHorizontalScrollView.fullLayout();
	}

}
