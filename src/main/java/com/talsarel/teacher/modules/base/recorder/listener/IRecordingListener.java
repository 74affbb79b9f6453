package com.talsarel.teacher.modules.base.recorder.listener;

/**
 * 类描述：录音监听
 */
public interface IRecordingListener {
	
	/**
	 * 功能描述：开始录音
	 */
	public void startRecording();

	/**
	 * 功能描述：停止录音
	 */
	public void stopRecording();

}
