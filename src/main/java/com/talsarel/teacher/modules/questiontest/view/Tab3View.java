/*
 * Builds a screen with a horizontal strip of category tabs for the current major above a swipeable
 * ViewFlow. The ViewFlow holds one Tab3ChildView per category, all in the same question-or-test
 * mode. Tapping a tab or swiping a page sets currentPosition, updates the tab highlight and tells
 * the parent ViewFlow whether the first card is showing. Each page is asked to load at most once,
 * which isLoadDatas tracks. Categories come from the application's subject dictionaries for the
 * chosen major code, with an added entry at index 0.
 */
package com.talsarel.teacher.modules.questiontest.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.entitys.SubjectDict;
import com.talsarel.teacher.entitys.SubjectDict.SubSubject;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow.ViewSwitchListener;
import com.talsarel.teacher.modules.classroomon.SearchMajorActivity;
import com.talsarel.teacher.modules.classroomon.adapter.SchoolResourceClassAdapter;
import com.talsarel.teacher.modules.questiontest.QuestionFragment;
import com.talsarel.teacher.modules.questiontest.adapter.Tab3ChildFlowAdapter;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 习题测试里题库和测试 
 */
public class Tab3View extends LinearLayout {
	/**flag: 0题库    1测试*/
	private int mFlag = 0;
	private Context mContext;
	private View mView;
	
	/**
	 * One flag per page, indexed like subjects and mViewFlows; true means that page has already
	 * been asked to load. It is reallocated with every flag false whenever the pages are rebuilt.
	 */
	private boolean[] isLoadDatas;
	
	private ViewFlow mViewFlow;
	private CustomHorizontalScrollViewInLesson mCustomHorizontalScrollView;
	
	private Tab3ChildFlowAdapter viewFlowAdapter;
	private QuestionFragment mFragment;
	
	/**
	 * Outer ViewFlow that receives the swipe mode chosen in updateScrollState.
	 */
	private ViewFlow mViewFlowParent;
	
	private SchoolResourceClassAdapter sAdapter;
	
	/**
	 * Index of the selected tab and the visible page, shared by tab clicks, swipes and the load
	 * check.
	 */
	private int currentPosition = 0;
	
	/**当前专业码*/
	private String currentPriCode;
	
	/**当前滑动的模式：1表示在第一个CARD，2表示其余正常滑动模式*/
	public int currentDecentMode = 1;
	
	/**
	 * What 0 switches to the page in msg.obj and loads it if needed. What 1 and 2 set or clear the
	 * current page's load flag, and what 3 shows msg.obj's text as a toast.
	 */
	private Handler mHandler = new Handler () {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					int position = (Integer) msg.obj;
					currentPosition = position;
					updateScrollState(position);
					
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
		};
	};
	/**大类数据*/
	private List<SubSubject> subjects = new ArrayList<SubSubject>();
	/**ViewFlow数组*/
	private ArrayList<Tab3ChildView> mViewFlows = new ArrayList<Tab3ChildView>();
	
	private SchoolApplication schoolApplication;
	private TextView tv_priName;
	private Button bt_switch_college;
	public Tab3View(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	/**
	 * flag is passed on to every child page. mViewFlowParent must be set here because
	 * updateScrollState calls it on every tab change.
	 */
	public Tab3View(Context context,QuestionFragment fragment,ViewFlow mViewFlowParent,int flag){
		super(context);
		mFlag = flag;
		mFragment = fragment;
		mContext = context;
		this.mViewFlowParent = mViewFlowParent;
		schoolApplication = (SchoolApplication) mContext.getApplicationContext();
		 this.setOrientation(LinearLayout.VERTICAL);  
		init(context);
		
		
	}
	/**
	 * Loads the current page only if it has not been loaded yet.
	 */
	public void getData(){
		getSubViewData();
	}
	
	/**
	 * Switches to the major in dict. It resets to the first tab, rebuilds the category list and
	 * every page, then loads the first page 800 ms later.
	 */
	public void updateData(Dict dict){
		currentPosition = 0;
		tv_priName.setText(dict.getDictName());
		initMajorData(dict.getDictCode());
		initViewFlowData();
		
		/** 延迟800ms */
		delayGetData();
	}

	/**
	 * The switch button starts major search with request code 10 through the fragment, so the
	 * result is delivered to the fragment.
	 */
	private void init(Context context){
		mView = LayoutInflater.from(mContext).inflate(R.layout.view_resource_school, this,true);
		tv_priName = (TextView) mView.findViewById(R.id.tv_priName);
		bt_switch_college = (Button) mView.findViewById(R.id.bt_switch_college);
		bt_switch_college.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SearchMajorActivity.class);
				intent.putExtra("currentPriCode", currentPriCode);
				mFragment.startActivityForResult(intent, 10);
			}
		});
		// The initial major name and code come from saved preferences, defaulting to an empty
		// string.
		tv_priName.setText(schoolApplication.sPreferences.getString("priName", ""));
		
		initMajorViews();
		initViewFlowList();
		
	}
	private void initMajorViews() {
		// 横向滚动列表
		mCustomHorizontalScrollView = (CustomHorizontalScrollViewInLesson) mView.findViewById(R.id.customHorizontalScrollView);
		
		sAdapter = new SchoolResourceClassAdapter(mContext, subjects);

		mCustomHorizontalScrollView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on the tab that is already selected are ignored. Otherwise the tab is
				// highlighted, the ViewFlow scrolls to the matching page and a load is scheduled.
				if (currentPosition != position) {
					currentPosition = position;
					updateScrollState(position);
					mViewFlow.moveSmoothScroll(position);
					
					delayGetData();
				}
			}
		});
		initMajorData(schoolApplication.sPreferences.getString("priCode", ""));
	}
	
	
	/**
	 * subjects is replaced by the categories of the first dictionary whose priCode matches; if
	 * none match, the existing entries stay. Every entry is then deselected, and a selected entry
	 * with a null subCode is put at index 0. As a result, tab i maps to page i built by
	 * initViewFlowData.
	 */
	private void initMajorData(String priCode){
		currentPriCode = priCode;
		
		for (SubjectDict subjectDict : schoolApplication.subjectDicts) {
			if(subjectDict.getPriCode().equals(priCode)){
				subjects.clear();
				subjects.addAll(subjectDict.getResult());
				break;
			}
		}
		for (SubSubject subSubject : subjects) {
			subSubject.selected = false;
		}
		SubSubject ss = new SubSubject();
		ss.setSubCode(null);
		ss.setSubName("全部");
		ss.selected = true;
		subjects.add(0, ss);
		
		
		if (sAdapter == null) {
			sAdapter = new SchoolResourceClassAdapter(mContext, subjects);
		} else {
			sAdapter.setData(subjects);
		}
		mCustomHorizontalScrollView.setAdapter(sAdapter, subjects.size(), 0, 0, 0);
		mCustomHorizontalScrollView.initSelectView(0);
	}
	
	private void initViewFlowList() {
		mViewFlow = (ViewFlow) mView.findViewById(R.id.viewflow);
		
		mViewFlow.setFixFlag(false);
		// A swipe must travel six times the system touch slop before the page moves; for a slop of
		// 8 px that is 48 px.
		int mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop()*6;
		mViewFlow.setTouchSlop(mTouchSlop);
		
		mViewFlow.setOnViewSwitchListener(new ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position, int duration) {
				// Only real page changes are forwarded, as message 0.
				if (currentPosition != position) {
					mHandler.sendMessage(mHandler.obtainMessage(0, position));
				}
			}
		});
		initViewFlowData();
	}

	/**
	 * Sets the side buffer to the page count, resets every load flag to false and builds a fresh
	 * child view per category. The adapter is created once and is only notified on later rebuilds.
	 * This must run after initMajorData so that subjects holds the new list.
	 */
	private void initViewFlowData() {
		mViewFlow.setSideBuffer(subjects.size());
		isLoadDatas = new boolean[subjects.size()];
		mViewFlows.clear();
		for (int i = 0; i < subjects.size(); i++) {
			Tab3ChildView v = new Tab3ChildView(mContext,currentPriCode,subjects.get(i),mFlag);
			mViewFlows.add(v);
		}
		
		if (viewFlowAdapter == null) {
			viewFlowAdapter = new Tab3ChildFlowAdapter(mViewFlows);
			mViewFlow.setAdapter(viewFlowAdapter, 0);
		} else {
			viewFlowAdapter.notifyDataSetChanged();
		}
	}

	private void delayGetData() {
		// getSubViewData runs on the Timer's own thread after 800 ms. Cancelling inside run lets
		// that one-shot timer's thread end.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				getSubViewData();
			}
		}, 800);
	}
	
	/**
	 * currentPosition must fall within isLoadDatas and mViewFlows, which both have one slot per
	 * category.
	 */
	private void getSubViewData() {
		/** 获取当前的ViewFlow是否已经加载过信息，如果已经加载过，那么就不再重新获取 */
		if (isLoadDatas[currentPosition] == false) {
			/** 取得当前显示的ViewFlow中的ListView，准备显示这里的内容 */
			Tab3ChildView v = mViewFlows.get(currentPosition);
			v.getData();

			/** 已经加载过之后，状态保存为加载过，防止重新加载 */
			isLoadDatas[currentPosition] = true;
		}
	}

	/**
	 * The mode is 1 when the first tab is selected and 2 otherwise; for example, selecting tab 3
	 * sets mode 2 on the parent ViewFlow.
	 */
	public void updateScrollState(int newState) {
		mCustomHorizontalScrollView.showSelectView(newState, 4);
		updateSelectState(newState);
		
		/**判断当前的模式是哪种，并设置给mViewFlowParent类*/
		
		/**到了第一个界面,那么此时修改为模式1*/
		if (newState == 0) {
			currentDecentMode = 1;
		} else {
			currentDecentMode = 2;
		}
		/**设置mViewFlowParent是啥模式*/
		mViewFlowParent.setForceDecent(currentDecentMode);
	}
	
	/**
	 * Only the entry at position ends up selected, and then the adapter and the strip redraw.
	 */
	public void updateSelectState(int position) {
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
	/**
	 * Same as getData: the current page loads only if it has not been loaded yet.
	 */
	public void refreshData(){
		getData();
	}
	
}
