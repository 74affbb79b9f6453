/*
 * Plays a stretch of a recording in two video views. onCreate reads the clip bounds and two URLs
 * from the intent, and play gives each view its source; once a view is prepared, it seeks to the
 * start and starts. A handler then polls the teacher video every half second, updates the time
 * label and pauses both views at the end. startMs and endMs are shared by both prepared callbacks
 * and the handler.
 */
package com.talsarel.teacher.modules.course.smallclass.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.utils.ToastUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.VideoView;

/**
 * 微课播放: the clip of a recording (video_id) from startTime to endTime (seconds into the recording),
 * the teacher's video and the courseware's side by side (type "4"); both stop at the clip's end.
 */
public class PlayBackVideoClipActivity extends BaseActivity {
	private VideoView teacherVideo, coursewareVideo;
	private TextView timeText;
	/**
	 * The clip bounds are in milliseconds; endMs 0 means no end is known yet.
	 */
	private int startMs, endMs;

	/** 1: every half second, shows the position and stops both videos at the clip's end */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the teacher video's position drives the label and the stop, so the courseware
			// view just follows along.
			int position = teacherVideo.getCurrentPosition();
			timeText.setText(format(Math.max(0, position - startMs)) + " / " + format(Math.max(0, endMs - startMs)));
			// While endMs is still 0, this check never stops playback, and polling runs until
			// onDestroy.
			if (endMs > 0 && position >= endMs) {
				teacherVideo.pause();
				coursewareVideo.pause();
			} else {
				sendEmptyMessageDelayed(1, 500);
			}
		}
	};

	/**
	 * Converts milliseconds to minutes and seconds without wrapping at the hour, so 754000 gives
	 * 12:34 and 3900000 gives 65:00.
	 */
	private static String format(int ms) {
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}

	/**
	 * Turns decimal seconds into milliseconds: "12.5" gives 12500, while null, empty or unparsable
	 * text gives 0.
	 */
	private static int seconds(String value) {
		try {
			return TextUtils.isEmpty(value) ? 0 : (int) (Double.parseDouble(value) * 1000);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void play(final VideoView video, String url) {
		video.setVideoPath(url);
		video.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				// a clip without an end, or past the recording's, ends with the recording (a length unknown: 0)
				if (video.getDuration() > 0 && (endMs <= 0 || endMs > video.getDuration())) endMs = video.getDuration();
				video.seekTo(startMs);
				video.start();
				// Either view may be prepared last; clearing pending messages first keeps a single
				// polling loop running.
				handler.removeMessages(1);
				handler.sendEmptyMessage(1);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playback_video_clip);
		teacherVideo = (VideoView) findViewById(R.id.video_teacher);
		coursewareVideo = (VideoView) findViewById(R.id.video_courseware);
		timeText = (TextView) findViewById(R.id.tv_time);
		startMs = seconds(getIntent().getStringExtra("startTime"));
		endMs = seconds(getIntent().getStringExtra("endTime"));
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		titleNavBarView.setMessage("微课");
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.GONE);
		String teacherUrl = getIntent().getStringExtra("Teacher_url");
		String coursewareUrl = getIntent().getStringExtra("Courseware_url");
		// Without the teacher URL, neither video plays and the handler is never started.
		if (TextUtils.isEmpty(teacherUrl)) {
			ToastUtils.showCustomTextToast(mContext, "老师视频地址不存在");
			return;
		}
		play(teacherVideo, teacherUrl);
		if (TextUtils.isEmpty(coursewareUrl)) {
			coursewareVideo.setVisibility(View.GONE);
		} else {
			play(coursewareVideo, coursewareUrl);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending polls are dropped before the views pause, so no poll runs after the activity is
		// gone.
		handler.removeMessages(1);
		teacherVideo.pause();
		coursewareVideo.pause();
	}
}
