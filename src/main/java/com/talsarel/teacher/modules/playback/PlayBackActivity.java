/*
 * Plays back a recorded lesson as two videos, a teacher stream and a courseware stream, each drawn
 * on its own SurfaceView by its own MediaPlayer. onCreate reads three intent extras and builds the
 * views, then requests the playback URLs; a good reply fetches the list of dots (time marks shown
 * as thumbnails), and each player is started once both liveUrl and that player's surface exist,
 * whichever comes last. mHandler runs all UI work on the main thread: toasts, the dot strip, time
 * labels fed by a polling thread, and hiding overlays after 5 s. Seeks and starts always drive the
 * teacher player and touch the courseware player only after it is prepared; stopMediaPlay releases
 * both and finishes the page.
 */
package com.talsarel.teacher.modules.playback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.DotInfo;
import com.talsarel.teacher.entitys.DotInfoIndex;
import com.talsarel.teacher.entitys.LiveUrl;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.CustomWaitDialog;
import com.talsarel.teacher.modules.base.view.CustomHorizontalScrollViewInLesson;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.modules.playback.adapter.DotInfoAdapter;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.base.BaseListResponse;
import com.talsarel.teacher.protocol.dot.GetDotInfoRequest;
import com.talsarel.teacher.protocol.live.PlayBackUrlRequest;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;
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
 * 回放视频的播放页面
 */
public class PlayBackActivity  extends BaseActivity implements View.OnClickListener, MediaPlayer.OnBufferingUpdateListener{
	
	/**
	 * Used as the log tag when play catches an exception.
	 */
	private static final String TAG = "VodeoPlayActivity";
	private TitleNavBarView  titleNavBarView;
	private CustomHorizontalScrollViewInLesson mCustomHorizontalScrollView;
	private LinearLayout  bottom_linearLayout;//底部白条布局
	private FrameLayout frameLayout,two_linearLayout_1;
	private RelativeLayout  menu_relativeLayout;
	private LinearLayout  qp_linearLayout; //全屏布局
	private TextView course_qp_flag; //课件竖屏标识
	private SeekBar seekbar;
	private TextView totalTime, beginTime;
	private ImageView tv_play, tv_pause;
	private int flag = 1 ;
	
	/**
	 * The three values below come from intent extras: palybackurl and courseID feed
	 * PlayBackUrlRequest, and doturl feeds GetDotInfoRequest.
	 */
	private String palybackurl ; //从上个页面传过来的接口地址
	private String doturl; //点列表接口地址
	private String courseID; //课程ID
	
	private SurfaceView surfaceView ; //播放画面
	private SurfaceView surfaceView1 ; //播放画面
	/**
	 * Both players are created once in init and reused, because play calls reset before each
	 * prepare; stopMediaPlay and onDestroy release them and set them to null.
	 */
	private MediaPlayer mediaPlayer, mediaPlayer1;  //老师播放器与课件播放器
	/**
	 * Position in milliseconds that play3 seeks both players to. pause sets it from the teacher
	 * player, a dot click sets it to the dot time times 1000, and completion sets it back to 0.
	 */
	private int currentPosition;//当前进度
	
	/**
	 * Values of play's argument, choosing which player to set up.
	 */
	private final int YC = 1 ;  //老师视频
	private final int COURSE_FLAG = 2 ; //课件视频
	
	/**
	 * Loop condition of the progress-polling thread, cleared under the activity's lock by
	 * stopMediaPlay and onDestroy.
	 */
	private boolean  flag1 =  true; 
	/** set a second after each SurfaceView's surface exists, cleared when it goes */
	private boolean teacherSurfaceReady, coursewareSurfaceReady;
	/** set once the courseware player is prepared; until then it takes no seek or start */
	private boolean coursewarePrepared;
	private DotInfoAdapter dotInfoAdapter ;
	/**
	 * dList and dInfoIndexs are filled from the same reply in the same order, so index i of each
	 * names the same dot; a click position from the strip (built on dInfoIndexs) is used to read
	 * dList.
	 */
	private List<DotInfo> dList = new ArrayList<DotInfo>() ;
	private ArrayList<DotInfoIndex> dInfoIndexs = new ArrayList<DotInfoIndex>();
	private int dotCurrentPosition = 0; // 点击的item
	
	/**
	 * mCustomWaitDialog is shown in init and set to null when dismissed; while it is non-null the
	 * courseware stream may still start. mCustomWaitDialog1 is made per dot click.
	 */
	private CustomWaitDialog mCustomWaitDialog,mCustomWaitDialog1;
	//直播 视频播放有关获取的信息
	private LiveUrl liveUrl ; //视频播放url等有关数据信息
	
	/**
	 * Both are refreshed from liveUrl at the start of every play call.
	 */
	private String teacher_url = "" ; //老师视频
	private String courseware_url = ""; //课件视频
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playback);
		
		doturl  = getIntent().getStringExtra("doturl") ;
		palybackurl = getIntent().getStringExtra("palybackurl");
		courseID = getIntent().getStringExtra("courseID");
		// init must run before the request so that the players, views and wait dialog exist when a
		// reply triggers play.
		setTitleNavBar();
		init();
		setListener();
		getPlayBakcURL(palybackurl, courseID);
	}
	
	private void getPlayBakcURL(String palybackurl ,String courseID ){
		PlayBackUrlRequest liveUrlRequest = new PlayBackUrlRequest(palybackurl, courseID);
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable runnable) {
				// On a reply with an object, the URLs are kept; if both are empty, or there is no
				// object, message 3 shows the not-found toast and no player is started.
				BaseEntityResponse<LiveUrl> loginResponse = (BaseEntityResponse) response;
				if (loginResponse.object != null) {
					liveUrl = loginResponse.object;
					if(TextUtils.isEmpty(liveUrl.getTeacher_url())&&TextUtils.isEmpty(liveUrl.getCourseware_url())){
						mHandler.sendMessage(mHandler.obtainMessage(3,"回放视频地址不存在"));
					} else {
						getDotInfoList(); //获取点列表
						// A reply that comes after the surfaces starts the players here.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (teacherSurfaceReady) {
									play(YC);
								}
								// Same gate as the courseware surface callback: once the first
								// wait dialog has been dismissed, the courseware stream is not
								// started.
								if (coursewareSurfaceReady && mCustomWaitDialog != null) {
									play(COURSE_FLAG);
								}
							}
						});
					}
				} else {
					mHandler.sendMessage(mHandler.obtainMessage(3,"回放视频地址不存在"));
				}
			}

		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request,
					ControlRunnable runnable) {
				if (error != null) {
					// One specific error type gets the fixed not-found text; every other error
					// shows its own description. A null error shows nothing.
					if(error.getErrorType() == 100005){
						mHandler.sendMessage(mHandler.obtainMessage(3,"回放视频地址不存在"));
					} else {
						mHandler.sendMessage(mHandler.obtainMessage(3,error.getErrorDesc()));
					}
				}
			}
		};
		ClientSession.getInstance().asynGetResponse(liveUrlRequest,responseListener, errorListener);
	}
	
	/**
	 * 获取点列表
	 */
	private void getDotInfoList(){
		// Needs liveUrl.getId(), so this is only called from the playback-URL reply after liveUrl
		// is set.
		GetDotInfoRequest request = new GetDotInfoRequest(doturl ,liveUrl.getId());
		IResponseListener responseListener = new IResponseListener() {

			@Override
			public void onResponse(BaseHttpResponse response,
					BaseHttpRequest request, ControlRunnable runnable) {
				BaseListResponse<DotInfo> baseListResponse = (BaseListResponse<DotInfo>)response;  
				List<DotInfo> dotInfoInfos = baseListResponse.list;
				// A null list changes nothing; otherwise both dot lists grow and message 4
				// rebuilds the strip on the main thread. A failed request leaves the strip empty.
				if(dotInfoInfos != null ){
					dList.addAll(dotInfoInfos) ;
					buildDotInfoData(dotInfoInfos);
					mHandler.sendEmptyMessage(4);
				}
			}
		};
		IErrorListener errorListener = new IErrorListener() {
			@Override
			public void onError(ErrorResponse error, BaseHttpRequest request,
					ControlRunnable runnable) {
				if (error != null) {
					error.getErrorType();
				}
			}
		};

		ClientSession.getInstance().asynGetResponse(request, responseListener,
				errorListener);
	}
		
 	/**
 	 * Appends one unselected DotInfoIndex per dot, carrying the dot's picture, without clearing
 	 * earlier entries.
 	 */
 	private void buildDotInfoData (List<DotInfo> list){
		for(int i = 0; i<list.size(); i++){
			DotInfoIndex dotInfoIndex = new DotInfoIndex();
			dotInfoIndex.selected = false;
			dotInfoIndex.dotInfoWhich = list.get(i).getPic();  //显示图片
			dInfoIndexs.add(dotInfoIndex);
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void init(){
		course_qp_flag = (TextView) findViewById(R.id.course_qp_flag);
		mCustomHorizontalScrollView = (CustomHorizontalScrollViewInLesson) findViewById(R.id.customHorizontalScrollView);
		
		bottom_linearLayout =  (LinearLayout) findViewById(R.id.bottom_linearLayout); //底部布局
		frameLayout = (FrameLayout) findViewById(R.id.one_frameLayout); //老师视频底部布局
		two_linearLayout_1 = (FrameLayout) findViewById(R.id.two_linearLayout_1);//课件布局
		qp_linearLayout = (LinearLayout) findViewById(R.id.qp_linearLayout); 
		menu_relativeLayout = (RelativeLayout) findViewById(R.id.menu_relativeLayout); //播放视频与进度条的底色布局
		seekbar = (SeekBar) findViewById(R.id.bf_seekBar);
		totalTime = (TextView) findViewById(R.id.totalTime);
		beginTime = (TextView) findViewById(R.id.beginTime); 
		
		tv_play = (ImageView) findViewById(R.id.tv_play);
		tv_play.setOnClickListener(this);  //播放
		tv_pause = (ImageView) findViewById(R.id.tv_pause);
		tv_pause.setOnClickListener(this); //暂停

		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceview);
		surfaceView.getHolder().setFixedSize(100, 100); // 设置分辨率
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The callback waits 1 s after the surface exists and then starts the teacher player if
		// the URLs are known.
		surfaceView.getHolder().addCallback(new SurceCallBack());// 在holder的生命周期里播放视频
		mediaPlayer = new MediaPlayer();
		
		surfaceView1 = (SurfaceView) this.findViewById(R.id.surfaceview1);//视频流媒体(课件)surfaceView
		surfaceView1.getHolder().setFixedSize(100, 100); // 设置分辨率
		surfaceView1.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView1.getHolder().addCallback(new SurceCallBack1());// 在holder的生命周期里播放视频
		mediaPlayer1 = new MediaPlayer();
	
		// 提示框
		mCustomWaitDialog = new CustomWaitDialog(mContext,R.style.ShadowCustomDialog);
		// Cancelling with the back key dismisses the dialog and nulls it, which also keeps the
		// courseware stream from starting if it has not started yet.
		mCustomWaitDialog.setOnKeyCancelListener(new CustomWaitDialog.OnKeyCancel() {
			@Override
			public void onKeyCancelListener() {
				if (mCustomWaitDialog != null) {
					mCustomWaitDialog.dismiss();
					mCustomWaitDialog = null;
				}
			}
		});
	
		mCustomWaitDialog.show();
		
		//加载进度条 5秒后隐藏
		if(menu_relativeLayout.getVisibility() == View.VISIBLE){
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessageDelayed(msg, 5000);
		}
	
		//全屏播放按钮 5秒后隐藏
		if(course_qp_flag.getVisibility() == View.VISIBLE){
			Message msg = new Message();
			msg.what = 2;
			mHandler.sendMessageDelayed(msg, 5000);
		}
		
	}
	
	
	/**
	 * The first call creates the adapter over dInfoIndexs; later calls notify it and pass the
	 * adapter again, so the strip is laid out for the current count.
	 */
	private void setMediaWhichView() {
		if (dotInfoAdapter == null) {
			dotInfoAdapter = new DotInfoAdapter(mContext, dInfoIndexs);
			mCustomHorizontalScrollView.setAdapter(dotInfoAdapter, dInfoIndexs.size(), 0, 0, 0);
		} else {
			dotInfoAdapter.notifyDataSetChanged();
			mCustomHorizontalScrollView.setAdapter(dotInfoAdapter, dInfoIndexs.size(), 0, 0, 0);
		}
	}
	
	/**
	 * Marks exactly the clicked index as selected and all others unselected; a position outside
	 * the list leaves nothing selected. Requires the adapter, which exists once the strip has been
	 * built.
	 */
	public void updateSelectState(int position) {
		for (int i = 0; i < dInfoIndexs.size(); i++) {
			if (i == position) {
				dInfoIndexs.get(i).selected = true;
			} else {
				dInfoIndexs.get(i).selected = false;
			}
		}
		dotInfoAdapter.notifyDataSetChanged();
		mCustomHorizontalScrollView.fullLayout();
	}

	/**
	 * 获取屏幕方向
	 * @param activity
	 * @return
	 */
	public int ScreenOrient(Activity activity) {
		// A fixed landscape or portrait request is returned as is. Otherwise the display decides:
		// width 720 and height 1280 gives portrait, and a square or wider display gives landscape.
		int orient = activity.getRequestedOrientation();
		if (orient != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				&& orient != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			WindowManager windowManager = activity.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			if (screenWidth < screenHeight) {
				orient = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			} else {
				orient = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			}
		}
		return orient;
	}
	
	private void setListener(){
		
		mCustomHorizontalScrollView  .setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				updateSelectState(position);
				
				// play3 resumes from here after a pause: the dot's time, in milliseconds.
				currentPosition = dList.get(position).getTime() * 1000;
				dotCurrentPosition = position;
				DotInfo dotInfo =   dList.get(position);
				// delayGetData takes the dot time in seconds; for a dot at 95 s, currentPosition
				// becomes 95000 and both players seek to 95000 ms.
				delayGetData(dotInfo.getTime());
			}
		});
		
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The seek bar's max is the teacher duration in milliseconds, so its progress is
				// passed straight to seekTo. Seeking happens only when the drag ends, not while it
				// moves.
				if(mediaPlayer != null){
					int progress = seekbar.getProgress();
					mediaPlayer.seekTo(progress);
					if (coursewarePrepared) {
						mediaPlayer1.seekTo(progress);
					}
				}
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
			}
		});
		
		// 全屏按钮监听
		qp_linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// 改变屏幕方向
				int number = ScreenOrient(PlayBackActivity.this);

				// 横向
				if (number == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					bottom_linearLayout.setVisibility(View.GONE);
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					
					menu_relativeLayout.setVisibility(View.VISIBLE);
					two_linearLayout_1.setVisibility(View.GONE);
					
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横向

					// 得到屏幕高度
					DisplayMetrics metric = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metric);
					// Display height as reported right after the landscape request, used as the
					// teacher frame's height.
					int height = metric.heightPixels;

					// 改变高度
					ViewGroup.LayoutParams content_lp = frameLayout.getLayoutParams();
					content_lp.height = height;
					frameLayout.setLayoutParams(content_lp);
				} else {

					bottom_linearLayout.setVisibility(View.VISIBLE);
					menu_relativeLayout.setVisibility(View.VISIBLE);
					two_linearLayout_1.setVisibility(View.VISIBLE);
					//移除全屏幕
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 纵向

					// The portrait split uses "screenheight" and "barheight" from the "myshare"
					// preferences. For 1920 and 75.0 the usable height is 1845 and each frame gets
					// 922; if both keys are missing, the height is -1 and each frame gets 0.
					SharedPreferences sharedPreferences = getSharedPreferences( "myshare", Context.MODE_PRIVATE);
					float barHeight = sharedPreferences.getFloat("barheight", 0);
					int screenHeight = sharedPreferences.getInt("screenheight", -1);
					int height = screenHeight- (int)barHeight;

					// 改变高度
					ViewGroup.LayoutParams content_lp = frameLayout.getLayoutParams();
					content_lp.height = height / 2;
					frameLayout.setLayoutParams(content_lp);

					// 修改课件布局高度
					ViewGroup.LayoutParams listViewlayoutParams = two_linearLayout_1.getLayoutParams();
					listViewlayoutParams.height = height / 2;
					two_linearLayout_1.setLayoutParams(listViewlayoutParams);

				}

			}
		});
		//互动课堂标识监听  全屏 ---竖屏
		course_qp_flag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// 改变屏幕方向
				int number = ScreenOrient(PlayBackActivity.this);
				
				// 横向
				if (number == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					bottom_linearLayout.setVisibility(View.GONE);
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					course_qp_flag.setVisibility(View.VISIBLE);
					frameLayout.setVisibility(View.GONE);  //底部区域隐藏
					
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横向

					// 得到屏幕高度
					DisplayMetrics metric = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metric);
					int height = metric.heightPixels;

					// 改变高度
					ViewGroup.LayoutParams content_lp =two_linearLayout_1.getLayoutParams();
					content_lp.height = height;
					frameLayout.setLayoutParams(content_lp);
				} else {

					bottom_linearLayout.setVisibility(View.VISIBLE);
					course_qp_flag.setVisibility(View.VISIBLE);
					frameLayout.setVisibility(View.VISIBLE);
					//移除全屏幕
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 纵向

					SharedPreferences sharedPreferences = getSharedPreferences( "myshare", Context.MODE_PRIVATE); 
					float barHeight = sharedPreferences.getFloat("barheight", 0);
					int screenHeight = sharedPreferences.getInt("screenheight", -1);
					int height = screenHeight- (int)barHeight;

					// 改变高度
					ViewGroup.LayoutParams content_lp =two_linearLayout_1.getLayoutParams();
					content_lp.height = height / 2;
					frameLayout.setLayoutParams(content_lp);

					// 修改课件布局高度
					ViewGroup.LayoutParams listViewlayoutParams = frameLayout.getLayoutParams();
					listViewlayoutParams.height = height / 2;
					two_linearLayout_1.setLayoutParams(listViewlayoutParams);
				}
				
			}
		});
		
		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each touch restarts the 5 s timer that hides the control bar, or shows the bar
				// if it was hidden. Returning false leaves the touch unconsumed.
				if (menu_relativeLayout.getVisibility() == View.VISIBLE) {
					mHandler.removeMessages(1);
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessageDelayed(msg,5000);
				} else {
					menu_relativeLayout.setVisibility(View.VISIBLE);
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessageDelayed(msg, 5000);
				}
				return false;
			}
		});
		
		//互动课堂标识view的监听
		surfaceView1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Same pattern for the courseware full-screen flag, using message 2.
				if (course_qp_flag.getVisibility() == View.VISIBLE) {
					mHandler.removeMessages(2);
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessageDelayed(msg,5000);
				} else {
					course_qp_flag.setVisibility(View.VISIBLE);
					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessageDelayed(msg, 5000);
				}
				return false;
			}
		});
		
	}

	private void setTitleNavBar() {

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key first stops and releases both players and finishes the page, then the key
		// goes on to the superclass.
		case KeyEvent.KEYCODE_BACK:
			stopMediaPlay();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Drops every pending message and posted runnable, so no delayed play, dialog dismissal or
		// hide message runs after destroy.
		mHandler.removeCallbacksAndMessages(null);
		// Holds the same lock as the polling thread and stopMediaPlay; if stopMediaPlay already
		// ran, both players are null and nothing is released twice.
		synchronized (this) {
			flag1 = false;
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			if (mediaPlayer1 != null) {
				mediaPlayer1.release();
				mediaPlayer1 = null;
			}
		}
		super.onDestroy();
	}

	/**
	 * 初始化视频播放
	 * @param flag  1.代表老师视频
	 */
	private void play(int flag ) {
		
		try {
			// The URLs are read fresh on every call, so a repeated call after a surface is
			// recreated uses the same addresses.
			teacher_url = liveUrl.getTeacher_url();
			courseware_url = liveUrl.getCourseware_url();
			if(flag == YC){
				// With only a courseware URL, the teacher surface plays the courseware stream.
				if(TextUtils.isEmpty(teacher_url)&&!TextUtils.isEmpty(courseware_url)){
					teacher_url = courseware_url;
				}
				Uri uri1 = Uri.parse(teacher_url);
				// reset returns the player to its idle state, so it can be given a data source
				// again after an earlier prepare or stop.
				mediaPlayer.reset();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnBufferingUpdateListener(this);//网络流媒体的缓冲监听
				mediaPlayer.setDisplay(surfaceView.getHolder());// 设置显示视频的surfaceHolder
				mediaPlayer.setDataSource(this, uri1);
				mediaPlayer.prepareAsync();//进行缓冲

				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						mediaPlayer.start(); // 开始播放
						// The duration in milliseconds becomes the seek bar's max, so progress,
						// seekTo and currentPosition share one unit.
						final int max = mediaPlayer.getDuration();
						seekbar.setMax(max);// 设置进度条长度
						new Thread() {
							@Override
							public void run() {
								// This thread polls the teacher player every 500 ms until
								// stopMediaPlay clears flag1; both hold the activity's lock, so a
								// released player is never read. It sets the seek bar directly and
								// posts message 0, which carries the duration under key "1" and
								// the position under key "2", for the time labels.
								while (flag1) {
									final int progress;
									synchronized (PlayBackActivity.this) {
										if (!flag1) break;
										progress = mediaPlayer .getCurrentPosition();
									}
									seekbar.setProgress(progress);// 更新进度条
									final android.os.Message message = new android.os.Message();
									final Bundle bundle = new Bundle(); // 定义一个中转数据的容器
									message.setData(bundle);
									bundle.putInt("1", max);
									bundle.putInt("2", progress);
									message.what = 0; // 设置信使为0 表示更新进度条
									mHandler.sendMessage(message); // 发送信使
									try {
										Thread.sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}

								}
							}
						}.start();
					}
				});

				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// 播放结束时，进度条置0
						seekbar.setProgress(0);
						// Resetting the stored position makes the next play3 start from the
						// beginning, and the play button is shown again.
						currentPosition = 0;
						tv_play.setVisibility(View.VISIBLE);
						tv_pause.setVisibility(View.GONE);
					}

				});
			}else if(flag == COURSE_FLAG){
				
				// With only a courseware URL, that stream already plays on the teacher surface, so
				// the courseware player is not prepared; the wait dialog is dismissed after 8 s.
				if(TextUtils.isEmpty(teacher_url)&&!TextUtils.isEmpty(courseware_url)){
					ToolUtil.showCustomTextToast(mContext, "老师视频地址不存在");
					if ( mediaPlayer != null) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mCustomWaitDialog != null) {
									mCustomWaitDialog.dismiss();
									mCustomWaitDialog = null;
								}

							}
						}, 8000);
					}
				}else if(!TextUtils.isEmpty(teacher_url)&&TextUtils.isEmpty(courseware_url)){
					// With only a teacher URL the courseware player stays unprepared, so
					// coursewarePrepared stays false and later seeks and starts leave it alone.
					ToolUtil.showCustomTextToast(mContext, "课件视频地址不存在");
					
					if ( mediaPlayer != null) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mCustomWaitDialog != null) {
									mCustomWaitDialog.dismiss();
									mCustomWaitDialog = null;
								}

							}
						}, 8000);
					}
					
				}else {
				
					Uri uri = Uri.parse(courseware_url);
					// Cleared before reset, so that while the player re-prepares, seek-bar, dot
					// and play3 actions do not touch it.
					coursewarePrepared = false;
					mediaPlayer1.reset();
					mediaPlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer1.setDisplay(surfaceView1.getHolder());// 设置显示视频的surfaceHolder
					mediaPlayer1.setDataSource(this, uri);
					mediaPlayer1.prepareAsync();
					mediaPlayer1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							coursewarePrepared = true;
							mediaPlayer1.start(); // 开始播放
						}
					});
					//网络加载，进度显示10秒
					if (mediaPlayer != null && mediaPlayer1 != null) {
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								
								if (mCustomWaitDialog != null) {
									mCustomWaitDialog.dismiss();
									mCustomWaitDialog = null;
								}
							}
						}, 10000);
					} 
				}
				
			}


		} catch (Exception e) {
			// Any exception while setting up either player stops and releases both players and
			// closes the page.
			stopMediaPlay();
			Log.e(TAG, e.toString());
			e.printStackTrace();
		}
	}


	private synchronized void stopMediaPlay() {
		// Clearing flag1 ends the progress-polling thread. Each player is stopped if it is
		// playing, and then released and nulled. The activity always finishes, so this also
		// serves as the page's exit path.
		flag1 = false;
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		if (mediaPlayer1 != null) {
			if (mediaPlayer1.isPlaying()) {
				mediaPlayer1.stop();
			}
			mediaPlayer1.release();
			mediaPlayer1 = null;
		}
		finish();
		
	}

	/**
	 * 显示当前播放时间与总时长
	 * @param msecond
	 * @param max
	 */
	private void set(int msecond, int max) {
		// Shows the current position and the duration, both in milliseconds, as hh:mm:ss.
		beginTime.setText(toTime(msecond));
		totalTime.setText(toTime(max));
	}

	private String toTime(int msecond) {
		// Truncates to whole seconds: 3725999 ms gives 3725 s, that is 1 h, 2 min, 5 s, shown as
		// 01:02:05. Hours are not wrapped at 24.
		int a = msecond / 1000;
		int hour = a / 60 / 60;
		int minute = a / 60 % 60;
		int second = a % 60;
		return String.format("%02d:%02d:%02d", hour, minute, second);
	}
	
	

	@Override
	public void onClick(View v) {
		// The play and pause icons replace each other, and each click goes to play3 or pause.
		switch (v.getId()) {
		case R.id.tv_play:
			play3();
			break;
		case R.id.tv_pause:
			pause();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 点击某个点时，滑动到当前时顺
	 * @param moveTime
	 */
	private void delayGetData(final int moveTime){
		// A new wait dialog covers the seek. It is dismissed after 2 s, or earlier with the back
		// key.
		mCustomWaitDialog1 = new CustomWaitDialog(mContext, R.style.ShadowCustomDialog);
		mCustomWaitDialog1.setOnKeyCancelListener(new CustomWaitDialog.OnKeyCancel() {
			@Override
			public void onKeyCancelListener() {
				if (mCustomWaitDialog1 != null) {
					mCustomWaitDialog1.dismiss();
					mCustomWaitDialog1 = null;
				}
			}
		});
		mCustomWaitDialog1.show();
		final Timer timer = new Timer();
		// The seek runs once on the Timer's background thread with no delay; cancelling the timer
		// inside the task lets that thread end.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				// If stopMediaPlay has already released either player, the seek is skipped. The
				// courseware player is sought only once prepared.
				if(mediaPlayer != null&&mediaPlayer1!= null){
					seekbar.setProgress(moveTime*1000);
					mediaPlayer.seekTo(moveTime*1000);
					if (coursewarePrepared) {
						mediaPlayer1.seekTo(moveTime*1000);
					}
				}
			}
		}, 0); 
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mCustomWaitDialog1 != null) {
					mCustomWaitDialog1.dismiss();
					mCustomWaitDialog1 = null;
				}

			}
		}, 2000);
	}
	
	//暂停播放
	private void pause() {
		// The teacher position is stored before pausing, so play3 resumes from there. If the
		// teacher player is not playing, nothing is paused and the load-failure toast appears.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			currentPosition = mediaPlayer.getCurrentPosition();//得到当前播放位置
			mediaPlayer.pause();
			tv_play.setVisibility(View.VISIBLE);
			tv_pause.setVisibility(View.GONE);
			// If the courseware player is not playing, only the teacher is paused and the
			// load-failure toast is shown.
			if(mediaPlayer1 != null && mediaPlayer1.isPlaying()){
				mediaPlayer1.pause();
			}else {
				ToolUtil.showCustomTextToast(mContext, "视频加载失败！");
			}
		}else {
			ToolUtil.showCustomTextToast(mContext, "视频加载失败！");
		}
	}
	//开始播放
	private void play3() {
			// Both players restart from currentPosition; the courseware player is only sought and
			// started once prepared.
			mediaPlayer.seekTo(currentPosition);
			mediaPlayer.start();
			
			if (coursewarePrepared) {
				mediaPlayer1.seekTo(currentPosition);
				mediaPlayer1.start();
			}
			
			// Shows the pause icon in place of the play icon.
			tv_play.setVisibility(View.GONE);
			tv_pause.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Starts the teacher player 1 s after its surface is created, and stops it when the surface
	 * goes.
	 */
	private final class SurceCallBack implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			Log.e("通知", " SurceCallBack surfaceChanged......");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.e("通知", " SurceCallBack surfaceCreated......");
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// play reads liveUrl, which only the playback-URL response sets. If it has
					// not come yet, the response starts the player.
					teacherSurfaceReady = true;
					if (liveUrl != null) {
						play(YC);
					}
				}
			}, 1000);

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.e("通知", " SurceCallBack surfaceDestroyed......");
			// Clearing the flag keeps a late URL reply from starting playback on a surface that no
			// longer exists. A stopped player is reset by the next play call.
			teacherSurfaceReady = false;
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}

	}
	
	/**
	 * Same lifecycle handling for the courseware surface and player.
	 */
	private final class SurceCallBack1 implements SurfaceHolder.Callback {
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			Log.e("通知", " SurceCallBack1 surfaceChanged......");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.e("通知", " SurceCallBack1 surfaceCreated......");
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					
					// The courseware stream starts only while the first wait dialog still exists.
					// Once that dialog has been dismissed, whether by the back key or by a timer,
					// this delayed call does nothing and the courseware player is never prepared.
					// Without liveUrl yet, the response starts it.
					coursewareSurfaceReady = true;
					if(mCustomWaitDialog!=null && liveUrl != null){
						play(COURSE_FLAG);
					}
				}
			}, 1000);
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.e("通知", " SurceCallBack1 surfaceDestroyed......");
			// Clearing the flag keeps a late URL reply from starting the courseware player on a
			// surface that no longer exists.
			coursewareSurfaceReady = false;
			if (mediaPlayer1 != null && mediaPlayer1.isPlaying()) {
				mediaPlayer1.stop();
			}
		}

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Registered only on the teacher player in play(YC); currentProgress below is used only in
		// the log line.
		seekbar.setSecondaryProgress(percent); // 更新第二进度条
		final int currentProgress = seekbar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration(); // 得到当前第一进度条的距离
		Log.e(currentProgress + "% play", percent + "% buffer");
	}
	
	/**
	 * Created with the activity on the main thread, so every message and posted runnable runs
	 * there. Codes: 0 sets the time labels, 1 hides the control bar, 2 hides the courseware flag,
	 * 3 and 5 toast msg.obj, and 4 rebuilds the dot strip.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			
			case 3:
			case 5:
				ToolUtil.showCustomTextToast(mContext, msg.obj.toString());
				break;
				
			case 4:
				setMediaWhichView();
				dotInfoAdapter.notifyDataSetChanged();
				break;
				
			case 0: //进度条更新
				final int max = msg.getData().getInt("1");
				// This local shadows the field of the same name, so updating the labels does not
				// change the position play3 resumes from.
				final int currentPosition = msg.getData().getInt("2");
				set(currentPosition, max);
				break;
				
			case 2: //互动课堂标识隐藏
				// INVISIBLE rather than GONE keeps the layout from shifting when the overlay
				// hides.
				course_qp_flag.setVisibility(View.INVISIBLE);
				break;
				
			case 1: //进度条隐藏
				menu_relativeLayout.setVisibility(View.INVISIBLE);
				break;
				
			default:
				break;
			}
		}
	};
}
