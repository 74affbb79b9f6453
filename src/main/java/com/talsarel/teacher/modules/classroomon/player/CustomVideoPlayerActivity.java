/*
 * Plays a local file or a streamed URI passed through the intent in a Vitamio VideoView, with
 * auto-hiding title and control bars, a seek bar, and swipe gestures for seeking and volume. One
 * main-thread Handler runs three jobs: a 100 ms progress tick that reschedules itself, a delayed
 * hide of the bars, and a delayed restore of play state and volume after a seek. The seek bar,
 * horizontal swipes, the replay button and onResume all set playerCurrentPosition and then call
 * delaySetVideoState, which mutes the music stream, seeks and queues the restore. Vertical swipes
 * write the music stream volume directly. onPause saves the position, pauses and releases the
 * screen wake lock; onResume takes the lock again and seeks back.
 */
package com.talsarel.teacher.modules.classroomon.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsarel.teacher.R;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.DensityUtil;
import io.vov.vitamio.widget.VideoView;

import java.io.File;

/**
 * Serves as its own click listener for the view ids handled in onClick. It is also the root
 * layout's touch listener and the gesture listener fed from that touch listener.
 */
public class CustomVideoPlayerActivity extends Activity implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {

	private View root_layout;
	private VideoView custom_VideoPlay;
	/**
	 * True for streams, which use setVideoURI plus the buffering listeners; false for local paths.
	 * It also decides the secondary progress and whether replay reloads the URI, and a playback
	 * error sets it to false.
	 */
	private boolean isOnline = true;
	private String videoPath, videName;
	/**
	 * The user's pause choice, toggled only by the start button; SET_VIDEO_STATE and the
	 * buffering-end event consult it, so automatic restarts respect it.
	 */
	private boolean isPaused = false;
	private Button button_start, button_back;
	private SeekBar skbProgress;
	private TextView textview_time_start, textview_time_end, textview_course_name;
	private RelativeLayout surfaceview_layout_title, surfaceview_layout_controls, replay_layout, replay_layout_parent;
	/**
	 * Delay in milliseconds before HIDE_CONTROLER hides the title and control bars.
	 */
	private final int TIME = 6868;
	private final int SCREEN_FULL = 0;
	private final int SCREEN_DEFAULT = 1;

	/**
	 * What codes for myHandler; they share values with the GESTURE_ constants, but those are only
	 * compared with GESTURE_FLAG.
	 */
	private final int PROGRESS_CHANGED = 0;
	private final int HIDE_CONTROLER = 1;
	private final int SET_VIDEO_STATE = 2;
	private ImageView playMp3ImageView;
	private Uri uri;

	/**
	 * Cleared by onScroll so the click that ends a swipe doesn't toggle the bars; onClick sets it
	 * back to true.
	 */
	private boolean isClick = true;

	/** 手势实现的各种变量 **/
	private AudioManager audiomanager;
	private int maxVolume;
	/**
	 * A float so gesture steps of maxVolume/50 can build up below one volume unit before being
	 * truncated to int. Example: with maxVolume 15 each step is 0.3, and four steps take 5.0 to
	 * 6.2, written to the stream as 6.
	 */
	private float currentVolume;

	private TextView geture_tv_volume_percentage, geture_tv_progress_time;
	private ImageView gesture_iv_player_volume, gesture_iv_progress;
	private RelativeLayout gesture_volume_layout, gesture_progress_layout;
	private GestureDetector gestureDetector;

	private final float STEP_PROGRESS = 2f;
	private final float STEP_VOLUME = 1f;
	/**
	 * Minimum horizontal scroll delta in dp that counts as one 2000 ms seek step.
	 */
	private final int STEP_LENGTH = 2;

	private final int GESTURE_MODIFY_PROGRESS = 1;
	private final int GESTURE_MODIFY_VOLUME = 2;
	/**
	 * 0 when no swipe is active; otherwise the mode that the first scroll after a press chose. It
	 * is reset on ACTION_UP.
	 */
	private int GESTURE_FLAG = 0;
	/**
	 * Set by onDown so that only the first onScroll of a press picks the gesture mode.
	 */
	private boolean firstScroll = false;

	private TextView downloadRateView, loadRateView;
	private LinearLayout buffer_layout;
	/**
	 * True while the user drags the seek bar, which keeps the buffering overlay hidden.
	 */
	private boolean isScrollBar = false;

	/**
	 * Milliseconds. playerCurrentPosition is both the last polled position and the seek target
	 * that delaySetVideoState uses.
	 */
	private long playerDuration = 0;
	private long playerCurrentPosition = 0;

	/**
	 * Seek offset in milliseconds built up by the current horizontal swipe; it is added to
	 * playerCurrentPosition on ACTION_UP.
	 */
	private long lastSec = 0;

	/**
	 * False between onPause and onResume so that a buffering-end event doesn't restart playback in
	 * the background.
	 */
	private boolean isOnShow = true;

	private static int screenWidth = 0;
	private static int screenHeight = 0;

	/**
	 * Mode passed to VideoView.setVideoLayout; changeLayout cycles it, and it is applied again on
	 * prepare and on configuration changes.
	 */
	private int mVideoLayout = 0;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Without the Vitamio native libraries, onCreate returns before setContentView and leaves
		// all view fields unset.
		if (!LibsChecker.checkVitamioLibs(this))
			return;

		setContentView(R.layout.activity_custom_video_player);

		// initData must run first, because viewId reads videoPath and videName, which initData
		// loads from the intent.
		initData();
		viewId();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reapplies the layout mode so the video fits the new screen size. It shows the bars with
		// no auto-hide pending.
		custom_VideoPlay.setVideoLayout(mVideoLayout, 0);
		cancelDelayHide();
		showTitleAndControler();
		super.onConfigurationChanged(newConfig);
	}

	private void initData() {

		videName = "";
		// Defaults to streaming when the extra is absent.
		isOnline = getIntent().getBooleanExtra("isOnline", true);
		videoPath = getIntent().getStringExtra("path");
		videName = getIntent().getStringExtra("name");
		if (TextUtils.isEmpty(videoPath)) {
			showErrorDialog("您输入的路径地址不正确！");
		} else {
			// 播放期间保持屏幕常亮
			powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			// The wake lock is taken only when a path was given. onPause releases it and onResume
			// takes it again.
			wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Lock");
			if (!wakeLock.isHeld())
				wakeLock.acquire();
		}

	}

	private void viewId() {
		surfaceview_layout_title = (RelativeLayout) findViewById(R.id.course_surfaceview_layout_title);
		surfaceview_layout_controls = (RelativeLayout) findViewById(R.id.course_surfaceview_layout_controls);
		replay_layout_parent = (RelativeLayout) findViewById(R.id.replay_layout_parent);
		replay_layout = (RelativeLayout) findViewById(R.id.replay_layout);
		// These overlays consume their own touches, so taps on them never reach the root layout's
		// click or gesture handling. Each touch also cancels the pending auto-hide.
		setDefaultTouchListener(surfaceview_layout_title);
		setDefaultTouchListener(surfaceview_layout_controls);
		setDefaultTouchListener(replay_layout_parent);
		replay_layout.setOnClickListener(this);
		playMp3ImageView = (ImageView) findViewById(R.id.playMp3ImageView);

		textview_course_name = (TextView) findViewById(R.id.course_textView_time_coursename);
		textview_time_start = (TextView) findViewById(R.id.course_textView_time_start);
		textview_time_end = (TextView) findViewById(R.id.course_textView_time_end);

		button_start = (Button) findViewById(R.id.course_surfaceview_button_start);
		button_back = (Button) findViewById(R.id.course_button_time_back);
		custom_VideoPlay = (VideoView) findViewById(R.id.surface_view);
		skbProgress = (SeekBar) findViewById(R.id.course_skbProgress);

		root_layout = findViewById(R.id.vv_layout);
		root_layout.setOnClickListener(this);

		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		button_start.setOnClickListener(this);
		custom_VideoPlay.setOnClickListener(this);
		button_back.setOnClickListener(this);

		// 手势相关
		gesture_volume_layout = (RelativeLayout) this.findViewById(R.id.gesture_volume_layout);
		gesture_progress_layout = (RelativeLayout) this.findViewById(R.id.gesture_progress_layout);
		geture_tv_progress_time = (TextView) this.findViewById(R.id.geture_tv_progress_time);
		geture_tv_volume_percentage = (TextView) this.findViewById(R.id.geture_tv_volume_percentage);
		gesture_iv_progress = (ImageView) this.findViewById(R.id.gesture_iv_progress);
		gesture_iv_player_volume = (ImageView) this.findViewById(R.id.gesture_iv_player_volume);
		// The root layout passes every touch to this detector from onTouch, and onScroll turns the
		// drags into seek or volume changes.
		gestureDetector = new GestureDetector(this, this);
		root_layout.setLongClickable(true);
		gestureDetector.setIsLongpressEnabled(true);
		root_layout.setOnTouchListener(this);

		// 实例化AudioManager
		audiomanager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// 获取系统最大音量
		maxVolume = audiomanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 获取当前值
		currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);

		buffer_layout = (LinearLayout) findViewById(R.id.buffer_layout);
		pb = (ProgressBar) findViewById(R.id.probar);
		downloadRateView = (TextView) findViewById(R.id.download_rate);
		loadRateView = (TextView) findViewById(R.id.load_rate);
		textview_course_name.setText(videName);

		custom_VideoPlay.requestFocus();
		// 没有地址：只留错误提示
		if (TextUtils.isEmpty(videoPath))
			return;

		// A local path is checked on disk first. A missing file shows an error, but the player
		// listeners are still attached below.
		if (!isOnline) {
			File vFile = new File(videoPath);
			if (vFile.exists() && vFile.isFile()) {
				custom_VideoPlay.setVideoPath(videoPath);
			} else {
				showErrorDialog("您所播的视频不存在");
			}
		} else {
			uri = Uri.parse(videoPath);

			custom_VideoPlay.setVideoURI(uri);
			// Only streams get the larger buffer and the info and buffering listeners that drive
			// the loading overlay.
			custom_VideoPlay.setBufferSize(512 * 1024);
			custom_VideoPlay.setOnInfoListener(new myOnInfoListener());
			custom_VideoPlay.setOnBufferingUpdateListener(new myOnBufferingUpdateListener());
		}
		viewPlayListener();
		setMp3Anim();
	}

	private void setMp3Anim() {
		// An mp3 path, in any letter case, shows the animated image in place of the video and
		// hides the layout-switch button.
		if (videoPath.toLowerCase().endsWith("mp3")) {
			playMp3ImageView.setVisibility(View.VISIBLE);
			// The image's drawable must be an AnimationDrawable, or this cast throws.
			AnimationDrawable animationDrawable = (AnimationDrawable) playMp3ImageView.getDrawable();
			animationDrawable.start();

			/** 隐藏切换播放界面，按钮 ***/
			findViewById(R.id.changeLayout).setVisibility(View.GONE);
		} else {
			playMp3ImageView.setVisibility(View.GONE);
			custom_VideoPlay.setVisibility(View.VISIBLE);
			findViewById(R.id.changeLayout).setVisibility(View.VISIBLE);
		}
	}

	private void setDefaultTouchListener(View touchView) {
		touchView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				cancelDelayHide();
				return true;
			}
		});
	}

	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * The dialog only informs: its button does nothing and it can't be cancelled by touching
	 * outside, so the activity stays open.
	 */
	private void showErrorDialog(String errorMess) {
		new AlertDialog.Builder(this).setTitle("错误信息").setMessage(errorMess)
				.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setCancelable(false).show();
	}

	private void viewPlayListener() {
		custom_VideoPlay.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {

				// The duration in ms becomes the seek bar maximum, so bar values and seek targets
				// share units. Example: 3725000 ms gives 3725 s and 62 min, so hour 1, minute 2,
				// second 5, shown as 01:02:05.
				playerDuration = custom_VideoPlay.getDuration();
				int intDuration = (int) playerDuration;
				skbProgress.setMax(intDuration);
				intDuration /= 1000;
				int minute = intDuration / 60;
				int hour = minute / 60;
				int second = intDuration % 60;
				minute %= 60;
				textview_time_end.setText(String.format("%02d:%02d:%02d", hour, minute, second));
				custom_VideoPlay.start();

				custom_VideoPlay.setVideoLayout(mVideoLayout, 0);

				button_start.setBackgroundResource(R.drawable.video_pauseer);

				// Starts the auto-hide timer and the progress loop. sendOnlyOneMessage drops any
				// queued tick first, so only one loop runs.
				hideControllerDelay();
				sendOnlyOneMessage();
				buffer_layout.setVisibility(View.GONE);

			}
		});
		custom_VideoPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				playComplete();
			}
		});
		custom_VideoPlay.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Marking the player offline stops the progress tick from reading buffer
				// percentages.
				isOnline = false;
				showErrorDialog("视频播放已停止,请重新播放");
				return false;
			}
		});
	}

	/**
	 * Shows the replay overlay and both bars with no auto-hide. The progress tick hides the
	 * overlay again once playback is more than 1 s from the start and 2 s from the end.
	 */
	private void playComplete() {

		replay_layout_parent.setVisibility(View.VISIBLE);
		cancelDelayHide();
		showTitleAndControler();
	}

	@Override
	protected void onPause() {
		// Stops the progress loop so the handler doesn't poll the player while the activity is in
		// the background.
		isOnShow = false;
		removeHandlerMessages();
		// The position is saved for onResume. Pausing here leaves isPaused unchanged, so the later
		// restore returns to the user's own play or pause state.
		playerCurrentPosition = custom_VideoPlay.getCurrentPosition();
		custom_VideoPlay.pause();
		button_start.setBackgroundResource(R.drawable.video_player);
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		isOnShow = true;
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		cancelDelayHide();
		showTitleAndControler();
		hideControllerDelay();
		sendOnlyOneMessage();
		// Only a nonzero saved position triggers the muted seek and state restore. At zero,
		// playback waits for onPrepared to start it.
		if (playerCurrentPosition > 0) {
			delaySetVideoState();
		}
		super.onResume();
	}

	/**
	 * Shows the bars only when both are hidden; if just one is visible, nothing changes.
	 */
	private void showTitleAndControler() {
		if (surfaceview_layout_title.getVisibility() == View.GONE && surfaceview_layout_controls.getVisibility() == View.GONE) {
			surfaceview_layout_title.setVisibility(View.VISIBLE);
			surfaceview_layout_controls.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on the main thread, so every branch may touch views and the player directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:// 每100毫秒刷新一次进度
				playerCurrentPosition = custom_VideoPlay.getCurrentPosition();
				int intCurrentPosition = (int) playerCurrentPosition;
				skbProgress.setProgress(intCurrentPosition);

				if (isOnline) {// 在线播放时
					if (custom_VideoPlay.isPlaying()) {
						buffer_layout.setVisibility(View.GONE);// 正常播放时隐藏加载窗口
					}
					int j = custom_VideoPlay.getBufferPercentage();
					// The buffer percentage is scaled to the bar's millisecond maximum. Example: a
					// maximum of 600000 at 25% gives a secondary progress of 150000.
					skbProgress.setSecondaryProgress(skbProgress.getMax() * j / 100);

				} else {
					skbProgress.setSecondaryProgress(0);
				}

				if (playerCurrentPosition > 1000 && playerCurrentPosition < playerDuration - 2000) {// 播放中途隐藏重播界面
					replay_layout_parent.setVisibility(View.GONE);
				}
				// Converts the position to whole seconds for the same h:m:s split that onPrepared
				// uses.
				intCurrentPosition /= 1000;

				int minute = intCurrentPosition / 60;
				int hour = minute / 60;
				int second = intCurrentPosition % 60;
				minute %= 60;
				textview_time_start.setText(String.format("%02d:%02d:%02d", hour, minute, second));
				// Reschedules itself, so the loop keeps running until removeHandlerMessages drops
				// the queued tick.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 100);
				break;
			case HIDE_CONTROLER:// 隐藏标题栏和控制栏
				surfaceview_layout_title.setVisibility(View.GONE);
				surfaceview_layout_controls.setVisibility(View.GONE);
				break;
			case SET_VIDEO_STATE:// 恢复播放状态和音量

				// Applies the user's choice after the seek, because the seek itself may leave the
				// player paused.
				if (!isPaused) {
					custom_VideoPlay.start();
				} else {
					custom_VideoPlay.pause();
				}
				// Undoes the mute from delaySetVideoState by writing back the saved level.
				audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume, 0);
				if (custom_VideoPlay.isPlaying()) {
					button_start.setBackgroundResource(R.drawable.video_pauseer);
				} else {
					button_start.setBackgroundResource(R.drawable.video_player);
				}
				hideControllerDelay();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Clearing first keeps a single tick chain even when this is called repeatedly.
	 */
	private void sendOnlyOneMessage() {
		removeHandlerMessages();
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
	}

	/**
	 * Removes only progress ticks; pending hide and restore messages are left in place.
	 */
	private void removeHandlerMessages() {
		if (myHandler.hasMessages(PROGRESS_CHANGED)) {
			myHandler.removeMessages(PROGRESS_CHANGED);
		}
	}

	@Override
	protected void onDestroy() {
		removeHandlerMessages();
		cancelDelayHide();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onDestroy();
	}

	private void stopPlayView() {
		try {
			custom_VideoPlay.stopPlayback();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 静音跳转到指定位置，延迟后恢复播放状态
	private void delaySetVideoState() {
		// 400 ms gives the seek time to settle before sound and play state come back.
		delaySetVideoState(400);
	}

	/**
	 * Seeking is done with the music stream muted. After delaySec, SET_VIDEO_STATE restores the
	 * play or pause state and sets the volume back to currentVolume. The user's level is read into
	 * currentVolume first, unless an earlier restore is still pending.
	 */
	private void delaySetVideoState(long delaySec) {

		if (!myHandler.hasMessages(SET_VIDEO_STATE)) {
			currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
		audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		custom_VideoPlay.seekTo(playerCurrentPosition);
		myHandler.sendEmptyMessageDelayed(SET_VIDEO_STATE, delaySec);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vv_layout:
			// A tap toggles the bars. If either bar is visible, both are hidden; otherwise both
			// are shown with the auto-hide cancelled.
			if (isClick) {
				if (surfaceview_layout_title.getVisibility() != View.GONE || surfaceview_layout_controls.getVisibility() != View.GONE) {
					surfaceview_layout_title.setVisibility(View.GONE);
					surfaceview_layout_controls.setVisibility(View.GONE);
				} else {
					cancelDelayHide();
					surfaceview_layout_title.setVisibility(View.VISIBLE);
					surfaceview_layout_controls.setVisibility(View.VISIBLE);
				}
			}
			isClick = true;
			break;
		case R.id.course_button_time_back:
			finish();
			break;
		case R.id.course_surfaceview_button_start:
			cancelDelayHide();
			// isPaused flips after the call. Resuming also restarts the auto-hide timer, while
			// pausing leaves the bars up.
			if (isPaused) {
				custom_VideoPlay.start();
				button_start.setBackgroundResource(R.drawable.video_pauseer);
				hideControllerDelay();
			} else {
				custom_VideoPlay.pause();
				button_start.setBackgroundResource(R.drawable.video_player);
			}
			isPaused = !isPaused;
			break;
		case R.id.replay_layout:
			// A stream is reloaded from its URI and shows the loading overlay with blank rates. A
			// local file just seeks back to zero through delaySetVideoState.
			playerCurrentPosition = 0;
			if (isOnline) {
				custom_VideoPlay.setVideoURI(uri);
				buffer_layout.setVisibility(View.VISIBLE);
				downloadRateView.setText("");
				loadRateView.setText("");
			}
			delaySetVideoState();
			replay_layout_parent.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Replacing any pending hide means each call restarts the full TIME delay.
	 */
	private void hideControllerDelay() {
		cancelDelayHide();
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	private void cancelDelayHide() {
		if (myHandler.hasMessages(HIDE_CONTROLER)) {
			myHandler.removeMessages(HIDE_CONTROLER);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back with a repeat count of 0 finishes the activity. Every key event still returns
		// false, so none is reported as handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				finish();
			}
		}
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A press reads the stream volume as the base for a volume swipe. If a seek restore is
		// pending, the stream is muted and currentVolume already holds the user's level, so it is
		// kept.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!myHandler.hasMessages(SET_VIDEO_STATE)) {
				currentVolume = audiomanager.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			lastSec = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GESTURE_FLAG = 0;
			gesture_volume_layout.setVisibility(View.GONE);
			gesture_progress_layout.setVisibility(View.GONE);
			// Example: position 30000 and four backward steps give lastSec -8000, so the seek goes
			// to 22000. A sum past the duration becomes one second before it.
			if (lastSec != 0) {
				playerCurrentPosition += lastSec;
				if (playerCurrentPosition < 0) {
					playerCurrentPosition = 0;
				} else if (playerCurrentPosition > playerDuration) {
					playerCurrentPosition = playerDuration - 1000;
				}

				delaySetVideoState();
				lastSec = 0;
			}
			// Restarts the progress loop that a seek swipe stopped.
			sendOnlyOneMessage();
		}
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		firstScroll = true;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		// Any drag marks the press as a swipe, so the click that ends it won't toggle the bars.
		isClick = false;

		if (firstScroll) {// 按下后的第一次滑动决定是调节进度还是音量
			// A tie counts as horizontal, so the first drag chooses seeking when both deltas are
			// equal.
			if (Math.abs(distanceX) >= Math.abs(distanceY)) { // 横向移动大于纵向移动
				gesture_volume_layout.setVisibility(View.GONE);
				gesture_progress_layout.setVisibility(View.VISIBLE);
				GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
			} else {
				gesture_volume_layout.setVisibility(View.VISIBLE);
				gesture_progress_layout.setVisibility(View.GONE);
				GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
			}
		}

		if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
			if (Math.abs(distanceX) > Math.abs(distanceY)) {// 横向移动大于纵向移动
				// Seeking stops the progress tick and pauses playback, so the polled position
				// can't overwrite the seek target mid-swipe.
				removeHandlerMessages();
				if (custom_VideoPlay.isPlaying()) {
					custom_VideoPlay.pause();
				}
				// distanceX is the previous point minus the current one, so a drag to the left is
				// positive and steps backward.
				if (distanceX >= DensityUtil.dip2px(this, STEP_LENGTH)) {// 快退，用步长控制改变速度，可微调
					gesture_iv_progress.setImageResource(R.drawable.souhu_player_backward);
					lastSec -= 2000;
				} else if (distanceX <= -DensityUtil.dip2px(this, STEP_LENGTH)) {// 快进
					gesture_iv_progress.setImageResource(R.drawable.souhu_player_forward);
					lastSec += 2000;
				}

				// A preview only: the label shows where the seek would land, while
				// playerCurrentPosition stays unchanged until ACTION_UP.
				long showTime = playerCurrentPosition + lastSec;

				if (showTime < 0) {
					showTime = 0;
				} else if (showTime > playerDuration) {
					showTime = playerDuration - 1000;
				}
				geture_tv_progress_time.setText(converLongTimeToStr(showTime) + "/" + converLongTimeToStr(playerDuration));
			}

		} else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {
			if (Math.abs(distanceY) > Math.abs(distanceX)) {// 纵向移动大于横向移动
				if (distanceY >= DensityUtil.dip2px(this, 1)) {// 音量调大,注意横屏时的坐标体系,尽管左上角是原点，但横向向上滑动时distanceY为正
					// A raise is skipped once the level reaches the maximum, and the clamp below
					// catches a step that overshoots.
					if (currentVolume < maxVolume) {
						currentVolume += maxVolume / 50f;// 每次调节最大音量的1/50
					}
					gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_volume);
				} else if (distanceY <= -DensityUtil.dip2px(this, 1)) {// 音量调小
					if (currentVolume > 0) {
						currentVolume -= maxVolume / 50f;
						if (currentVolume < maxVolume / 25f) {
							gesture_iv_player_volume.setImageResource(R.drawable.souhu_player_silence);
						}
					}
				}
				if (currentVolume > maxVolume) {
					currentVolume = maxVolume;
				} else if (currentVolume < 0) {
					currentVolume = 0;
				}

				// The cast applies before the multiply. Example: maxVolume 15 and currentVolume
				// 7.8 give 7, then 700 / 15 = 46, shown as 46%.
				int percentage = (int) currentVolume * 100 / maxVolume;
				geture_tv_volume_percentage.setText(percentage + "%");
				audiomanager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) currentVolume, 0);
			}
		}
		firstScroll = false;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		return false;
	}

	/**
	 * Example: 3725000 ms gives hour 1, minute 2, second 5, shown as 01:02:05. 65000 ms has hour
	 * 0, so only 01:05 is shown.
	 */
	private String converLongTimeToStr(long time) {
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;

		long hour = (time) / hh;
		long minute = (time - hour * hh) / mi;
		long second = (time - hour * hh - minute * mi) / ss;

		String strHour = hour < 10 ? "0" + hour : "" + hour;// 时
		String strMinute = minute < 10 ? "0" + minute : "" + minute;// 分
		String strSecond = second < 10 ? "0" + second : "" + second;// 秒

		String strTime = hour > 0 ? strHour + ":" + strMinute + ":" + strSecond : strMinute + ":"
				+ strSecond;
		return strTime;
	}

	public void changeLayout(View view) {
		// Advances the mode and wraps 4 back to 0. It then sets the button image for the new mode
		// and applies the mode to the video.
		mVideoLayout++;
		if (mVideoLayout == 4) {
			mVideoLayout = 0;
		}
		switch (mVideoLayout) {
		case 0:
			mVideoLayout = 0;
			view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_100);
			break;
		case 1:
			mVideoLayout = 1;
			view.setBackgroundResource(R.drawable.mediacontroller_screen_fit);
			break;
		case 2:
			mVideoLayout = 3;
			view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_crop);
			break;

		case 3:
			mVideoLayout = 3;
			view.setBackgroundResource(R.drawable.mediacontroller_sreen_size_crop);
			break;

		}
		custom_VideoPlay.setVideoLayout(mVideoLayout, 0);
	}

	private ProgressBar pb;
	private int lastProgress;

	/**
	 * Dragging the bar pauses playback and the progress loop. The seek happens only on release,
	 * through the same muted path the swipe uses.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		@SuppressWarnings("deprecation")
		@Override
		public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
			if (fromUser) {
				gesture_progress_layout.setVisibility(View.VISIBLE);
				// The direction icon compares against the previous value, so reversing mid-drag
				// flips it at once.
				if (progress > lastProgress) {
					gesture_iv_progress.setImageResource(R.drawable.souhu_player_forward);
				} else {
					gesture_iv_progress.setImageResource(R.drawable.souhu_player_backward);// 快退图片
				}
				lastProgress = progress;
				geture_tv_progress_time.setText(converLongTimeToStr(progress) + "/" + converLongTimeToStr(playerDuration));
				isScrollBar = true;
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Storing the start value gives the first onProgressChanged a reference for its
			// direction.
			lastProgress = seekBar.getProgress();
			if (custom_VideoPlay.isPlaying()) {
				custom_VideoPlay.pause();
			}
			cancelDelayHide();
			removeHandlerMessages();
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			gesture_progress_layout.setVisibility(View.GONE);
			long progress = seekBar.getProgress();
			// The bar value is already in milliseconds, so it becomes the seek target unchanged.
			playerCurrentPosition = progress;
			delaySetVideoState();
			hideControllerDelay();
			sendOnlyOneMessage();
			isScrollBar = false;
		}
	}

	/**
	 * 监听在线视频缓冲
	 */
	private class myOnBufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {

			// The loading overlay stays hidden while playing, while paused by the user, during a
			// swipe, or during a bar drag. Otherwise it shows the buffer percent.
			if (custom_VideoPlay.isPlaying() || isPaused || GESTURE_FLAG != 0 || isScrollBar) {
				// While playing, paused, swiping or dragging the bar, the overlay stays hidden.
				// Otherwise it shows the buffer percentage.
				buffer_layout.setVisibility(View.GONE);// 正常播放时隐藏加载窗口
			} else {
				loadRateView.setText(percent + "%");
				buffer_layout.setVisibility(View.VISIBLE);
			}

		}

	}

	/* 监听缓冲开始、结束及下载速度变化 */
	private class myOnInfoListener implements MediaPlayer.OnInfoListener {

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			switch (what) {
			case 701:// 开始缓冲
				// Buffering start pauses playback only if it was playing, then shows the overlay
				// with its rates cleared.
				if (custom_VideoPlay.isPlaying()) {
					custom_VideoPlay.pause();
					downloadRateView.setText("");
					loadRateView.setText("");
					buffer_layout.setVisibility(View.VISIBLE);
				}
				break;
			case 702:// 缓冲结束
				// Buffering end restarts playback only while the activity is visible and the user
				// hasn't paused.
				if (isOnShow && !isPaused) {
					custom_VideoPlay.start();
				}
				buffer_layout.setVisibility(View.GONE);
				break;
			case 901:// 下载速度变化
				downloadRateView.setText("" + extra + "kb/s" + "  ");
				break;
			}
			// Every info event is reported as handled.
			return true;
		}
	}

}
