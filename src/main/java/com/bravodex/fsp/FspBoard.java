/*
 * Whiteboard operations keyed by boardId. A board is created blank or from a document, opened into
 * an FspBoardView or closed, and paged through. Line color, line width, operation type and shape
 * type can each be set and read back. Creation results arrive through the listener given to
 * setEventHandler; onWhiteBoardCreateResult carries the boardId that later calls use.
 */
package com.bravodex.fsp;

/**
 * 白板接口（FspEngine.getFspBoard）。int 返回值 0 为成功。
 */
public interface FspBoard {
    void setEventHandler(BoardEventListener handler);

    int createBlankWhiteBoard(String boardId, int width, int height, int pageCount);

    int createDocWhiteBoard(String docPath);

    int open(String boardId, FspBoardView view);

    int close(String boardId);

    void changeCurrentPage(String boardId, int pageIndex);

    int getCurrentPageId(String boardId);

    int getPageCount(String boardId);

    void setLineColor(String boardId, int lineColor);

    int getLineColor(String boardId);

    void setLineWidth(String boardId, int lineWidth);

    int getLineWidth(String boardId);

    void setCurOperateType(String boardId, int type);

    int getCurOperateType(String boardId);

    void setCurProduceGraphType(String boardId, int type);

    int getCurProduceGraphType(String boardId);
}
