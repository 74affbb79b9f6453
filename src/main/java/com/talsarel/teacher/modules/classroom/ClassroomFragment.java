/*
 * Shows a swipeable schedule of 28 day pages, covering 14 days before today through 13 days after,
 * with a horizontal strip of day tabs kept in step with the pager. A swipe posts a message to
 * mHandler, and a tab tap scrolls the pager and starts a delayed fetch; both paths end in
 * getLessonData for the current page's date. Network callbacks store the lessons in lessonMap
 * under the page index captured when the request was made, then post a message so the page is
 * filled through mHandler. isLoadDatas marks pages that already hold data, so later fetches of
 * those pages run as background updates without toasts. onResume rebuilds every date when the
 * calendar day has changed.
 */
package com.talsarel.teacher.modules.classroom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.Day;
import com.talsarel.teacher.entitys.Lesson;
import com.talsarel.teacher.modules.MainActivity;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.classroom.adapter.DayAdapter;
import com.talsarel.teacher.modules.classroom.adapter.SyllabusViewFlowAdapter;
import com.talsarel.teacher.modules.classroom.lessonView.SyllabusView;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.classroom.GetLessonListRequest;
import com.talsarel.teacher.utils.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

public class ClassroomFragment extends Fragment{
	
	/**
	 * Sizes the page arrays; initWeekDate also builds exactly this many days, from offset -14 to
	 * 13.
	 */
	public static final int SHOW_DAY = 28;

	private View contentView;
	
	private Context mContext;
	private MainActivity mainActivity;
	private SchoolApplication schoolApplication;
	private ViewFlow mViewFlow;
	private CustomHorizontalScrollViewInLesson mCustomHorizontalScrollView;
	private ArrayList<Day> dayList;
	private DayAdapter dayAdapter;
	
	/**
	 * Index 14 is today's page, because initWeekDate stores day offset i at index i+14, and
	 * setLessonView opens the pager at 14.
	 */
	private int currentPosition=14;
	
	/**
	 * onResume runs right after onCreateView has already fetched; this flag stops updateCourse
	 * from fetching the same page a second time on that first resume.
	 */
	private boolean isFirstLoad=true;
	
	/**
	 * Indexed by Date.getDay(), which returns 0 for Sunday through 6 for Saturday.
	 */
	private String[] dayStrings={"周日","周一","周二","周三","周四","周五","周六"};
	
	private SyllabusView[] mViewFlows = new SyllabusView[SHOW_DAY];
	/**
	 * Set when a fetch succeeds or returns error type 100005; later fetches of such a page pass
	 * isUpdateInBackground as true, so no toast is shown.
	 */
	private boolean[] isLoadDatas = new boolean[SHOW_DAY];
	
	private HashMap<Integer , ArrayList<Lesson>> lessonMap = new HashMap<Integer, ArrayList<Lesson>>();
	
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			// what 0 is a swipe carrying the new page index; 1 is loaded data; 2 is a failed
			// fetch; 3 is toast text. Cases 1 and 2 carry the page index in arg1.
			switch (msg.what) {
			case 0:
				int position=(Integer) msg.obj;
				currentPosition=position;
				updateScrollState(position);
				if(isLoadDatas[currentPosition]){
					getLessonData(schoolApplication.sUser.id, dayList.get(currentPosition).date, true);
				}else{
					getLessonData(schoolApplication.sUser.id, dayList.get(currentPosition).date);
				}
				
				break;
			case 1:
				isLoadDatas[msg.arg1]=true;
				// Fills the page the fetch was made for, given in arg1. A page with no entry in
				// lessonMap gets null.
				mViewFlows[msg.arg1].setData(lessonMap.get(msg.arg1));
				break;
			case 2:
				// Clearing the flag makes the next visit fetch in the foreground, so errors are
				// toasted again; the page shows the empty list that onError stored.
				isLoadDatas[msg.arg1]=false;
				mViewFlows[msg.arg1].setData(lessonMap.get(msg.arg1));
				break;
			case 3:
				ToolUtil.showCustomTextToast(mContext, msg.obj.toString());
				break;
				
			default:
				break;
			}
	};
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext=activity;
		// The host activity must be a MainActivity or this cast throws.
		mainActivity=(MainActivity) activity;
		schoolApplication = (SchoolApplication) this.getActivity().getApplication();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView=inflater.inflate(R.layout.fragment_classroom, container, false);
		mainActivity.setTips(0);
		// Records today so that updateCourse can later detect a change of date.
		schoolApplication.lastDateString=getCurrentDate();
		init();
		// Must come after init, because setWeekView is what builds dayList.
		getLessonData(schoolApplication.sUser.id, dayList.get(currentPosition).date);	
		return contentView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	private void init(){
		setTitleNavBar();

		setWeekView();
		
		setLessonView();
	}

	/**
	 * 课程View
	 */
	private void setLessonView(){
		mViewFlow=(ViewFlow) contentView.findViewById(R.id.viewflow);
		mViewFlow.setFixFlag(false);
		// Four times the system touch slop, so the pager starts switching only after a longer
		// drag.
		mViewFlow.setTouchSlop(ViewConfiguration.get(mContext).getScaledTouchSlop() *4);
		for (int i = 0; i < SHOW_DAY; i++) {
			SyllabusView syllabusView=new SyllabusView(mContext,i);
			mViewFlows[i]=syllabusView;
		}

		SyllabusViewFlowAdapter viewFlowAdapter=new SyllabusViewFlowAdapter(mViewFlows);
		mViewFlow.setAdapter(viewFlowAdapter,14);

		mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position, int duration) {
				// A tab tap sets currentPosition before it scrolls the pager, so the resulting
				// switch is skipped here and delayGetData does the fetch instead.
				if(currentPosition!=position){
					mHandler.sendMessage(mHandler.obtainMessage(0, position));
				}
			}
		});
	}

	/**
	 * 周View
	 */
	private void setWeekView(){
		initWeekDate();
		mCustomHorizontalScrollView = (CustomHorizontalScrollViewInLesson)contentView.findViewById(R.id.customHorizontalScrollView);
		dayAdapter=new DayAdapter(mContext,dayList);
		mCustomHorizontalScrollView.setAdapter(dayAdapter,dayAdapter.getCount(),0,0,0);

		mCustomHorizontalScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(currentPosition!=arg2){
					currentPosition=arg2;
					updateSelectState(arg2);
					mViewFlow.moveSmoothScroll(arg2);
					delayGetData();
				}
			}
		});
		mCustomHorizontalScrollView.initSelectView(currentPosition+4);
	}

	private Timer delayTimer;

	/**
	 * Each tap cancels the pending timer and schedules a new one 800 ms out, so a quick run of
	 * taps ends in a single fetch. The task reads currentPosition when it runs, so it fetches the
	 * last tapped page.
	 */
	private void delayGetData(){
		if(delayTimer!=null){
			delayTimer.cancel();
		}
		final Timer timer= new Timer();
		delayTimer=timer;
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling after the single run ends this Timer's thread.
				timer.cancel();
				if(!isLoadDatas[currentPosition]){
					getLessonData(schoolApplication.sUser.id, dayList.get(currentPosition).date);
				}else{
					getLessonData(schoolApplication.sUser.id, dayList.get(currentPosition).date, true);
				}
			}
		}, 800);
	}

	
	private void initWeekDate(){
		// yyyyMMdd is used for the request and for the date comparison; MM.dd is the label shown
		// on the tab.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat sdf1=new SimpleDateFormat("MM.dd");
		// Keeps the same list object that was passed to DayAdapter, so notifyDataSetChanged in
		// updateCourse picks up the rebuilt dates.
		if(dayList==null){
			dayList=new ArrayList<Day>();
		}else{
			dayList.clear();
		}
		for (int i = -14; i < 14; i++) {
			Date date=getSpecifyDate(i);
			Day day=new Day();
			day.day=dayStrings[date.getDay()];
			day.date=sdf.format(date);
			day.dateWithoutYear=sdf1.format(date);
			// Selects the day at currentPosition; with the default of 14, this is i = 0, which is
			// today.
			if(i+14==currentPosition){
				day.selected=true;
			}else {
				day.selected=false;
			}
			dayList.add(day);
		}
	}
	
	/**
	 * 得到指定延迟天数的Date
	 */
	private Date getSpecifyDate(int number){
		Calendar calendar=Calendar.getInstance();
		int currentDay=calendar.get(Calendar.DAY_OF_MONTH);
		// A default Calendar is lenient, so an out-of-month value rolls over. For example, on the
		// 3rd an offset of -14 sets day -11, which normalises to 14 days earlier in the previous
		// month.
		calendar.set(Calendar.DAY_OF_MONTH, currentDay+number);
		return calendar.getTime();
	}
	
	
	private void getLessonData(String userId,String dateString){
		getLessonData(userId, dateString, false);
	}
	

	/**
	 * When isUpdateInBackground is true, all toasts are suppressed and the request goes through
	 * the overload that takes an extra null argument.
	 */
	private void getLessonData(String userId,String dateString,final boolean isUpdateInBackground){
		GetLessonListRequest request=new GetLessonListRequest(schoolApplication.identityTag,userId,dateString);
		// Captured now because currentPosition can change before the callback runs.
		final int requestPosition=currentPosition;
		IResponseListener responseListener=new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse arg0, BaseHttpRequest arg1,
					ControlRunnable arg2) {
				BaseListResponse<Lesson> finalResponse=(BaseListResponse<Lesson>)arg0;
				ArrayList<Lesson> lessonArrayList=new ArrayList<Lesson>();
				// A null list still stores an empty list, so the page gets an empty list rather
				// than null.
				if(finalResponse.list!=null){
					Iterator<?> it = finalResponse.list.iterator();
					while (it.hasNext()) {
						lessonArrayList.add((Lesson) it.next());
					}
				}
				// Stored under the page current when the request was made.
				lessonMap.put(requestPosition, lessonArrayList);
				mHandler.sendMessage(mHandler.obtainMessage(1, requestPosition, 0));
			} 
		};
		
		IErrorListener errorListener=new IErrorListener() {
			@Override
			public void onError(ErrorResponse arg0, BaseHttpRequest arg1,
					ControlRunnable arg2) {
				// A null error response stores nothing and posts no message.
				if(arg0!=null){
					ArrayList<Lesson> lessonArrayList=new ArrayList<Lesson>();
					lessonMap.put(requestPosition,lessonArrayList);
					// Error type 100005 is handled like a success with no lessons: the page is
					// marked loaded, filled empty and, in the foreground, a no-lessons toast is
					// shown.
					if(arg0.getErrorType()==100005){
						mHandler.sendMessage(mHandler.obtainMessage(1, requestPosition, 0));
						if(!isUpdateInBackground){
							mHandler.sendMessage(mHandler.obtainMessage(3, "暂无课程"));
						}
					}else {
						mHandler.sendMessage(mHandler.obtainMessage(2, requestPosition, 0));
						if(!isUpdateInBackground){
							mHandler.sendMessage(mHandler.obtainMessage(3, arg0.getErrorDesc()));
						}
					}
				}
			}
		};
		if(isUpdateInBackground){
			ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener,null);
		}else {
			ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
		}
	}

	/**
	 * 设置顶部bar
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) contentView.findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("课堂");
		titleNavBarView.setCancelButtonVisibility(View.GONE);
		// Opens MainActivity's popup, anchored at the button.
		titleNavBarView.setOkButton("", R.drawable.btn_more_xml,
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						((MainActivity)mContext).showPopupWindow(arg0);
					}
				});
	}
	
	/**
	 * Marks only the day at position as selected, then refreshes the adapter and the strip's
	 * layout; a position outside the list leaves no day selected.
	 */
	public void updateSelectState(int position){
		for (int i = 0; i < dayList.size(); i++) {
			if(i==position){
				dayList.get(i).selected=true;
			}else {
				dayList.get(i).selected=false;
			}
		}
		dayAdapter.notifyDataSetChanged();
		mCustomHorizontalScrollView.fullLayout();

	}
	
	/**
	 * Used after swipes to scroll the strip to the new tab before selecting it; tab taps call
	 * updateSelectState directly.
	 */
	public void updateScrollState(int position){
		mCustomHorizontalScrollView.showSelectView(position);
		updateSelectState(position);
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateCourse();
	}

	/**
	 * When the date differs from lastDateString, it clears every load flag, rebuilds dayList
	 * around the new today while keeping the same page index, and fetches in the foreground. On
	 * the same day, it refreshes in the background on every resume except the first.
	 */
	private void updateCourse(){
		String newDateString=getCurrentDate();
		if(!newDateString.equals(schoolApplication.lastDateString)){//如果不同刷新整个currentDate
			schoolApplication.lastDateString=newDateString;
			for (int i = 0; i < isLoadDatas.length; i++) {
				isLoadDatas[i]=false;
			}
			initWeekDate();
			dayAdapter.notifyDataSetChanged();
			mCustomHorizontalScrollView.fullLayout();
			getLessonData(schoolApplication.sUser.id, dayList.get(currentPosition).date);	
		}else {
			if(!isFirstLoad){
				getLessonData(schoolApplication.sUser.id, dayList.get(currentPosition).date, true);						
			}
		}
		isFirstLoad=false;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	
	/**
	 *  获取当前日期
	 * @return 日期
	 */
	private String getCurrentDate(){
			SimpleDateFormat sdf =new SimpleDateFormat("yyyyMMdd");
			Date date = new Date();
			String currentString= sdf.format(date);
			return currentString;
	}
}
