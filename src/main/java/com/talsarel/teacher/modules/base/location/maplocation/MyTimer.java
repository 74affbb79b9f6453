/*
 * A repeating timer built on Handler. startTimer posts a TIMERID message at once. Each handled
 * message reschedules itself mInterval ms later and then invokes the callback, so ticks continue
 * until stopTimer removes the pending message.
 */
package com.talsarel.teacher.modules.base.location.maplocation;

import android.os.Handler;
import android.os.Message;

public class MyTimer extends Handler {
	private final CallBack mCallBack;
	private final int mInterval;
	private final int TIMERID;

	public MyTimer(int timerid, int intervalMilliseconds, CallBack callBack) {
		super();
		mInterval = intervalMilliseconds;
		mCallBack = callBack;
		TIMERID = timerid;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == TIMERID) {
			Message message = obtainMessage(TIMERID);
			sendMessageDelayed(message, mInterval);
			if (mCallBack != null) {
				mCallBack.timerCallBack();
			}
		}
	}

	public void startTimer() {
		Message msg = obtainMessage(TIMERID);
		sendMessage(msg);
	}

	public void stopTimer() {
		// Removes only queued messages; a callback that is already running still finishes.
		removeMessages(TIMERID);
	}

	public interface CallBack {
		public void timerCallBack();
	}
}
