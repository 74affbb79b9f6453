package com.talsarel.teacher.modules.base.recorder;

/**
 * Recorder 的另一个名字：录音和放音。
 */
public class AudioRecorder extends Recorder {

	/**
	 * 录音器的状态、出错和播放结束通知。
	 */
	public interface RecorderStateListener extends Recorder.OnStateChangedListener {
	}
}
