/*
 * Shows one lesson course's class notes: a teacher header with a rating, buttons that list
 * courseware videos and handouts in popups, and a pull-to-refresh list of notes. setData must come
 * first; its first call inflates and wires every view, and later calls only notify the adapter.
 * Each network request goes through ClientSession, and its callback posts a Message to mHandler,
 * whose what code picks the UI update. Playing a video is a chain: an item click runs
 * playOnlineVideo, then getPlayBakcURL, then message 9, then getPlayBackType, then message 10,
 * which starts PlayBackNewIJKActivity. The constructor binds DownloadHandoutsService and
 * onDetachedFromWindow unbinds it.
 */
package com.talsarel.teacher.modules.classroom.lessonView;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.entitys.LessonCourse;
import com.talsarel.teacher.entitys.LessonNote;
import com.talsarel.teacher.entitys.LiveUrl;
import com.talsarel.teacher.entitys.NumbersPlayAndDown;
import com.talsarel.teacher.entitys.PlayBackTypeBean;
import com.talsarel.teacher.entitys.gaojiao.Classmate;
import com.talsarel.teacher.entitys.gaojiao.CourseVideo;
import com.talsarel.teacher.entitys.Evaluate;
import com.talsarel.teacher.entitys.gaojiao.Student;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.recorder.Recorder;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshBase;
import com.talsarel.teacher.modules.base.view.pullview.PullToRefreshListView;
import com.talsarel.teacher.modules.base.view.resize.ResizeLayout;
import com.talsarel.teacher.modules.base.view.viewflow.ViewFlow;
import com.talsarel.teacher.modules.classroom.AddFriendActivity;
import com.talsarel.teacher.modules.classroom.AttendanceActivity;
import com.talsarel.teacher.modules.classroom.adapter.LessonContentAdapter;
import com.talsarel.teacher.modules.classroom.adapter.PopupDownloadHandoutsAdapter;
import com.talsarel.teacher.modules.im.FaceRelativeLayout;
import com.talsarel.teacher.modules.playback.PlayBackNewIJKActivity;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.base.BasePlayBackTypeResponse;
import com.talsarel.teacher.protocol.base.PlayBackTypeRequest;
import com.talsarel.teacher.protocol.classroom.AddEvaluateRequest;
import com.talsarel.teacher.protocol.classroom.GetClassmateListRequest;
import com.talsarel.teacher.protocol.classroom.GetCourseNoteRequest;
import com.talsarel.teacher.protocol.classroom.GetCourseVideoListRequest;
import com.talsarel.teacher.protocol.classroom.GetStudentListRequest;
import com.talsarel.teacher.protocol.live.PlayBackUrlRequest;
import com.talsarel.teacher.protocol.number.GetNumbersRequest;
import com.talsarel.teacher.service.DownloadHandoutsService;
import com.talsarel.teacher.utils.ToolUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

/**
 * @description: 课堂笔记 
 */
public class LessonContentView extends RelativeLayout implements View.OnClickListener,Recorder.OnStateChangedListener{
	
	/**
	 * Must be an Activity: the constructor casts it to reach the application, and the grade popup
	 * casts it to reach the window.
	 */
	private Context mContext;
	private ResizeLayout mResizeLayout;
	private FaceRelativeLayout mFaceRelativeLayout;
	/**
	 * Popup tags passed to showPopupWindow and to PopupDownloadHandoutsAdapter; they select the
	 * title, the data list and the item-click behaviour.
	 */
	public static final int PLAY_COURSE=1;
	public static final int DOWNLOAD_HANDOUTS=2;
	/**
	 * Cleared by the first setData call, so init runs exactly once.
	 */
	private boolean isFirstload=true;
	/**
	 * Index into sortTagIvs, so in time mode (0) the hot icon is shown and in hot mode (1) the
	 * time icon is shown.
	 */
	private int sortTag=0;//(0-按时间排序，1-按热度排序 )
	/**
	 * Sent as the sort parameter of every note request; onClick changes it together with sortTag.
	 */
	private String sortTagString = "time";
	private int [] sortTagIvs={R.drawable.icon_hot,R.drawable.tag_time};
	
	/**
	 * Filled by playOnlineVideo and read when message 10 builds the player intent.
	 */
	private String doturl;
	private PullToRefreshListView listView;
	private LessonContentAdapter lessonContentAdapter;
	
	/**
	 * Holds the popup being shown, so the close and background listeners dismiss whichever window
	 * showPopupWindow last assigned here.
	 */
	private PopupWindow popupWindow;
	private PopupWindow popupWindowForCourse;//播放轻课件
	private PopupWindow popupWindowForHandouts;//下载讲义
	private PopupWindow popupWindowForGrade;//评分
	private ViewGroup mCommentLayout;//距底部布局
	private SchoolApplication schoolApplication;
	private LessonCourse lessonCourse;
	private RatingBar ratingbar_Small;
	private ImageView iv_add_friend,iv_hot;//添加好友
	private TextView tv_add_friend;
	private View bt_grade;//评分
	private TextView courseSched_tv;
	private TextView course_tv;
	/**
	 * Reused across taps: each response clears the list and refills it before it is sent as an
	 * intent extra.
	 */
	private ArrayList<Student> students=new ArrayList<Student>();
	private ArrayList<Classmate> classmates=new ArrayList<Classmate>();
	/**
	 * Starts at Integer.MAX_VALUE so the pull-up check does not block loading before any response
	 * has reported the server's total.
	 */
	private int total = Integer.MAX_VALUE;//笔记的总条数
	
	/**
	 * Null until the first fetch; videos holds list type 1 for PLAY_COURSE and courses holds list
	 * type 2 for DOWNLOAD_HANDOUTS.
	 */
	private List<CourseVideo> videos;
	private List<CourseVideo> courses;
	
	/**
	 * Null until the bound service connects and again after a disconnect; it is handed to the
	 * handouts adapter as it is when that popup is built.
	 */
	private DownloadHandoutsService mService;
	
	private String palybackurl;
	/**
	 * Set by the playback-address response and read by message 10 when the player is started.
	 */
	private LiveUrl liveUrl;
	
	/**
	 * The adapter is built on this list, and the handler changes it in place with clear and addAll
	 * so the adapter sees the updates.
	 */
	private ArrayList<LessonNote> lessonNotes;
	private ViewFlow mViewFlow;
	
	//服务连接
	public ServiceConnection mServiceConn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((DownloadHandoutsService.MyBinder) service).getService();
		}
	};
	
	/**
	 * Binds the download service immediately, so the service can already be connecting while the
	 * view is still empty.
	 */
	public LessonContentView(Context context) {
		super(context);
		mContext=context;
		schoolApplication = (SchoolApplication) ((Activity) mContext).getApplication();
		
		//绑定服务
		setDownloadService();
		
		// The recorder is shared with the adapter; this view receives its state, error and
		// completion callbacks.
		mRecorder = new Recorder();
        mRecorder.setOnStateChangedListener(this);
	}
	

	/**
	 * lessonCourse is needed before init, because initData reads teacher data, evaluation data and
	 * ids from it.
	 */
	public void setData(ArrayList<LessonNote> lessonNotes,LessonCourse lessonCourse) {
		this.lessonNotes=lessonNotes;
		this.lessonCourse=lessonCourse;
		if(isFirstload){
			isFirstload=false;
			// 初始化视图
			init();
		}else{
			
			// Only the adapter is notified; the views built by the first call are kept.
			lessonContentAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Posts message 11 with the counts only when the response carries an object; an empty response
	 * changes nothing.
	 */
	private void getplayanddownnumber(String courseID, String courseSchedID){
		
		GetNumbersRequest requeset = new GetNumbersRequest(schoolApplication.sUser.getId(),courseID, courseSchedID);
		
		IResponseListener mIResponseListener = new IResponseListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				
				BaseEntityResponse<NumbersPlayAndDown> response=(BaseEntityResponse<NumbersPlayAndDown>) baseResponse;
				if(response.object!=null){
					
					NumbersPlayAndDown numbers =response.object;
					Message msg = mHandler.obtainMessage();
					msg.obj = numbers;
					msg.what =11 ;
					mHandler.sendMessage(msg);
				}
			}
		};
		
		ClientSession.getInstance().asynGetResponse(requeset, mIResponseListener);
	}

	/**
	 * 初始化视图
	 */
	private void init() {
		((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_lesson_content, this, true);
		// These two text views are filled with play and download counts by message 11.
		course_tv=(TextView) findViewById(R.id.ll_course_tv);
		courseSched_tv =(TextView) findViewById(R.id.ll_handouts_tv);
		
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		// BOTH turns on pull-down, which reloads from offset 0, and pull-up, which appends the
		// next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		
		setRefreshListener();
		initData();
	}
	
	//设置刷新监听
	private void setRefreshListener() {
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			//下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getLessonNotes();
			}
			
			//上拉加载更多
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// Loads more only when at least one full page of 10 is loaded and the server total
				// is larger. For example, 10 notes with total 25 fetch more; 7 notes, or 10 notes
				// with total 10, get the toast, and message 1 also stops the refresh spinner.
				if (lessonNotes.size()>=10&&total>lessonNotes.size()) {
					getMoreLessonNotes();
				}else {
					mHandler.sendMessage(mHandler.obtainMessage(1, "暂无更多笔记"));
				}
			}
		});
	}

	//绑定下载讲义的服务
	private void setDownloadService() {
		// BIND_AUTO_CREATE starts the service if it is not running; mServiceConn receives the
		// binder once the service connects.
		Intent intent = new Intent(mContext, DownloadHandoutsService.class);
		mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
	}
	
	private Recorder mRecorder;

	/**
	 * 初始化数据
	 */
	private void initData() {
		mResizeLayout = (ResizeLayout) findViewById(R.id.resizeLayout);
		mFaceRelativeLayout = (FaceRelativeLayout) findViewById(R.id.facerelativelayout);
		// The picture button inside the face layout is hidden, and the bottom comment layout
		// starts hidden too.
		View btn_pic=mFaceRelativeLayout.findViewById(R.id.btn_pic);
		btn_pic.setVisibility(View.GONE);
		mCommentLayout = (ViewGroup) findViewById(R.id.rl_bottom);
		mCommentLayout.setVisibility(GONE);
		ImageView headImageView = (ImageView) findViewById(R.id.headImageView);//老师头像
		TextView tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);//老师名字
		bt_grade = findViewById(R.id.bt_grade);
		ratingbar_Small = (RatingBar) findViewById(R.id.ratingbar_Small);
		View ll_add_friend = findViewById(R.id.ll_add_friend);
		iv_hot = (ImageView) findViewById(R.id.iv_hot);
		iv_add_friend = (ImageView) findViewById(R.id.iv_add_friend);
		tv_add_friend = (TextView) findViewById(R.id.tv_add_friend);
		
		View ll_course = findViewById(R.id.ll_course);
		View ll_handouts = findViewById(R.id.ll_handouts);
		
		//加载老师的图片
		try {
			// Any exception thrown while starting the image load is caught and printed, so the
			// rest of the view setup still runs.
			ImageLoader.getInstance().displayImage(lessonCourse.getTeacherPicUrl(), headImageView, schoolApplication.mDisplayImageOptions,new SimpleImageLoadingListener() {
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		tv_teacher_name.setText(lessonCourse.getTeacherName());
		
		//学生根据有无评分显示评分
		if (schoolApplication.identityTag==0) {
			
			// Student branch: status "1" hides the grade button and shows the stored score when it
			// is legal; any other status shows the button, which opens the grade popup.
			if ("1".equals(lessonCourse.getEvaluateStatus())) {
				
				bt_grade.setVisibility(GONE);
				if (ToolUtil.isStringLegal(lessonCourse.getEvaluateScore())) {
					ratingbar_Small.setVisibility(VISIBLE);
					ratingbar_Small.setRating(Float.parseFloat(lessonCourse.getEvaluateScore()));
				}else {
					ratingbar_Small.setVisibility(GONE);
				}
				
			}else {
				bt_grade.setVisibility(VISIBLE);
				ratingbar_Small.setVisibility(GONE);
				bt_grade.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showPopupWindowForGrade();
					}
				});
				
			}
			
		}else if (schoolApplication.identityTag==1) {
			
			bt_grade.setVisibility(GONE);
			
			try {
				// Teacher branch: the bar appears only for a score that parses above zero. For
				// example, "4.5" shows 4.5 stars, while "0" or an unparsable value hides the bar;
				// a parse failure goes to the catch.
				if (ToolUtil.isStringLegal(lessonCourse.getEvaluateScore())&&Float.parseFloat(lessonCourse.getEvaluateScore())>0) {
					ratingbar_Small.setVisibility(VISIBLE);
					ratingbar_Small.setRating(Float.parseFloat(lessonCourse.getEvaluateScore()));
				}else {
					ratingbar_Small.setVisibility(GONE);
				}
			} catch (Exception e) {
				ratingbar_Small.setVisibility(GONE);
				e.printStackTrace();
			}
		
		}
		
		
		// Sets the icon and label for the user's role; the click on ll_add_friend is routed
		// through onClick by view id.
		updateAddFriendView(iv_add_friend,tv_add_friend);
		iv_hot.setImageResource(sortTagIvs[sortTag]);
		iv_hot.setOnClickListener(this);
		ll_add_friend.setOnClickListener(this);
		ll_course.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Loads the list on the first tap and shows the popup through message 5; later
				// taps reuse the cached list and open the popup at once.
				if (videos==null||videos.size()==0) {
					getVideoList(ll_course);
				}else{
					showPopupWindow(ll_course, 1);
				}
			}
		});
		ll_handouts.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (courses==null||courses.size()==0) {
					getCourseList(ll_handouts);
				}else{
					showPopupWindow(ll_handouts, 2);
				}
			}
		});
		
		// The adapter gets the comment layout, the inner ListView, the resize layout and the
		// shared recorder, so it can drive comment input and audio from the note rows.
		lessonContentAdapter = new LessonContentAdapter(mContext,lessonNotes,mCommentLayout,listView.getRefreshableView(),mResizeLayout,mRecorder);
		// mViewFlow is copied only here, so setViewFlow must be called before the first setData
		// for the adapter to receive it.
		lessonContentAdapter.setViewFlow(mViewFlow);
		
		listView.setAdapter(lessonContentAdapter);
	}
	
	/**
	 * 获取老师课程轻件列表
	 */
	private void getVideoList(final View view){
		
		
		// The final argument 1 requests the courseware list, which is stored in videos;
		// getCourseList sends 2 and stores the result in courses.
		GetCourseVideoListRequest request=new GetCourseVideoListRequest(schoolApplication.sUser.getId(), lessonCourse.getCourseId(), lessonCourse.getId(),1);
		
		IResponseListener responseListener=new IResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				
				BaseListResponse<CourseVideo> response=(BaseListResponse<CourseVideo>) baseResponse;
				
				if (response.list!=null&&response.list.size()>0) {
					videos=response.list;
					// Message 5 carries the tapped view so the popup can be anchored below it.
					mHandler.sendMessage(mHandler.obtainMessage(5,view));
				}else {
					mHandler.sendMessage(mHandler.obtainMessage(1,"暂无轻课件"));
				}
				
			}
		};
		
		ClientSession.getInstance().asynGetResponse(request, responseListener);
		
	}
	
	/**
	 * 获取老师录制的课程列表
	 */
	private void getCourseList(final View view){
		
		
		GetCourseVideoListRequest request=new GetCourseVideoListRequest(schoolApplication.sUser.getId(), lessonCourse.getCourseId(), lessonCourse.getId(),2);
		
		IResponseListener responseListener=new IResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				
				BaseListResponse<CourseVideo> response=(BaseListResponse<CourseVideo>) baseResponse;
				
				if (response.list!=null&&response.list.size()>0) {
					
					courses=response.list;
					mHandler.sendMessage(mHandler.obtainMessage(6,view));
					
				}else {
					// An empty or missing list leaves courses as it was and only shows a toast.
					mHandler.sendMessage(mHandler.obtainMessage(1,"暂无讲义"));
					
				}
				
			}
		};
		
		ClientSession.getInstance().asynGetResponse(request, responseListener);
		
	}
	
	/**
	 * 更新添加好友/课堂点名的view
	 */
	private void updateAddFriendView(ImageView iv_add_friend,TextView tv_add_friend) {
		
		// identityTag 0 is the student layout and 1 the teacher layout; any other value leaves the
		// layout's default icon and text.
		if (schoolApplication.identityTag==0) {//学生--〉同学,添加好友
			iv_add_friend.setImageResource(R.drawable.lesson_content_add_friend);
			tv_add_friend.setText("添加好友");
		}  else if(schoolApplication.identityTag==1){//老师---》学生，课堂点名
			iv_add_friend.setImageResource(R.drawable.icon_attendance);
			tv_add_friend.setText("课堂点名");
		}
	}
	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ll_add_friend:
			if (schoolApplication.identityTag==0) {//学生--〉同学,添加好友
				getClassmateList();
			}  else if(schoolApplication.identityTag==1){//老师---》学生，课堂点名
				getStudentList();
			}
			
			break;
			
		// Flips between time and hot sorting and reloads from offset 0, so the list is replaced
		// rather than appended.
		case R.id.iv_hot:
			if (sortTag==0) {
				sortTag=1;
				sortTagString = "hot";
				getLessonNotes();
			}else if (sortTag==1) {
				sortTag=0;
				sortTagString = "time";
				getLessonNotes();
			}
			// The icon changes right away, before the reload has answered.
			iv_hot.setImageResource(sortTagIvs[sortTag]);
			break;
		}
		
	}
	

	/**
	 * 获取学生列表
	 */
	@SuppressWarnings("unchecked")
	private void getStudentList() {
		
		GetStudentListRequest request=new GetStudentListRequest(schoolApplication.sUser.getId(), lessonCourse.getCourseId(), lessonCourse.getId());
		
		IResponseListener responseListener=new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				
				BaseListResponse<Student> response=(BaseListResponse<Student>) baseResponse;
				
				// Cleared first so repeated taps never pile up duplicates; the list is filled on
				// the callback and read when message 4 starts the activity.
				students.clear();
				
				if (response.list!=null&&response.list.size()>0) {
					
					for (Object object : response.list) {
						students.add((Student) object);
					}
					
					// Message 4 opens AttendanceActivity with the student list.
					mHandler.sendEmptyMessage(4);
					
				}else {
					
					mHandler.sendMessage(mHandler.obtainMessage(1,"暂无学生信息"));
					
				}
				
			}
		};
		
		ClientSession.getInstance().asynGetResponse(request, responseListener);
		
	}
	
	
	/**
	 * 获取同学列表
	 */
	@SuppressWarnings("unchecked")
	private void getClassmateList() {
		
		GetClassmateListRequest request=new GetClassmateListRequest(schoolApplication.sUser.getId(), lessonCourse.getCourseId(), lessonCourse.getId());
		
		IResponseListener responseListener=new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				
				BaseListResponse<Classmate> response=(BaseListResponse<Classmate>) baseResponse;
				
				classmates.clear();
				
				if (response.list!=null&&response.list.size()>0) {
					
					for (Object object : response.list) {
						classmates.add((Classmate) object);
					}
					// Message 3 opens AddFriendActivity with the classmate list.
					mHandler.sendEmptyMessage(3);
					
				}else {
					mHandler.sendMessage(mHandler.obtainMessage(1,"暂无同学信息"));
					
				}
				
			}
		};
		
		ClientSession.getInstance().asynGetResponse(request, responseListener);
		
	}


	/**
	 * 获取更多课堂笔记
	 */
	@SuppressWarnings("unchecked")
	private void getMoreLessonNotes() {
		
		// The offset is the number of notes already loaded, with a page size of 10. For example,
		// 20 loaded notes request rows from offset 20.
		GetCourseNoteRequest request=new GetCourseNoteRequest(schoolApplication.sUser.getId(), lessonCourse.getCourseId(),lessonCourse.getId(),lessonNotes.size(),10, sortTagString);
		
		IResponseListener responseListener=new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				
				BaseListResponse<LessonNote> response=(BaseListResponse<LessonNote>) baseResponse;
				
				// Updates total on every page, and the next pull-up compares against it.
				total = response.total;
				
				ArrayList<LessonNote> lessonNotes = new ArrayList<>();
				
				if (response.list!=null) {
					
					for (Object object : response.list) {
						lessonNotes.add((LessonNote) object);
					}
					
				}else {
					// A null list shows the toast, and an empty page is still appended through
					// message 2, so the spinner is always stopped.
					mHandler.sendMessage(mHandler.obtainMessage(1,"暂无更多笔记"));
					
				}
				mHandler.sendMessage(mHandler.obtainMessage(2,lessonNotes));
				
			}
		};
		
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				if (errorResponse!=null) {
					
					// Error type 100005 shows the same no-more-notes toast; other errors show the
					// server's description.
					if (errorResponse.getErrorType()==100005) {
						mHandler.sendMessage(mHandler.obtainMessage(1,"暂无更多笔记"));
					}else {
						mHandler.sendMessage(mHandler.obtainMessage(1,errorResponse.getErrorDesc()));
					}
					
				}
				
			}
		};
		
		ClientSession.getInstance().asynGetResponse(request, responseListener,errorListener);
		
	}
	

	/**
	 * 获取课堂笔记
	 */
	@SuppressWarnings("unchecked")
	private void getLessonNotes() {
		
		// Always requests the first page at offset 0, and message 0 then replaces the whole list.
		GetCourseNoteRequest request=new GetCourseNoteRequest(schoolApplication.sUser.getId(), lessonCourse.getCourseId(),lessonCourse.getId(),0,10, sortTagString);
		
		IResponseListener responseListener=new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				
				BaseListResponse<LessonNote> response=(BaseListResponse<LessonNote>) baseResponse;
				total = response.total;
				
				ArrayList<LessonNote> lessonNotes = new ArrayList<>();
				
				if (response.list!=null) {
					
					for (Object object : response.list) {
						lessonNotes.add((LessonNote) object);
					}
					
				}else {
					
					mHandler.sendMessage(mHandler.obtainMessage(1,"暂无课堂笔记"));
					
				}
				
				// Message 0 clears lessonNotes before adding the new page, so reloads never
				// duplicate rows.
				mHandler.sendMessage(mHandler.obtainMessage(0,lessonNotes));
				
				
			}
		};
		
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				if (errorResponse!=null) {
					// On an error the list is also emptied, through message 0 with an empty page,
					// after the toast.
					ArrayList<LessonNote> lessonNotes = new ArrayList<>();
					if (errorResponse.getErrorType()==100005) {
						mHandler.sendMessage(mHandler.obtainMessage(1, "暂无课堂笔记"));
					}else {
						mHandler.sendMessage(mHandler.obtainMessage(1,errorResponse.getErrorDesc()));
					}
					mHandler.sendMessage(mHandler.obtainMessage(0,lessonNotes));
				}
				
			}
		};
		
		ClientSession.getInstance().asynGetResponse(request, responseListener,errorListener);
		
	}
	
	/**
	 * 用于刷新数据
	 */
	public void updateDataByActivity() {
		// Public hook for the host activity; it reloads the first page with the current sort.
		getLessonNotes();
	}
	
	/**
	 * myHandler 用于异步请求完成后UI操作
	 */
	private Handler mHandler=new Handler(){
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Replace: message 0 clears and refills the shared list, then ends the pull
				// refresh.
				lessonNotes.clear();
				lessonNotes.addAll((ArrayList<LessonNote>) msg.obj);
				lessonContentAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				break;

			case 1:
				// Toast: message 1 also ends any pull refresh, so every empty and error path stops
				// the spinner.
				ToolUtil.showCustomTextToast(mContext, msg.obj.toString());
				listView.onRefreshComplete();
				break;
				
			case 2:
				// Append: message 2 adds the next page to the end of the existing notes.
				lessonNotes.addAll((ArrayList<LessonNote>) msg.obj);
				lessonContentAdapter.notifyDataSetChanged();
				listView.onRefreshComplete();
				break;
				
				
			case 3:
				Intent intent=new Intent(mContext, AddFriendActivity.class);
				intent.putExtra("classmates",classmates);
				mContext.startActivity(intent);
				break;
				
			case 4:
				Intent intent1=new Intent(mContext, AttendanceActivity.class);
				intent1.putExtra("students",students);
				mContext.startActivity(intent1);
				break;
				
			case 5:
				View view=(View) msg.obj;
				showPopupWindow(view, 1);
				break;
				
			case 6:
				View view1=(View) msg.obj;
				showPopupWindow(view1, 2);
				break;
				
			case 7:
				
				// Stays 0 if the score cannot be parsed, so the bar then shows zero stars.
				float f=0.0f;
				
				try {
					
					f=Float.parseFloat(msg.obj.toString());
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// After a successful evaluation the grade button is hidden for good and the
				// returned score is shown.
				bt_grade.setVisibility(GONE);
				ratingbar_Small.setVisibility(VISIBLE);
				ratingbar_Small.setRating(f);
				
				break;
				
			case 9:
				// Message 9 is sent once the playback address has a usable URL; the second request
				// is only made after that.
				getPlayBackType();
				break;
				
			case 10:
				Log.e("JYD", "去打开 播放界面");
				Intent Medintent =new Intent(mContext, PlayBackNewIJKActivity.class);
				Medintent .putExtra("Teacher_url", liveUrl.getTeacher_url());
				Medintent.putExtra("liveUrl", liveUrl);
				Medintent.putExtra("Teacher_url", liveUrl.getTeacher_url());
				Medintent.putExtra("doturl", doturl);
				Medintent.putExtra("Courseware_url", liveUrl.getCourseware_url());
				// The type extra is the menu type taken from the first playback-type result.
				Medintent.putExtra("type", msg.obj.toString());
				mContext.startActivity(Medintent);
				
				break;
			case 11:
				
				NumbersPlayAndDown num=(NumbersPlayAndDown) msg.obj;
				/**动态加载精品课堂中 列表中 播放 和 下载 的请求数量*/
				course_tv.setText( Html.fromHtml("<font>"+"播放"+"<font color='#F7AB00'>"+num.getPlayCount() +"</font>"+"次"+"</font>"));
				courseSched_tv.setText( Html.fromHtml("<font>"+"下载"+"<font color='#6FBA2C'>"+num.getDownResCount()+"</font>"+"次"+"</font>"));
				if(schoolApplication.identityTag==0){//学生--〉同学,添加好友
					iv_add_friend.setImageResource(R.drawable.lesson_content_add_friend);
					tv_add_friend.setText("添加好友");
				}else if(schoolApplication.identityTag==1){//老师---》学生，课堂点名
					iv_add_friend.setImageResource(R.drawable.icon_attendance);
					// Teachers see the sign-in count instead of a fixed label; students keep the
					// add-friend text.
					tv_add_friend.setText(Html.fromHtml("<font>"+"已到"+"<font color='#3071B9'>"+num.getSignCount() +"</font>"+"人"+"</font>"));
				}
				break;
			}
		};
	};
	
	/**
	 * 显示播放讲义窗口
	 */
	private void showPopupWindow(View view,int popupTag) {
		
		// Picks the cached popup field for the tag; if that field is null, a new popup is inflated
		// and wired below.
		if (popupTag==PLAY_COURSE) {//播放轻课件
			popupWindow = popupWindowForCourse;
		}else if(popupTag==DOWNLOAD_HANDOUTS){//下载讲义
			popupWindow = popupWindowForHandouts;
		}
		
		if (popupWindow==null) {
			
			View mainView = View.inflate(mContext, R.layout.popup_download_handouts, null);
			View ll_popup_bg = mainView.findViewById(R.id.ll_popup_bg);
			ll_popup_bg.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					popupWindow.dismiss();
				}
			});
			
			TextView tv_popup_title = (TextView) mainView.findViewById(R.id.tv_popup_title);
			
			if (popupTag==PLAY_COURSE) {
				tv_popup_title.setText("播放轻课件");
			}else if (popupTag==DOWNLOAD_HANDOUTS) {
				tv_popup_title.setText("下载讲义");
			}
			
			View closeView = mainView.findViewById(R.id.close);
			closeView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			
			ListView listView = (ListView) mainView.findViewById(R.id.listView);
			
			if (popupTag==PLAY_COURSE) {
				// SchoolApplication.play is a static value set to "0" for the courseware list and
				// to "1" for the handouts list before the adapter is built.
				SchoolApplication.play="0";//轻课件
				listView.setAdapter(new PopupDownloadHandoutsAdapter(mContext,popupTag,videos));
			}else if(popupTag==DOWNLOAD_HANDOUTS){
				SchoolApplication.play="1";
				// The handouts adapter gets the bound service and the user id as well; mService
				// may still be null at this point.
				listView.setAdapter(new PopupDownloadHandoutsAdapter(mContext,popupTag,courses,mService,popupWindowForHandouts,schoolApplication.sUser.getId()));
			}
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					
					// Only the courseware popup reacts here; for handouts this listener does
					// nothing.
					if (popupTag==PLAY_COURSE) {//播放轻课件
						
						try {
							// Any exception from starting playback, including a bad position,
							// shows the cannot-play toast instead of crashing.
							playOnlineVideo(videos.get(position));
						} catch (Exception e) {
							ToolUtil.showCustomTextToast(mContext, "该课件暂时无法播放");
							e.printStackTrace();
						}
					}
					
				}
			});
			
			// Full width and wrap-content height; passing true makes the popup focusable.
			popupWindow=new PopupWindow(mainView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,true);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setAnimationStyle(R.style.popup_quote_condition_anim);
		}
		// Anchored below the tapped row.
		popupWindow.showAsDropDown(view);
	}
	
	/**
	 * 展示评分框
	 */
	private void showPopupWindowForGrade() {
		
		// The grade popup is built once and stored, so its RatingBar keeps the last chosen value
		// between openings.
		if (popupWindowForGrade==null) {
			
			View conditionView = View.inflate(mContext, R.layout.popup_grade, null);
			View ll_close = conditionView.findViewById(R.id.ll_close);
			final RatingBar ratingbar = (RatingBar) conditionView.findViewById(R.id.ratingbar);
			View bt_ok = conditionView.findViewById(R.id.bt_ok);
			
			
			ll_close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindowForGrade.dismiss();
				}
			});
			
			bt_ok.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The rating is cut to an int, so 3.5 stars sends 3 and 0.5 is rejected as
					// zero.
					int ratingNum = (int) ratingbar.getRating();
					
					if (ratingNum==0) {
						ToolUtil.showCustomTextToast(mContext, "评分不能为0");
					}else {
						addEvaluate(ratingNum);
						popupWindowForGrade.dismiss();
					}
					
				}
			});
			
			popupWindowForGrade = new PopupWindow(conditionView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
			popupWindowForGrade.setTouchable(true);
			popupWindowForGrade.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Centred over the activity's decor view; this needs mContext to be an Activity.
		popupWindowForGrade.showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.CENTER, 0,0);
	}
	
	/**
	 * 课程评分
	 */
	@SuppressWarnings("unchecked")
	private void addEvaluate(int score) {
		
		// The score is sent as a string; the response's own score is what the view finally shows.
		AddEvaluateRequest request=new AddEvaluateRequest(schoolApplication.sUser.getId(), lessonCourse.getCourseId(),lessonCourse.getId(), score+"");
		
		IResponseListener responseListener=new IResponseListener() {
			
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				
				BaseEntityResponse<Evaluate> response=(BaseEntityResponse<Evaluate>) baseResponse;
				
				Evaluate evaluate=response.object;
				
				if (evaluate!=null) {
					// Message 7 updates the bar only when the server returns an Evaluate object.
					mHandler.sendMessage(mHandler.obtainMessage(7, evaluate.getEvaluateScore()));
				}
				
			}
		};
		
		ClientSession.getInstance().asynGetResponse(request, responseListener);
		
	}

	
	
	/**
	 * 播放网络视频
	 */
	private void playOnlineVideo(CourseVideo courseVideo) throws Exception {
	
		/**直接取回放地址，然后进入播放*/
		palybackurl=courseVideo.getMasterUrl();
		doturl=courseVideo.getVeUrl();
		getPlayBakcURL(palybackurl,courseVideo.getUuid());
		
	}

	
	/**
	 * 设置ViewFlow
	 * @param mViewFlow
	 */
	public void setViewFlow(ViewFlow mViewFlow) {
		this.mViewFlow = mViewFlow;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		
		// Pairs with the bind in the constructor; it runs each time the view leaves the window.
		mContext.unbindService(mServiceConn);
		
		super.onDetachedFromWindow();
	}
	
	@Override
	public void onStateChanged(int state) {
		
	}

	@Override
	public void onError(int error) {
		Log.e("lessonContentAdapter", "onError");
		// On a recorder error or on completion, the adapter resets its image, which returns the
		// playing row to its idle state.
		lessonContentAdapter.resetImageView();
	}

	@Override
	public void onCompletion() {
		Log.e("lessonContentAdapter", "onCompletion");
		lessonContentAdapter.resetImageView();
	}
	
	/**
	 * 获取回放地址，地址可用时再获取回放类型并跳到播放界面
	 */
	@SuppressWarnings("unchecked")
	private void getPlayBakcURL(String palybackurl,String courseID) {
		
		// The playback URL and id form the request; only the response's LiveUrl decides whether
		// playback goes on.
		PlayBackUrlRequest liveUrlRequest = new PlayBackUrlRequest(palybackurl,courseID);
		
		System.out.println("回放路径"+liveUrlRequest.getAbsoluteURI());
		
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				BaseEntityResponse<LiveUrl> loginResponse = (BaseEntityResponse<LiveUrl>) baseResponse;
				LiveUrl object = loginResponse.object;
				if (object!=null) {
					liveUrl=object;
					//获取到地址，判断可用性
					if (TextUtils.isEmpty(liveUrl.getTeacher_url())&&TextUtils.isEmpty(liveUrl.getCourseware_url())) {
						HandlerPostUI.getHandlerPostUI(new Runnable() {
							
							@Override
							public void run() {
								ToolUtil.showCustomTextToast(mContext, "回放视频地址不存在");
							}
						});
					
					}else {
						
						// Any non-empty URL moves on to the type lookup through message 9.
						mHandler.sendEmptyMessage(9);
						Log.e("JYD", " 发送消息");
					}
					
				} else {
					HandlerPostUI.getHandlerPostUI(new Runnable() {
						
						@Override
						public void run() {
							ToolUtil.showCustomTextToast(mContext, "回放视频地址不存在");
						}
					});
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse errorResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {
				
				if (errorResponse != null) {
					// Error type 100005 shows the missing-address toast; other errors show the
					// video error toast; a null error shows nothing.
					if (errorResponse.getErrorType() == 100005) {
						HandlerPostUI.getHandlerPostUI(new Runnable() {
							
							@Override
							public void run() {
								ToolUtil.showCustomTextToast(mContext, "回放视频地址不存在");
							}
						});
					}else {
						HandlerPostUI.getHandlerPostUI(new Runnable() {
							
							@Override
							public void run() {
								ToolUtil.showCustomTextToast(mContext, "视频有误");
							}
						});
					
					}
				}

				

			}
		};
		
		ClientSession.getInstance().asynGetResponse(liveUrlRequest, responseListener, errorListener);

	}

	/**
	 * 获取回放类型
	 */
	@SuppressWarnings("unchecked")
	private void getPlayBackType() {

		// Built with no arguments, so the type lookup does not depend on the chosen video.
		PlayBackTypeRequest liveUrlRequest = new PlayBackTypeRequest();
		System.out.println("获取回放类型" + liveUrlRequest.getAbsoluteURI());
		IResponseListener responseListener = new IResponseListener() {
			@Override
			public void onResponse(BaseHttpResponse baseResponse, BaseHttpRequest baseRequest, ControlRunnable controlRunnable) {

				HandlerPostUI.getHandlerPostUI(new Runnable() {

					@Override
					public void run() {
						// The response is cast inside the runnable posted by HandlerPostUI, so the
						// check and the toast happen there.
						BasePlayBackTypeResponse<PlayBackTypeBean> loginResponse = (BasePlayBackTypeResponse<PlayBackTypeBean>) baseResponse;
						PlayBackTypeBean liveUrl = loginResponse.object;
						// A null bean, null results or an empty result list stops the chain with
						// the video error toast.
						if (liveUrl==null||liveUrl.result==null||liveUrl.result.size()==0) {
							ToolUtil.showCustomTextToast(mContext, "视频有误");
							return;
						}
						liveUrl.result.get(0).getMenu_name();
						// Only the first result's menu type is used, and message 10 forwards it as
						// the player's type extra.
						String menu_type=liveUrl.result.get(0).getMenu_type();
						mHandler.sendMessage(mHandler.obtainMessage(10,menu_type));
					
					}
				});
			}

		};


		ClientSession.getInstance().asynGetResponse(liveUrlRequest, responseListener);

	}
	
}
