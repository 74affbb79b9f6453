/*
 * Plays back a recorded lesson in two ijk VideoView players, one for the teacher video and one for
 * the courseware video, and keeps a shared seek bar, time labels and a horizontal strip of dot
 * thumbnails in step with them. The "type" intent extra decides whether one or both players start.
 * onCreate reads the intent extras, binds views in init, starts playback through playVLC and
 * fetches the dot list asynchronously. UI updates go through mHandler, whose message codes hide
 * the control bars after a delay, compute the duration once a player is prepared and run a 100 ms
 * progress poll that re-posts itself. The landscape buttons swap layout params so one video fills
 * the screen while the other shrinks to 1x1.
 */
package com.talsarel.teacher.modules.playback;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.DotInfo;
import com.talsarel.teacher.entitys.DotInfoIndex;
import com.talsarel.teacher.entitys.LiveUrl;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.CustomWaitDialog;
import com.talsarel.teacher.modules.base.handlerui.HandlerPostUI;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.playback.adapter.DotInfoAdapter;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.dot.GetDotInfoRequest;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IErrorListener;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;
import org.tbbj.framework.protocol.ErrorResponse;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;

/**
 * 老师端视频回放页面
 */

public class PlayBackNewIJKActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Used only for the log line in play's catch block.
	 */
	private static final String TAG = "VodeoPlayActivity";
	/**
	 * These codes share mHandler's message space with the literal codes 0, 1, 2, 4 and 5, so they
	 * must stay distinct from them.
	 */
	private final static int CALC_VIDEO_DURATION = 7; // 计算视频的总时间
	private final static int PROGRESS_CHANGED = 9; // 进度条发生变化
	int width;
	int height;
	private String palybackurl;
	/**
	 * Loading dialog shown in init; it is dismissed and set to null on the first
	 * CALC_VIDEO_DURATION, on key cancel or by play's delayed runnables, so null here means
	 * loading has finished (SurceCallBack1 relies on this).
	 */
	private CustomWaitDialog mCustomWaitDialog; // 等待提示
	/**
	 * Buffering dialog shown on seeks and on buffering start (701) and dismissed on 702; unlike
	 * mCustomWaitDialog it is kept for the whole session and cleared only in onDestroy.
	 */
	private CustomWaitDialog mCustomWaitDialog1; // 等待提示
	
	private VideoView mVideoView;   //影音展示
	private VideoView mVideoView1;   //讲座展示 课件
	
	private FrameLayout two_linearLayout_1;    //讲座view
	private TextView beginTime;   // 开始时间       
	private TextView totalTime; // 总时间
	private CustomHorizontalScrollViewInLesson mCustomHorizontalScrollView;
	private SeekBar seekbar;
	/**
	 * Milliseconds; when both players exist it holds the larger of their two positions.
	 */
	private long currentProcess;// 播放的当前进
	private ImageView tv_play; // 播放按钮
	private ImageView tv_pause; // 暂停按钮
	private TextView course_qp_flag;
	
	private LiveUrl liveUrl;
	/**
	 * Milliseconds; the longer of the two video durations and the seek bar's max, compared with
	 * currentProcess to detect the end of playback.
	 */
	private int duration;
	
	private LinearLayout bottom_linearLayout;//影音view
	private LinearLayout qp_linearLayout; //控制
	private LinearLayout ll_top_flag;
	private LinearLayout ll_bottom_flag;
	private ImageView qpflag;
	/**
	 * Filling params, used in landscape for whichever video is shown.
	 */
	private LinearLayout.LayoutParams lp_match;
	/**
	 * One pixel square, which shrinks the other video out of sight without changing its
	 * visibility.
	 */
	private LinearLayout.LayoutParams lp_hide;
	private FrameLayout frameLayout;
	/**
	 * Height 0 with weight 1, so the two videos split the vertical space equally in portrait.
	 */
	private LinearLayout.LayoutParams lp_src;// 原始样式
	
	
	private int flag = 1;  //记录当前是全屏按钮已被点击
	
	private String teacher_url ;     //老师视频地址
	private String courseware_url ; //课件视频地址
	/**
	 * YC and COURSE_FLAG are the flag values that the surface callbacks pass to play.
	 */
	private final int YC = 1; // 分为老师
	private final int COURSE_FLAG = 2; // 分为课件
	/**
	 * "2" plays the teacher video only, "3" the courseware only, "4" both; any other value starts
	 * no player.
	 */
	private String type;
	private String course_id;
	private String courseSched_id;
	
	private boolean flag1 = true ;
	
	private DotInfoAdapter dotInfoAdapter;
	/**
	 * Raw dot entries in server order; index i here matches index i in dInfoIndexs, so one clicked
	 * position addresses both lists.
	 */
	private List<DotInfo>dList=new ArrayList<DotInfo>();
	private ArrayList<DotInfoIndex>dInfoIndexs = new ArrayList<DotInfoIndex>();
	private String doturl;
	/**
	 * Gates the duration computation in CALC_VIDEO_DURATION.
	 */
	private boolean isNormal = true;// 当前播放状态true为正常false为其他
	/**
	 * Index of the last dot clicked in the strip.
	 */
	private int dotCurrentPosition = 0;
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread; callbacks from other threads post here to touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			// Expects the max under Bundle key "1" and the progress under key "2", both in
			// milliseconds and formatted by toTime.
			case 0:
				// 更改进度更改seekbar的进度
				int max1 = msg.getData().getInt("1");
				int progress1 = msg.getData().getInt("2");
				set(progress1, max1);
				break;
			// Posted 5 s after the top bar is shown or touched; removeMessages(1) cancels a
			// pending hide when the timer must restart.
			case 1:// 隐藏top
				ll_top_flag.setVisibility(View.INVISIBLE);
				break;
			
			case 2:// 隐藏bootom
				ll_bottom_flag.setVisibility(View.INVISIBLE);
				break;
			
			// Posted by the dot-list response callback, so the adapter is built and refreshed on
			// the UI thread.
			case 4:// 分页效果
				setMediaWhichView();
				dotInfoAdapter.notifyDataSetChanged();
				break;
			// msg.obj must be non-null, because toString is called on it.
			case 5:
				ToolUtil.showCustomTextToast(mContext, msg.obj.toString());
				break;
			case CALC_VIDEO_DURATION: // 计算视频的总时长
				if (mCustomWaitDialog != null) {
					mCustomWaitDialog.dismiss();
					mCustomWaitDialog = null;
				}
				// Example: teacher 600000 ms and courseware 590000 ms give a duration of 600000,
				// which becomes the seek bar max and the label "00:10:00".
				if(isNormal){ 
					// Both fields are assigned in init and cleared only in onDestroy, so this
					// branch is the one normally taken, even in single-video modes where one view
					// is only hidden.
					if (mVideoView1 != null && mVideoView != null) {
						duration =mVideoView.getDuration() > mVideoView1.getDuration() ? mVideoView.getDuration():mVideoView1.getDuration();
						seekbar.setMax(duration);
						totalTime.setText(calcTime(duration));
					} else {
						if(mVideoView1 != null){
							duration =mVideoView1.getDuration();
							seekbar.setMax(duration);
							totalTime.setText(calcTime(duration));
						}else if(mVideoView != null){
							duration =mVideoView1.getDuration();
							seekbar.setMax(duration);
							totalTime.setText(calcTime(duration));
						} 
					}
				}
				break;
			// Polls the players every 100 ms by re-posting itself through sendOnlyOneMessage.
			case PROGRESS_CHANGED:
				// 设置播放进度
				if(mVideoView != null && mVideoView1 != null){
					currentProcess =  mVideoView.getCurrentPosition() > mVideoView1.getCurrentPosition() ? mVideoView.getCurrentPosition():mVideoView1.getCurrentPosition();
				}else{
					if(mVideoView != null){
						currentProcess =mVideoView.getCurrentPosition();
					}else if(mVideoView1 != null){
						currentProcess =mVideoView1.getCurrentPosition();
					}  
				}
				beginTime.setText(calcTime(currentProcess));
				seekbar.setProgress((int) currentProcess);
				sendOnlyOneMessage();
				// Ends the activity with RESULT_OK once within 100 ms of the end; e.g. duration
				// 600000 and position 599950 leave 50, so it finishes. This needs duration to be
				// set before the first poll, or 0 minus any position would finish at once.
				if (duration - currentProcess <= 100) {
					setResult(Activity.RESULT_OK);
					finish();
					
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The order matters: init binds the views and builds lp_src before they are applied, playback
	 * starts before the dot request, and listeners are attached last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("JYD", "老师创建");
		setContentView(R.layout.activity_playback_new_ijk);
		//设置屏幕宽高
		WindowManager wm = this.getWindowManager();   
		width = wm.getDefaultDisplay().getWidth();   
		height = wm.getDefaultDisplay().getHeight();   
		doturl = getIntent().getStringExtra("doturl");
		teacher_url = getIntent().getStringExtra("Teacher_url");
		// liveUrl must be present, because getDotInfoList reads its id and play reads its URLs.
		liveUrl = (LiveUrl) getIntent().getSerializableExtra("liveUrl");
		courseware_url = getIntent().getStringExtra("Courseware_url");
		type = getIntent().getStringExtra("type");
		course_id = getIntent().getStringExtra("course_id");
		courseSched_id = getIntent().getStringExtra("courseSched_id");
		
		Log.e("JYD老师端_播放teacher_url", teacher_url);
		Log.e("JYD老师端_播放courseware_url", courseware_url);
		Log.e("JYD老师端_播放type", type);
		Log.e("JYD老师端_播放doturl", doturl);
		Log.e("JYD老师端_播放liveUrl", liveUrl+"");
		init();
		
		
		// Both videos start as equal halves; the landscape buttons later swap these params.
		mVideoView.setLayoutParams(lp_src);
		mVideoView1.setLayoutParams(lp_src);
		
		setTitleNavBar();
		playVLC(type);
		getDotInfoList();
		setListener();
	}

	/**
	 * Requests the dot list for this recording; on success the entries are appended to both lists
	 * and message 4 rebuilds the strip on the UI thread. Only error type 100005 gives feedback, a
	 * toast via HandlerPostUI; other errors are ignored.
	 */
	private void getDotInfoList(){
		 GetDotInfoRequest request = new GetDotInfoRequest(doturl,liveUrl.getId());
		 IResponseListener responseListener = new IResponseListener() {
				
				@Override
				public void onResponse(BaseHttpResponse response,
						BaseHttpRequest req, ControlRunnable runnable) {
					BaseListResponse bResponse = (BaseListResponse)response;
					List<DotInfo> dotInfoInfos = bResponse.list;
					if (dotInfoInfos != null) {
						// The entries are appended rather than replaced, so a second call would
						// duplicate the strip's entries.
						dList.addAll(dotInfoInfos);
						buildDotInfoData(dotInfoInfos);
						mHandler.sendEmptyMessage(4);
					}
				}
			};

			// 错误监听
			IErrorListener errorListener = new IErrorListener() {
				@Override
				public void onError(ErrorResponse error, BaseHttpRequest req,
						ControlRunnable runnable) {
					if(error!=null && error.getErrorType() == 100005){
						HandlerPostUI.getHandlerPostUI(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(PlayBackNewIJKActivity.this, "该视频未进行智能碎片化", Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			};
			ClientSession.getInstance().asynGetResponse(request, responseListener, errorListener);
	}
	
	/**
	 * Builds one unselected DotInfoIndex per DotInfo, carrying its picture, keeping the same order
	 * as dList.
	 */
	private void buildDotInfoData(List<DotInfo>dotInfos){
		for (int i=0;i<dotInfos.size();i++) {
			DotInfoIndex info = new DotInfoIndex();
			info.selected =false;
			info.dotInfoWhich = dotInfos.get(i).getPic();
			dInfoIndexs.add(info);
		}
	}
	
	/**
	 * Binds the views, builds the three layout params, creates both dialogs, shows the loading
	 * dialog and schedules the top and bottom bars to hide after 5 s if they start visible.
	 */
	private void init() {
		
		course_qp_flag = (TextView)findViewById(R.id.course_qp_flag);
		mCustomHorizontalScrollView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.customHorizontalScrollView);
		bottom_linearLayout = (LinearLayout)findViewById(R.id.bottom_linearLayout);
		
		frameLayout = (FrameLayout)findViewById(R.id.one_frameLayout);
		two_linearLayout_1 = (FrameLayout) findViewById(R.id.two_linearLayout_1);
		qp_linearLayout = (LinearLayout) findViewById(R.id.qp_linearLayout);
		seekbar = (SeekBar) findViewById(R.id.bf_seekBar);
		totalTime = (TextView) findViewById(R.id.totalTime);
		beginTime = (TextView) findViewById(R.id.beginTime);
		tv_play = (ImageView) findViewById(R.id.tv_play);
		tv_play.setOnClickListener(this);
		tv_pause = (ImageView) findViewById(R.id.tv_pause);
		tv_pause.setOnClickListener(this);
		
		mVideoView = (VideoView) findViewById(R.id.video1);
		mVideoView1 = (VideoView) findViewById(R.id.video2);
		
		ll_top_flag = (LinearLayout) findViewById(R.id.ll_top_flag);
		ll_bottom_flag= (LinearLayout) findViewById(R.id.ll_bottom_flag);
		qpflag = (ImageView) findViewById(R.id.qpflag);
		
		lp_match = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		lp_hide = new LinearLayout.LayoutParams(1,1);
		lp_src = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		lp_src.weight = 1;
		
		mCustomWaitDialog1 = new CustomWaitDialog(mContext,R.style.ShadowCustomDialog);

		mCustomWaitDialog = new CustomWaitDialog(mContext,
				R.style.ShadowCustomDialog);
		// 此处可以设置取消点击屏幕
		mCustomWaitDialog
				.setOnKeyCancelListener(new CustomWaitDialog.OnKeyCancel() {
					@Override
					public void onKeyCancelListener() {
						// Cancelling by key also sets the field to null, like the prepared path,
						// so later null checks treat loading as finished.
						if (mCustomWaitDialog != null) {
							mCustomWaitDialog.dismiss();
							mCustomWaitDialog = null;
						}
					}
				});
		mCustomWaitDialog.show();
		
		// Each bar gets its own message code (1 for top, 2 for bottom), so their hide timers can
		// be cancelled independently.
		if(ll_top_flag.getVisibility()==View.VISIBLE){
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessageDelayed(msg, 5000);
		}
		if(ll_bottom_flag.getVisibility()==View.VISIBLE){
			Message msg = new Message();
			msg.what = 2;
			mHandler.sendMessageDelayed(msg, 5000);
		}
	
	}
	
	// 设置分页
		private void setMediaWhichView() {
			if (dotInfoAdapter == null) {
				dotInfoAdapter = new DotInfoAdapter(mContext, dInfoIndexs);
				mCustomHorizontalScrollView.setAdapter(dotInfoAdapter,dInfoIndexs.size(),0,0,0);
			} else {
				dotInfoAdapter.notifyDataSetChanged();
				mCustomHorizontalScrollView.setAdapter(dotInfoAdapter,dInfoIndexs.size(),0,0,0);
			}

		}
		
		/**
		 * 更新选中状态
		 * @param position
		 */
		public void updateSelectState(int position){
			for(int i = 0;i<dInfoIndexs.size();i++){
				if(i == position){
					dInfoIndexs.get(i).selected = true;
				}else{
					dInfoIndexs.get(i).selected = false;
				}
			}
			dotInfoAdapter.notifyDataSetChanged();
			mCustomHorizontalScrollView.fullLayout();
		}
	/**
	 * Keeps an explicit landscape or portrait request; otherwise it infers the orientation from
	 * the display, e.g. 1080 wide by 1920 high gives portrait.
	 */
	public int ScreenOrient(Activity activity) {
		int orient = activity.getRequestedOrientation();
		if (orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				&& orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			WindowManager windowManager = activity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			orient = (screenWidth < screenHeight) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
					: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		return orient;
	}
	
	/**
	 * True in portrait; qpflag toggles it, and course_qp_flag only sets it to false.
	 */
	private boolean isVerticle = true;//记录横屏竖屏状态
	private void setListener() {
		// The clicked position indexes both dList and dInfoIndexs; the dot's time is in seconds
		// and is converted to milliseconds in delayGetData.
		mCustomHorizontalScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				updateSelectState(position);
				currentPosition = position;
				dotCurrentPosition = position;
				DotInfo dotInfo = dList.get(position);
				delayGetData(dotInfo.getTime());
			}
		});
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			// Seeks only when the thumb is released; the progress is already in milliseconds
			// because the bar's max is duration. Both players pause at the same point and resume
			// when the 702 handler calls start or the play button is pressed.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if(mCustomWaitDialog1!=null){
					if(!mCustomWaitDialog1.isShowing()){
						mCustomWaitDialog1.show();
					}
					}
				// 计算播放的进度
				long progess = seekbar.getProgress();
				if(mVideoView != null){
					mVideoView.pause();
					mVideoView.seekTo(progess);
				}
				if(mVideoView1 != null){
					mVideoView1.pause();
					mVideoView1.seekTo(progess);
				}

			}
		});
		
		
		// Landscape fills the screen with the teacher video, hides the bottom panel and cancels
		// the pending bottom-bar hide since that bar is gone. Portrait restores equal halves,
		// shows both bars and clears any pending hides before scheduling one fresh 5 s hide for
		// each.
		qpflag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				if(isVerticle){
					//设置横屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,      
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					bottom_linearLayout.setVisibility(View.GONE);
					removeCourseHandler();
					ll_bottom_flag.setVisibility(View.GONE);
					ll_top_flag.setVisibility(View.VISIBLE);
					mVideoView.setLayoutParams(lp_match);
					mVideoView1.setLayoutParams(lp_hide);
				}else{
					//设备竖屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					ll_top_flag.setVisibility(View.VISIBLE);
					ll_bottom_flag.setVisibility(View.VISIBLE);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					bottom_linearLayout.setVisibility(View.VISIBLE);
					mVideoView.setLayoutParams(lp_src);
					mVideoView1.setLayoutParams(lp_src);
					
					removeCourseHandler();
					removeTeacherHandler();
					mHandler.sendEmptyMessageDelayed(1, 5000);
					mHandler.sendEmptyMessageDelayed(2, 5000);
				}
				// Flips the flag only after the branch has run, so the branch tested the old
				// orientation.
				isVerticle = !isVerticle ? true : false;
			}
		});
		
		// Same landscape setup as qpflag but with the courseware view filling; returning to
		// portrait goes through qpflag, whose portrait branch gives both views lp_src again.
		course_qp_flag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				// This button only enters landscape, with the courseware view filling; pressed in
				// landscape it does nothing.
				if(isVerticle){
					//设置横屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);  
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,      
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					bottom_linearLayout.setVisibility(View.GONE);
					removeCourseHandler();
					ll_bottom_flag.setVisibility(View.GONE);
					ll_top_flag.setVisibility(View.VISIBLE);
					mVideoView.setLayoutParams(lp_hide);
					mVideoView1.setLayoutParams(lp_match);
					isVerticle = !isVerticle ? true : false;
				}
			}
		});

		// A touch shows the top bar and restarts its 5 s hide; removing the pending message 1
		// first keeps an earlier hide from cutting the new interval short. Returning false leaves
		// the event to the view's own handling.
		mVideoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(isVerticle){
					//竖屏
					if (ll_top_flag.getVisibility() == View.VISIBLE) {
						mHandler.removeMessages(1);
						Message msg = android.os.Message.obtain();
						msg.what = 1;
						mHandler.sendMessageDelayed(msg, 5000);
					} else {
						ll_top_flag.setVisibility(View.VISIBLE);
						Message msg = android.os.Message.obtain();
						msg.what = 1;
						mHandler.sendMessageDelayed(msg, 5000);
					}
				}else{
					//全屏
					if (ll_top_flag.getVisibility() == View.VISIBLE) {
						mHandler.removeMessages(1);
						Message msg = android.os.Message.obtain();
						msg.what = 1;
						mHandler.sendMessageDelayed(msg, 5000);
					} else {
						ll_top_flag.setVisibility(View.VISIBLE);
						Message msg = android.os.Message.obtain();
						msg.what = 1;
						mHandler.sendMessageDelayed(msg, 5000);
					}
				}
				return false;
			}
		});
		// In portrait the courseware video controls the bottom bar (message 2); in landscape the
		// bottom bar is gone, so the top bar is used as with the teacher video.
		mVideoView1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(isVerticle){
					//竖屏
					if (ll_bottom_flag.getVisibility() == View.VISIBLE) {
						mHandler.removeMessages(2);
						Message msg = android.os.Message.obtain();
						msg.what = 2;
						mHandler.sendMessageDelayed(msg, 5000);
					} else {
						ll_bottom_flag.setVisibility(View.VISIBLE);
						Message msg = android.os.Message.obtain();
						msg.what = 2;
						mHandler.sendMessageDelayed(msg, 5000);
					}
				}else{
					//全屏
					if (ll_top_flag.getVisibility() == View.VISIBLE) {
						mHandler.removeMessages(1);
						Message msg = android.os.Message.obtain();
						msg.what = 1;
						mHandler.sendMessageDelayed(msg, 5000);
					} else {
						ll_top_flag.setVisibility(View.VISIBLE);
						Message msg = android.os.Message.obtain();
						msg.what = 1;
						mHandler.sendMessageDelayed(msg, 5000);
					}
				}
				return false;
			}
		});
		
	}

	/**
	 * Cancels only the pending bottom-bar hide (message 2).
	 */
	private void removeCourseHandler(){
		mHandler.removeMessages(2);
	}
	/**
	 * Cancels only the pending top-bar hide (message 1).
	 */
	private void removeTeacherHandler(){
		mHandler.removeMessages(1);
	}

	private void setTitleNavBar() {
		
	}
	
	/**
	 * Back sets RESULT_OK and finishes the activity, then still passes the key to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			setResult(Activity.RESULT_OK);
			finish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 播放
	 */
	private void play(int flag) {
		try {
			teacher_url = liveUrl.getTeacher_url();
			courseware_url = liveUrl.getCourseware_url();
			if (flag == 1) {
				if (TextUtils.isEmpty(teacher_url) && !TextUtils.isEmpty(courseware_url)) {
					teacher_url = courseware_url;
					if(mVideoView != null){
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (mCustomWaitDialog != null) {
								mCustomWaitDialog.dismiss();
								mCustomWaitDialog = null;
							}
						}
					}, 1000);
					}
					
				}

			} else if (flag == 2) {
				if (TextUtils.isEmpty(teacher_url) && !TextUtils.isEmpty(courseware_url)) {
					ToolUtil.showCustomTextToast(mContext, "老师视频地址不存在");
					
					if(mVideoView != null){
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mCustomWaitDialog != null) {
									mCustomWaitDialog.dismiss();
									mCustomWaitDialog = null;
								}
							}
						}, 1000);
					}
				} else if (!TextUtils.isEmpty(teacher_url) && TextUtils.isEmpty(courseware_url)) {
					ToolUtil.showCustomTextToast(mContext, "课件视频地址不存在");
					if(mVideoView != null){
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mCustomWaitDialog != null) {
									mCustomWaitDialog.dismiss();
									mCustomWaitDialog = null;
								}
							}
						}, 1000);
					}
				} else {
					Uri.parse(courseware_url);
					if(mVideoView != null && mVideoView1!= null){
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mCustomWaitDialog != null) {
									mCustomWaitDialog.dismiss();
									mCustomWaitDialog = null;
								}
							}
						}, 1000);
					}
				}
			}


		} catch (Exception e) {
            // Any exception, such as liveUrl being null, is only logged.
            Log.e(TAG, e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Both labels use toTime, so hours are not limited to 24 here.
	 */
	private void set(int progress1, int max1) {
		beginTime.setText(toTime(progress1));
		totalTime.setText(toTime(max1));
	}

	/**
	 * Example: 3725000 ms gives i=3725, hour=1, min=62 then 2 after the modulo, sec=5, so the
	 * result is "01:02:05".
	 */
	private String toTime(int time) {
		int i = time / 1000;
		int hour = i / 60 / 60;
		int min = i / 60;
		int sec = i % 60;
		min %= 60;
		return String.format("%02d:%02d:%02d", hour, min, sec);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_play: // 播放
			play3();
			break;
		case R.id.tv_pause: // 暂停
			pause();
			break;
		}

	}
	
	/**
	 * moveTime is in seconds, e.g. 90 seeks both players to 90000 ms. The Timer with zero delay
	 * runs the seek on its own background thread right away.
	 */
	private void delayGetData(final int moveTime){
		if(mCustomWaitDialog1!=null){
			if(!mCustomWaitDialog1.isShowing()){
				mCustomWaitDialog1.show();
			}
		}
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Cancelling inside the task lets the Timer's thread end after this single run.
				timer.cancel();
				if(mVideoView!=null){
					seekbar.setProgress(moveTime*1000);
					mVideoView.pause();
					mVideoView.seekTo(moveTime*1000);
				}
				if(mVideoView1!=null){
					seekbar.setProgress(moveTime*1000);
					mVideoView1.pause();
					mVideoView1.seekTo(moveTime*1000);
				}
			}
		}, 0);
	}

	/**
	 * Removing before posting keeps at most one progress poll pending, so calls from play3 and
	 * from both prepared callbacks do not stack parallel loops.
	 */
	private void sendOnlyOneMessage() {
		removeHandlerMessages();
		mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
	}

	private void removeHandlerMessages() {
		if (mHandler.hasMessages(PROGRESS_CHANGED)) {
			mHandler.removeMessages(PROGRESS_CHANGED);
		}
	}

	// 暂停
	private void pause() {
		if (mVideoView1 != null && mVideoView1.isPlaying()) {
			mVideoView1.pause();
			removeHandlerMessages();
			tv_play.setVisibility(View.VISIBLE);
			tv_pause.setVisibility(View.GONE);
			ToolUtil.showCustomTextToast(mContext, "视频暂停");
		}
		
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
			removeHandlerMessages();
			tv_play.setVisibility(View.VISIBLE);
			tv_pause.setVisibility(View.GONE);
			ToolUtil.showCustomTextToast(mContext, "视频暂停！");
		}
	}

	/**
	 * Starts both players whatever the mode, and restarts the progress poll.
	 */
	private void play3() {
		if (mVideoView != null) {
			mVideoView.start();
			ToolUtil.showCustomTextToast(mContext, "视频播放！");
		}
		if(mVideoView1 != null){
			mVideoView1.start();
			ToolUtil.showCustomTextToast(mContext, "视频播放！");
		}
		tv_play.setVisibility(View.GONE);
		tv_pause.setVisibility(View.VISIBLE);
		sendOnlyOneMessage();
	}

	// 播放视频
	private void playVLC(String type) {
		if("2".equals(type)){
			//老师
			if (TextUtils.isEmpty(teacher_url)) {
				ToolUtil.showCustomTextToast(mContext, "老师视频地址不存在");
			} else {
				// Teacher-only mode hides the courseware view and the bottom bar; the
				// courseware-only branch does the reverse.
				mVideoView1.setVisibility(View.INVISIBLE);
				ll_bottom_flag.setVisibility(View.INVISIBLE);
				palyTeacher();
			}
		}else if("3".equals(type)){
			//课件
			if (TextUtils.isEmpty(courseware_url)) {
				ToolUtil.showCustomTextToast(mContext, "课件视频地址不存在");
			} else {
				ll_bottom_flag.setVisibility(View.INVISIBLE);
				mVideoView.setVisibility(View.INVISIBLE);
				palyVga();
			}
		}else if("4".equals(type)){
			//两小屏
			if (TextUtils.isEmpty(teacher_url) && TextUtils.isEmpty(courseware_url)) {
				ToolUtil.showCustomTextToast(mContext, "老师视频地址和课件视频地址都不存在");
			}else if (TextUtils.isEmpty(teacher_url)) {
				ToolUtil.showCustomTextToast(mContext, "老师视频地址不存在");
			}else if (TextUtils.isEmpty(courseware_url)) {
				ToolUtil.showCustomTextToast(mContext, "课件视频地址不存在");
			}  else {
				palyAll();
			}
		}
		
	}
	
	/**
	 * Set on dot clicks together with dotCurrentPosition.
	 */
	private int currentPosition;
	// 播放老师视频
		private void palyTeacher() {
			mVideoView.setVideoPath(teacher_url);
			mVideoView.requestFocus();
			mVideoView.setSoundEffectsEnabled(false);
			mVideoView.start();
			mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer mp) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// CALC_VIDEO_DURATION with zero delay is queued ahead of the progress
							// message, which is posted 100 ms later, so duration is set before the
							// first end check.
							mHandler.sendEmptyMessageDelayed(CALC_VIDEO_DURATION, 0); // 计算视频的总时长
							sendOnlyOneMessage();
						}
					});
				}
			});
			mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					System.out.println("----错误");
					// Errors are only printed; no UI state changes.
					return false;
				}
			});
			
			mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {  
			    @Override  
			    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			    	if(mp!=null){
			    		if (what == 701) { // 开始缓冲
			    			if(mCustomWaitDialog1!=null){
								if(!mCustomWaitDialog1.isShowing()){
									mCustomWaitDialog1.show();
								}
								}
			    		} else if(what == 702){ // 缓冲结束
			    			mVideoView.start();
			    			if(mCustomWaitDialog1!=null){
								mCustomWaitDialog1.dismiss();
								}
			    		}
			    	}
		            return false;  
			    }  
			});
		}
	
				// 播放讲座视频
		private void palyVga() {
			mVideoView1.setVideoPath(courseware_url);
			mVideoView1.requestFocus();
			mVideoView1.setSoundEffectsEnabled(false);
			mVideoView1.start();
			mVideoView1.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer mp) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mHandler.sendEmptyMessageDelayed(CALC_VIDEO_DURATION, 0); // 计算视频的总时长
							sendOnlyOneMessage();
						}
					});
				}
			});
			mVideoView1.setOnInfoListener(new IMediaPlayer.OnInfoListener() {  
			    @Override  
			    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			    	if(mp!=null){
			    		if (what == 701) { // 开始缓冲
			    			if(mCustomWaitDialog1!=null){
								if(!mCustomWaitDialog1.isShowing()){
									mCustomWaitDialog1.show();
								}
								}
			    		} else if(what == 702){ // 缓冲结束
			    			mVideoView1.start();
			    			if(mCustomWaitDialog1!=null){
								mCustomWaitDialog1.dismiss();
								}
			    		}
			    	}
		            return false;  
			    }  
			});
		}
		

		
		//播放双屏幕视频
		private void palyAll() {
			palyVga1();
			palyTeacher();
			
		}

		/**
		 * Same setup as palyVga; this is the courseware start used in two-video mode.
		 */
		private void palyVga1() {
			mVideoView1.setVideoPath(courseware_url);
			mVideoView1.requestFocus();
			mVideoView1.setSoundEffectsEnabled(false);
			mVideoView1.start();
			mVideoView1.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer mp) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mHandler.sendEmptyMessageDelayed(CALC_VIDEO_DURATION, 0); // 计算视频的总时长
							sendOnlyOneMessage();
						}
					});
				}
			});
			mVideoView1.setOnInfoListener(new IMediaPlayer.OnInfoListener() {  
			    @Override  
			    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			    	if(mp!=null){
			    		if (what == 701) { // 开始缓冲
			    			if(mCustomWaitDialog1!=null){
								if(!mCustomWaitDialog1.isShowing()){
									mCustomWaitDialog1.show();
								}
								}
			    		} else if(what == 702){ // 缓冲结束
			    			mVideoView1.start();
			    			if(mCustomWaitDialog1!=null){
								mCustomWaitDialog1.dismiss();
								}
			    		}
			    	}
		            return false;  
			    }  
			});
		}
		
		/**
		 * Subtracting the zone's raw offset makes Date's local fields show elapsed time; e.g.
		 * 3725000 ms gives "01:02:05". Because getHours is used, spans of a day or more wrap
		 * around.
		 */
		private String calcTime(long time) {
			Date date = new Date(time - TimeZone.getDefault().getRawOffset());
			return new StringBuilder()
					.append(addZero(date.getHours())).append(":")
					.append(addZero(date.getMinutes())).append(":")
					.append(addZero(date.getSeconds())).toString();
		}

		/**
		 * Pads values below 10 to two digits, e.g. 7 becomes "07".
		 */
		private String addZero(int num) {
			String timeTemp = "";
			if (num < 10) {
				timeTemp = "0" + num;
			} else {
				timeTemp = String.valueOf(num);
			}
			return timeTemp;
		}

		/**
		 * The pending progress poll is removed first so it does not run against the nulled
		 * players; afterwards every null-checked player path does nothing.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			removeHandlerMessages();
			if (mVideoView1 != null && mVideoView1.isPlaying()) {
				mVideoView1.destroyDrawingCache();
				Log.e("JYD_mVideoView1", "视频关闭mVideoView1释放资源");
			}
			if(mVideoView != null && mVideoView.isPlaying()){
				mVideoView.destroyDrawingCache();
				Log.e("mVideoView", "视频关闭mVideoView释放资源");
			}
			mVideoView1 = null;
			mVideoView = null;
			mCustomWaitDialog1 = null;
		}

		/**
		 * On surface creation schedules play(YC) after 100 ms; on destruction pauses the teacher
		 * player if it is playing.
		 */
		private final class SurceCallBack implements SurfaceHolder.Callback{
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2,
					int arg3) {
				Log.e("通知", " SurceCallBack surfaceChanged......");
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				
				Log.e("通知", " SurceCallBack surfaceCreated......");
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						play(YC);
					}
				}, 100);
				
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				Log.e("通知", " SurceCallBack surfaceDestroyed......");
						if (mVideoView != null && mVideoView.isPlaying()) {
							mVideoView.pause();
					}
			}
			
		}
		
		/**
		 * Calls play(COURSE_FLAG) 1 s after surface creation, but only while the loading dialog is
		 * still present; destruction pauses the courseware player.
		 */
		private final class SurceCallBack1 implements SurfaceHolder.Callback{
			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2,
					int arg3) {
				Log.e("通知", " SurceCallBack1 surfaceChanged......");
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				
				Log.e("通知", " SurceCallBack1 surfaceCreated......");
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mCustomWaitDialog != null) {
							play(COURSE_FLAG);
						}
					}
				}, 1000);
				
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				Log.e("通知", " SurceCallBack1 surfaceDestroyed......");
						if (mVideoView1 != null && mVideoView1.isPlaying()) {
							mVideoView1.pause();
					}
			}
		}
}
