/*
 * Base activity that owns one AudioRecorder for both recording and playback and registers itself
 * as the recorder's state listener. customDialogView routes a view's touches through
 * RecordOnTouchListener, which starts and stops recording through the IRecordingListener given to
 * it. When a recording stops, every result hook is called in turn, so a subclass overrides just
 * the one it uses. onDestroy stops the recorder and tears down the tip dialog.
 */
package com.talsarel.teacher.modules.base.recorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.talsarel.teacher.R;
import com.talsarel.teacher.SchoolApplication;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.CustomDialogView;
import com.talsarel.teacher.modules.base.recorder.listener.IRecordingListener;
import com.talsarel.teacher.modules.base.recorder.listener.RecordOnTouchListener;

/**
 * 能录语音的界面的基类：customDialogView(按钮) 让按钮长按录音、上滑取消，录好后交给子类的
 * onRecordFinished（或 onRecordReady / onRecordComplete / onRecordFinish / sendRecorder）；
 * 录音器 mRecorder 也用来放音，播放结束和出错回到 onCompletion / onError.
 */
public class BaseRecordActivity extends BaseActivity implements AudioRecorder.RecorderStateListener {

	protected AudioRecorder mRecorder;
	/** 防重复点击（即 SchoolApplication.PreventRepeatedClick） */
	protected SchoolApplication clickGuard;
	private CustomDialogView mCustomDialogView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// clickGuard is another reference to the schoolApplication field that comes from the base
		// class.
		clickGuard = schoolApplication;
		mRecorder = new AudioRecorder();
		// The listener is set here, before any recording can start, so that state, error and
		// completion calls reach this activity.
		mRecorder.setOnStateChangedListener(this);
	}

	/**
	 * 让 recordView 成为录音按钮：长按开始录音并显示录音提示，松开发送，上滑取消，不足 2 秒作废.
	 */
	protected void customDialogView(View recordView) {
		// The dialog is created once and reused when customDialogView is called for several
		// buttons; each call inflates a fresh tip layout into it.
		if (mCustomDialogView == null) {
			mCustomDialogView = new CustomDialogView(this);
		}
		View tipView = LayoutInflater.from(this).inflate(R.layout.dialog_voice, null);
		mCustomDialogView.setContentView(tipView);
		mCustomDialogView.hideDialog();
		RecordOnTouchListener listener = new RecordOnTouchListener(this, mCustomDialogView, tipView, recordView,
				mRecorder, new IRecordingListener() {
					@Override
					public void startRecording() {
						mRecorder.startRecording(BaseRecordActivity.this);
					}

					@Override
					public void stopRecording() {
						// All five hooks run in this fixed order with the same recorder, so a
						// subclass that overrides more than one handles the same recording more
						// than once.
						onRecordReady(mRecorder);
						onRecordFinished(mRecorder);
						onRecordComplete(mRecorder);
						onRecordFinish(mRecorder);
						sendRecorder(mRecorder);
					}
				});
		recordView.setOnTouchListener(listener);
	}

	/** 一段录音录好了（子类按需重写其中一个） */
	protected void onRecordFinished(AudioRecorder recorder) {
	}

	protected void onRecordReady(AudioRecorder recorder) {
	}

	protected void onRecordComplete(AudioRecorder recorder) {
	}

	protected void onRecordFinish(AudioRecorder recorder) {
	}

	protected void sendRecorder(Recorder recorder) {
	}

	@Override
	public void onStateChanged(int state) {
	}

	@Override
	public void onError(int error) {
	}

	@Override
	public void onCompletion() {
	}

	@Override
	protected void onDestroy() {
		// Stopping releases the MediaRecorder or MediaPlayer if one is still held, so leaving the
		// screen in the middle of a recording frees the microphone.
		if (mRecorder != null) {
			mRecorder.stop();
		}
		if (mCustomDialogView != null) {
			mCustomDialogView.onDestory();
		}
		super.onDestroy();
	}
}
