/*
 * Shows every lecture of one course as swipeable pages, with a horizontal strip of "lecture N"
 * labels above them, and loads each lecture's notes from the server only when it is first needed.
 * onCreate takes the lecture list from HolderData, picks the starting page from the "orderNum"
 * extra, builds the strip entries and one LessonContentView per lecture, requests notes for that
 * page and starts DownloadHandoutsService. Swipes and strip taps both move currentPosition and
 * fetch notes for a lecture whose load flag is still false. Network callbacks post to mHandler,
 * which fills lessonNoteMap and the matching page. A receiver registered from onResume to onPause
 * redraws the current page from cached notes.
 */
package com.talsarel.teacher.modules.classroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.HolderData;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.entitys.LessonCourseIndex;
import com.talsarel.teacher.entitys.LessonNote;
import com.talsarel.teacher.modules.base.recorder.BaseRecordActivity;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.classroom.adapter.LessonCourseAdapter;
import com.talsarel.teacher.modules.classroom.adapter.SyllabusViewFlowAdapter;
import com.talsarel.teacher.modules.classroom.lessonView.LessonContentView;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.classroom.GetCourseNoteRequest;
import com.talsarel.teacher.service.DownloadHandoutsService;
import com.talsarel.teacher.utils.ToolUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * 课程详情页面
 */
public class LessonDetailActivity extends BaseRecordActivity {
	
	public static final String SORT_TIME = "time";//根据时间排序
	public static final String SORT_HOT = "hot";//根据热度排序
	/**
	 * Serves two roles: mHandler's message code for a failed note load, and a request code that
	 * onActivityResult handles.
	 */
	public final static int OPERATE_MORE_COMMENT = 2;// 跳到更多评论界面
	
	private int currentPosition = 0;//当前选中的TAB页
	/**
	 * Serves as the request code for AddNoteActivity and as mHandler's message code for a
	 * completed note load, so both paths must keep the same value.
	 */
	private final int ADD_NOTE = 1;//添加笔记标识
	/**
	 * Lets onWindowFocusChanged apply the initial strip position only once.
	 */
	private boolean isFirstLoad = true;//是否首次加载
	
	private LessonContentView[] mViewFlows;//内容View
	private ViewFlow mViewFlow;//ViewFlow控件
	private ArrayList<LessonCourse> lessonCourses = new ArrayList<LessonCourse>();
	private CustomHorizontalScrollViewInLesson mCustomHorizontalScrollView;//自定义的第几讲控件
	private ArrayList<LessonCourseIndex> courseList = new ArrayList<LessonCourseIndex>();//课程实体列表
	private LessonCourseAdapter courseAdapter;//课程适配器
	/**
	 * One flag per lecture index; set true on a successful or "no data" reply, and set back to
	 * false on any other error so the next visit asks again.
	 */
	private boolean[] isLoadDatas;//是否加载数据
	/**
	 * Keyed by lecture index, the same index used for lessonCourses, mViewFlows and isLoadDatas.
	 */
	private HashMap<Integer, ArrayList<LessonNote>> lessonNoteMap = new HashMap<Integer, ArrayList<LessonNote>>();//笔记列表
	private String orderNum_new;

	private String courseid_lesson;
	
	private IntentFilter filter;
	private updateDownnum receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lesson_detail);
		orderNum_new = getIntent().getStringExtra("orderNum");
		lessonCourses = (ArrayList<LessonCourse>) HolderData.getInstance()
				.getLesson_data();
		// The list is taken out of the shared holder and cleared there; when it is absent the
		// screen closes at once, because every later step indexes into it.
		HolderData.getInstance().setLesson_data(null);
		if (lessonCourses == null) {
			finish();
			return;
		}
		currentPosition = getIndex(orderNum_new);
		System.out.println(currentPosition + "-----------");
		initData();// 获取第几讲数据
		getLessonNotes();// 向服务器发送获取笔记的请求
		// 启动下载讲义的服务
		startDownloadService();
		init();
	}

	/**
	 * Returns the index of the last lecture whose order number equals orderNum_new, or 0 when
	 * nothing matches or the list is empty; for example, order numbers "1","2","3" with orderNum
	 * "3" give 2.
	 */
	private int getIndex(String ordernum) {
		int num = 0;
		if (lessonCourses != null && lessonCourses.size() > 0) {
			for (int i = 0; i < lessonCourses.size(); i++) {
				if (lessonCourses.get(i).getOrderNum().equals(orderNum_new)) {
					num = i;
				}
			}
		}
		return num;
	}

	/**
	 * 初始化当前课程的所有不同讲的数据,顶部的滑动导航条
	 */
	private void initData() {
		// Sizes the load flags to the lecture count, all false, and adds one strip entry per
		// lecture in the same order.
		isLoadDatas = new boolean[lessonCourses.size()];
		for (int i = 0; i < lessonCourses.size(); i++) {
			LessonCourseIndex course = new LessonCourseIndex();
			// The first entry starts selected whatever the starting page is; initScrollState later
			// moves the selection to currentPosition.
			if (i == 0) {
				course.selected = true;
			} else {
				course.selected = false;
			}
			// An order number of "3" produces the label "第3讲".
			course.lessonWhich = "第" + lessonCourses.get(i).getOrderNum() + "讲";
			courseList.add(course);
		}
	}

	/**
	 * 获取笔记
	 */
	private void getLessonNotes() {
		// Captured here so the reply is filed under the lecture that was current at send time,
		// even if the user has switched pages by the time it arrives.
		final int position = currentPosition;
		LessonCourse data = lessonCourses.get(position);
		GetCourseNoteRequest request = new GetCourseNoteRequest(
				schoolApplication.sUser.getId(), data.getCourseId(),
				data.getId(), 0, 10, SORT_TIME);
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse baseResponse,
					BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				BaseListResponse<LessonNote> response = (BaseListResponse<LessonNote>) baseResponse;
				ArrayList<LessonNote> list = new ArrayList<LessonNote>();
				// A reply without a list still yields an empty list, so the page is filled and the
				// lecture counts as loaded.
				if (response.list != null) {
					for (Object obj : response.list) {
						list.add((LessonNote) obj);
					}
				}
				// Results are stored under the lecture that was current when the request was sent.
				// Goes through mHandler so the map and the view are updated on the thread that
				// created the handler, not the network callback thread.
				mHandler.sendMessage(mHandler.obtainMessage(ADD_NOTE, position, 0, list));// 第几讲的笔记
			}
		};

		IErrorListener errorListener = new IErrorListener() {

			@Override
			public void onError(ErrorResponse response,
					BaseHttpRequest baseRequest,
					ControlRunnable controlRunnable) {
				if (response != null) {
					ArrayList<LessonNote> list = new ArrayList<LessonNote>();
					// 100005: 无数据
					if (response.getErrorType() == 100005) {
						mHandler.sendMessage(mHandler.obtainMessage(ADD_NOTE, position, 0, list));
						mHandler.sendMessage(mHandler.obtainMessage(3,
								"暂无课堂笔记"));
					} else {
						// Other errors also give the page an empty list but leave its flag false,
						// so returning to this lecture retries the request.
						mHandler.sendMessage(mHandler.obtainMessage(OPERATE_MORE_COMMENT, position, 0, list));
						mHandler.sendMessage(mHandler.obtainMessage(3,
								response.getErrorDesc()));
					}

				}

			}
		};
		ClientSession.getInstance().asynGetResponse(request, responseListener,
				errorListener);
	}

	private void startDownloadService() {
		Intent intent = new Intent(LessonDetailActivity.this,
				DownloadHandoutsService.class);
		startService(intent);
	}

	private void init() {
		setTitleNavBar();
		setLessonWhichView();
		setLessonContentView();
		
		receiver = new updateDownnum();
		filter = new IntentFilter();
		filter.addAction("com.teacher.updatedownnum");
	}

	/**
	 * 设置内容View
	 */
	private void setLessonContentView() {
		// One view per lecture is built up front; the side buffer is set to the lecture count, and
		// the touch slop is four times the system value so that short drags do not switch pages.
		mViewFlows = new LessonContentView[lessonCourses.size()];
		mViewFlow = (ViewFlow) findViewById(R.id.viewflow);
		mViewFlow.setFixFlag(false);
		mViewFlow.setSideBuffer(lessonCourses.size());
		mViewFlow.setTouchSlop(ViewConfiguration.get(mContext)
				.getScaledTouchSlop() * 4);
		for (int i = 0; i < lessonCourses.size(); i++) {
			LessonContentView itemView = new LessonContentView(mContext);
			itemView.setViewFlow(mViewFlow);
			mViewFlows[i] = itemView;
		}
		SyllabusViewFlowAdapter adapter = new SyllabusViewFlowAdapter(
				mViewFlows);
		mViewFlow.setAdapter(adapter, currentPosition);
		mViewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

			@Override
			public void onSwitched(View view, int position, int status) {
				// A strip tap sets currentPosition before scrolling the ViewFlow, so the switch
				// that scroll reports is ignored here and does not reload.
				if (currentPosition != position) {
					mHandler.sendMessage(mHandler.obtainMessage(0, position));
				}
			}
		});
	}

	/**
	 * 设置讲次顶部View
	 */
	private void setLessonWhichView() {
		// 第几讲View
		mCustomHorizontalScrollView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.customHorizontalScrollView);
		courseAdapter = new LessonCourseAdapter(mContext, courseList);
		mCustomHorizontalScrollView.setAdapter(courseAdapter,
				courseAdapter.getCount(), 0, 0, 0);
		mCustomHorizontalScrollView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (currentPosition != position) {
							currentPosition = position;
							updateSelectState(position);
							mViewFlow.moveSmoothScroll(position);
							// Loading is delayed rather than done at once; the page scroll is
							// still running when the tap is handled.
							delayGetData();
						}
					}
				});
	}

	/**
	 * 延迟获取数据,以防移动屏幕变化引起获取数据
	 */
	private void delayGetData() {
		// Schedules one fetch after 800 ms, and only for a lecture not yet loaded; getLessonNotes
		// reads currentPosition when the timer fires, not when it was scheduled.
		if (!isLoadDatas[currentPosition]) {
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Cancelling inside run ends the Timer's thread after this single task.
					timer.cancel();
					getLessonNotes();
				}
			}, 800);
		}
	}

	/**
	 * 设置最顶部View
	 */
	private void setTitleNavBar() {
		TitleNavBarView navBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		// The title always comes from the first lecture's course name, so all lectures are assumed
		// to belong to one course.
		navBarView.setMessage(lessonCourses.get(0).getCourseName());
		navBarView.setCancelButton("", -1, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		navBarView.setOkButton("", R.drawable.lesson_title_add_note,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(LessonDetailActivity.this,
								AddNoteActivity.class);
						// The current lecture is sent to AddNoteActivity; the result comes back to
						// onActivityResult under ADD_NOTE.
						i.putExtra("lessonCourse",
								(Serializable) lessonCourses.get(currentPosition));
						startActivityForResult(i, ADD_NOTE);
					}
				});
	}

	/**
	 * Created on the activity's thread, so all map, flag and view updates run there, whether they
	 * start from network callbacks or the Timer thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Sent by the ViewFlow after a swipe: the strip follows the new page and its notes are
			// fetched if still missing.
			case 0:
				int position = (Integer) msg.obj;
				currentPosition = position;
				updateScrollState(position);
				if (!isLoadDatas[currentPosition]) {
					getLessonNotes();
				}
				break;
			case ADD_NOTE:
				// arg1 carries the lecture index captured when the request was sent, not the page
				// shown now.
				lessonNoteMap.put(msg.arg1, (ArrayList<LessonNote>) msg.obj);
				isLoadDatas[msg.arg1] = true;
				mViewFlows[msg.arg1].setData(
						lessonNoteMap.get(msg.arg1),
						lessonCourses.get(msg.arg1));
				break;
			case OPERATE_MORE_COMMENT:
				lessonNoteMap.put(msg.arg1, (ArrayList<LessonNote>) msg.obj);
				isLoadDatas[msg.arg1] = false;
				mViewFlows[msg.arg1].setData(
						lessonNoteMap.get(msg.arg1),
						lessonCourses.get(msg.arg1));
				break;
			// Message 3 carries the toast text in obj.
			case 3:
				// 显示toast 文本
				ToolUtil.showCustomTextToast(mContext, msg.obj.toString());
				break;
			}
		};
	};

	/**
	 * 更新第几讲列表选中状态
	 * 
	 * @param position
	 */
	public void updateSelectState(int position) {
		// Keeps exactly one strip entry selected, then redraws the adapter and lays out the strip
		// again.
		for (int i = 0; i < courseList.size(); i++) {
			if (i == position) {
				courseList.get(i).selected = true;
			} else {
				courseList.get(i).selected = false;
			}
		}
		courseAdapter.notifyDataSetChanged();
		mCustomHorizontalScrollView.fullLayout();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on the first focus change only, when the window is first shown to the user.
		if (isFirstLoad) {
			isFirstLoad = false;
			initScrollState(currentPosition);
		}
	}

	/**
	 * 初始化第几讲滑动栏的滑动位置
	 * 
	 * @param position
	 *            当前选中的第几讲Position
	 */
	private void initScrollState(int position) {
		// With 10 lectures, position 2 is below 5, so the strip is asked to show entry 6; position
		// 7 asks for entry 9, the last one.
		if (position < (lessonCourses.size() - 5)) {
			mCustomHorizontalScrollView.showSelectView(position + 4);
		} else {
			mCustomHorizontalScrollView.showSelectView(lessonCourses.size() - 1);
		}
		updateSelectState(position);
	}

	/**
	 * 根据ViewFlow滑动状态更新第几讲滑动栏的状态
	 * 
	 * @param position
	 *            当前选中的第几讲Position
	 */
	public void updateScrollState(int position) {
		mCustomHorizontalScrollView.showSelectView(position);
		updateSelectState(position);
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result other than RESULT_OK is ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADD_NOTE:
				mViewFlows[currentPosition].updateDataByActivity();
				break;
			case OPERATE_MORE_COMMENT:
				mViewFlows[currentPosition].updateDataByActivity();
				break;
			// Rebuilds the current page from cached notes; if they have not arrived yet the lookup
			// gives null.
			case 3:
				mViewFlows[currentPosition].setData(
						lessonNoteMap.get(currentPosition),
						lessonCourses.get(currentPosition));
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered and unregistered as a pair, so broadcasts are only handled while the activity
		// is in the foreground.
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * Listens for the "com.teacher.updatedownnum" action set up in init.
	 */
	class updateDownnum extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			Toast.makeText(context, "收到", Toast.LENGTH_SHORT).show();
			
			// Redraws only the current page, reusing cached notes instead of asking the server
			// again.
			mViewFlows[currentPosition].setData(
					lessonNoteMap.get(currentPosition),
					lessonCourses.get(currentPosition));
		}

	}
}
