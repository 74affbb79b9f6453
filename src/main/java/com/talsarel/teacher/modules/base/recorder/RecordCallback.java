package com.talsarel.teacher.modules.base.recorder;

/**
 * 标明界面带录音功能（录音的回调在 BaseRecordActivity 里）。
 */
public interface RecordCallback {
}
