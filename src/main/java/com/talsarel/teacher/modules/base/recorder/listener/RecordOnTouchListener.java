/*
 * Turns a press-and-hold on a record button into a voice recording: a long click starts it,
 * releasing sends it, and sliding the finger upward cancels it. onLongClick vibrates, stamps the
 * start time and dispatches a synthetic move event, so that onTouch, when it is also the button's
 * touch listener, calls startRecording once through the isFirst flag. startRecording runs a
 * one-second counter thread that posts messages to mHandler, which shows a countdown near the
 * 60-second limit and stops the recorder at the limit. On release, holds of two seconds or less
 * are discarded by timeShort, and longer ones go through stopRecording, which notifies the
 * IRecordingListener only while isSend is still true.
 */
package com.talsarel.teacher.modules.base.recorder.listener;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.base.dialog.CustomDialogView;
import com.talsarel.teacher.modules.base.recorder.Recorder;
import com.talsarel.teacher.modules.base.recorder.VUMeter;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：录音按键监听
 */
public class RecordOnTouchListener implements OnLongClickListener, OnTouchListener {

    private Context mContext;                              // 上下文
    private Recorder mRecorder;                            // 录音器
    private TextView mTipTextView;                         // 提示信息文本
    private TextView mTimeView;                            // 录音时间
    private ImageView mTipImageView;                       // 提示信息语音图标
    private View mRecordView;                              // 录音按钮
    private VUMeter mVUMeter;                              // 语音振动动态图
    /**
     * Both stamps come from System.currentTimeMillis(); on release their difference decides
     * between discarding the recording as too short and sending it.
     */
    private long mStart = 0;                               // 录音开始时间
    private long mEnd = 0;                                 // 录音结束时间
    private int lastY;                                     // 记录上次Y坐标
    private int lastX;									   // 记录上次X坐标
    /**
     * Cleared by an upward slide or a too-short hold; stopRecording reads it to decide whether to
     * notify the listener, then sets it back to true for the next press.
     */
    private boolean isSend = true;                         // 发送标示
    /**
     * Loop condition of the counter thread, cleared by stopRecording or by the thread itself when
     * the 60-second limit is reached.
     */
    private boolean isRecording = true;                    // 录音标示
    /**
     * Whole seconds counted by the counter thread, reset to 0 by stopRecording.
     */
    private int mRecordTime = 0;                           // 记录录音时长
    /**
     * Volatile so that stopRecording setting it to null is seen by the counter thread, which stops
     * looping and counting once it is no longer the current thread.
     */
    private volatile Thread mCountThread;                  // 当前计时线程
    private CustomDialogView mCustomDialogView;

    private IRecordingListener mIRecordingListener;
    
    /**
     * long click has been triggered, the user is scrolling.
     */
    boolean longClicked = false;
    /**
     * Set by onLongClick and cleared right after startRecording, so only the first move after a
     * long click starts a recording.
     */
    boolean isFirst = false;

    public RecordOnTouchListener(Context context,CustomDialogView customDialogView,View view, View recordView, Recorder recorder,IRecordingListener recording) {
    	mCustomDialogView = customDialogView;
        mContext = context;
        mRecordView = recordView;
        mRecorder = recorder;
        mIRecordingListener = recording;
        
        // Only the long-click listener is registered here; onTouch receives events only if the
        // caller also sets this object as the view's touch listener.
        mRecordView.setOnLongClickListener(this);
        mTimeView = (TextView) view.findViewById(R.id.timeTextView);
        mTipTextView = (TextView) view.findViewById(R.id.tipsTextView);
        mTipImageView = (ImageView) view.findViewById(R.id.tipImageView);
        mVUMeter = (VUMeter) view.findViewById(R.id.uvMeter);
        
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Raw screen coordinates are kept so onLongClick can replay a move at this point
                // and later moves can measure how far the finger has risen.
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Presses released before the long click fired never started recording, so they
                // are ignored. Example: a 1500 ms hold gives 1500 <= 2000 and the file is deleted
                // as too short, while a 2500 ms hold is sent.
                if(longClicked){
                    mEnd = System.currentTimeMillis();
                    //小于两秒为无效录音
                    if (mEnd - mStart <= 2000) {
                        isSend = false;
                        timeShort();
                    } else {
                        //发送录音
                        sendRecording();
                    }
                }
                longClicked = false;
                break;
            // dy is positive when the finger is above the press point; past the touch slop plus 20
            // dp the file is deleted and isSend is cleared, so releasing later does not tell the
            // listener to finish.
            case MotionEvent.ACTION_MOVE:
            	
            	//滑动手指 记录滑动后手指坐标
                int dy = lastY - (int)event.getRawY();
                //上滑超过阈值则取消发送
                if (longClicked && dy > 0&& Math.abs(dy) > ToolUtil.getTouchSlop(mContext)+ ToolUtil.dipToPx(mContext, 20)) {
                    isSend = false;
                    cancelSendRecording();
                }else{
					// Reached by the synthetic move from onLongClick, whose dy is 0; isFirst
					// limits this to one start per long click.
					if (longClicked&&isFirst) {
	                    //开始录音
						startRecording();
						isFirst=false;
	                }
					
				}  

                break;
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // and can detect the long press.
        return false;
    }

    /**
     * 方法名称：startRecording
     * 功能描述：开始录音并计时，超过50秒时开始提示录音即将结束，在60秒时则会自动结束录音
     */
    private void startRecording() {
        isRecording = true;

        mCustomDialogView.showDialog();
        
        // 隐藏提示
        mTipImageView.setVisibility(View.INVISIBLE);
        // 显示录音的震动
        mVUMeter.setVisibility(View.VISIBLE);

        // 开始录音
        mIRecordingListener.startRecording();

        // 开启录音时间倒计时
        mCountThread = new Thread() {
            @Override
            public void run() {
                
                // 开启录音时间计时
                while (isRecording && mCountThread == this) {
                	
                	// From second 51 through 60 each tick posts message 1, which refreshes the
                	// remaining-seconds display.
                	if (mRecordTime > 50 && mRecordTime<=60) {
	                	mHandler.sendEmptyMessage(1);
	                }
                	
                	// At 60 the thread ends its own loop and posts message 2, which stops the
                	// recorder while the user is still holding the button.
                	if (mRecordTime==60) {
                		isRecording = false;
	                	mHandler.sendEmptyMessage(2);
	                }
                	
                	 try {
                         Thread.sleep(1000);
                     } catch (InterruptedException e) {
                         e.printStackTrace();
                     }
                	 
                	 // The identity check keeps a thread that stopRecording has already detached
                	 // from raising the counter after it was reset to 0.
                	 if (mCountThread == this) mRecordTime++;
                }
            }
        };
        mCountThread.start();

    }

    /**
     * 方法名称：stopRecording
     * 功能描述：停止录音
     */
    private void stopRecording() {
        // Clearing mCountThread detaches the counter thread, which leaves its loop after its
        // current one-second sleep.
        isRecording = false;
        mCountThread = null;
        mRecordTime = 0;
        // 恢复提示文字
        mTipTextView.setText("手指上滑，取消发送");

        // 隐藏录音的时间
        mTimeView.setVisibility(View.INVISIBLE);
        mCustomDialogView.hideDialog();
        mRecorder.stop();

        // An upward-slide cancel or a too-short hold has set isSend to false, so the listener is
        // told to finish only for a recording meant to be sent.
        if (isSend) {
            mIRecordingListener.stopRecording();
        }

        isSend = true;
    }

    /**
     * 方法名称：sendRecording
     * 功能描述：发送录音
     */
    private void sendRecording() {
        stopRecording();
    }

    /**
     * 方法名称：cancelSendRecording
     * 功能描述：取消发送录音
     */
    private void cancelSendRecording() {

        mTipTextView.setText("松开手指，取消发送");
        // The file is deleted as soon as the slide passes the threshold; the dialog and recorder
        // are stopped only on release, through stopRecording.
        deleteRecordFile();

        // 显示提示
        mTipImageView.setVisibility(View.VISIBLE);
        // 更改提示
        mTipImageView.setImageResource(R.drawable.icon_voice_cancel);
        // 隐藏录音的震动
        mVUMeter.setVisibility(View.INVISIBLE);
        // 隐藏录音的时间
        mTimeView.setVisibility(View.INVISIBLE);

    }

    /**
     * 方法名称：deleteRecordFile();
     * 功能描述：删除录音文件
     */
    private void deleteRecordFile() {
        // 删除录音 不上传
        mRecorder.delete();
    }

    /**
     * 方法名称：timeShort();
     * 功能描述：录音时间太短时执行
     */
    private void timeShort() {
        // 删除文件
        deleteRecordFile();

        // 更新提示文字
        mTipTextView.setText("时间太短！");

        // 显示提示
        mTipImageView.setVisibility(View.VISIBLE);
        mTipImageView.setImageResource(R.drawable.icon_voice_prompt);
        // 隐藏录音的震动
        mVUMeter.setVisibility(View.INVISIBLE);
        // 隐藏录音的时间
        mTimeView.setVisibility(View.INVISIBLE);

        // The stop runs on a Timer thread after 100 ms, so it is routed through message 0 to reach
        // stopRecording on the handler's thread; the timer cancels itself after its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
                timer.cancel();
            }
        }, 100);

    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the listener; messages 0, 1 and 2 come from timeShort and the counter thread.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case 0:
                    stopRecording();
                    break;
                case 1:
                    mTipImageView.setVisibility(View.INVISIBLE);
                    mVUMeter.setVisibility(View.INVISIBLE);
                    mTimeView.setVisibility(View.VISIBLE);
                    mTipTextView.setText("每次限时60秒");

                    // Seconds left are 60 minus the counter; at a count of 52 the view reads 8.
                    mTimeView.setText(60-mRecordTime + "");
                    break;
                case 2:

                    mTipTextView.setText("录音完毕，松开发送");
                    // Only the recorder stops here; hiding the dialog and notifying the listener
                    // still wait for release and stopRecording.
                    mRecorder.stop();
                    break;
            }
            return false;
        }
    });

	@Override
	public boolean onLongClick(View v) {

		// 震动一下
		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(100);
		
		// The start time for the two-second check is taken when the long press fires, not at the
		// first touch.
		mStart = System.currentTimeMillis();
		longClicked = true;
		isFirst = true;
		// The synthetic move sits one pixel right of the press point at the same height, so dy is
		// 0 and onTouch takes the start branch rather than the cancel branch.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, lastX+1, lastY, 0);
		mRecordView.dispatchTouchEvent(e);
        
		return false;
	}
}
