/*
 * Receives whiteboard results: the creation status, changes to board info, and the start or stop
 * of publishing a board to a live URL.
 */
package com.bravodex.fsp;

/**
 * 白板事件回调
 */
public interface BoardEventListener {
    /** 创建白板的结果，status 为 0 表示成功 */
    void onWhiteBoardCreateResult(String boardId, String errorMsg, int status);

    /** 白板信息（页数、当前页等）变化 */
    void onWhiteBoardInfoUpdate(BoardInfo info);

    void onWhiteBoardPublishStart(String boardId, String liveUrl);

    void onWhiteBoardPublishStop(String boardId);
}
