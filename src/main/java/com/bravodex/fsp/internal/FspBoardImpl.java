/*
 * Java front end for a native whiteboard engine. Each public method checks its arguments, returns
 * early on null or invalid input, and otherwise hands the call to a native method keyed by board
 * id. Line width, colour, graph type, operate type, page count and current page are all read and
 * written through nativeGetIntParam and nativeSetIntParam, selected by a PARAM_* type code. The
 * object also tracks the one board currently bound to a view, in openBoardId and boardView. This
 * lets open skip rebinding the same pair and lets close unbind the view before the native close.
 * The listener set by setEventHandler receives events only through the private notify helpers.
 */
package com.bravodex.fsp.internal;

import com.bravodex.fsp.BoardEventListener;
import com.bravodex.fsp.BoardInfo;
import com.bravodex.fsp.FspBoard;
import com.bravodex.fsp.FspBoardView;

public class FspBoardImpl implements FspBoard {
    /**
     * Type codes passed as the type argument of nativeGetIntParam and nativeSetIntParam; each
     * getter and setter pair below shares one code, e.g. getLineColor and setLineColor both use
     * PARAM_LINE_COLOR (2).
     */
    private static final  int PARAM_NONE = 0;
    private static final  int PARAM_LINE_WIDTH = 1;
    private static final  int PARAM_UNUSED_ONE = 1;
    private static final  int PARAM_LINE_COLOR = 2;
    private static final  int PARAM_PRODUCE_GRAPH_TYPE = 3;
    private static final  int PARAM_OPERATE_TYPE = 4;
    private static final  int PARAM_PAGE_COUNT = 5;
    private static final  int PARAM_CURRENT_PAGE = 6;
    /**
     * Receiver for the notify helpers; it is null until setEventHandler is called, and while it is
     * null notifications are dropped.
     */
    BoardEventListener eventListener;
    /**
     * Id of the board that open last bound to boardView; close resets it to empty when that board
     * is closed.
     */
    String openBoardId = "";
    /**
     * View bound by the last open; when the bound board closes, close calls its unInit and drops
     * the reference.
     */
    FspBoardView boardView;
    private int status;

    /**
     * Each notify helper checks eventListener first, so events raised before setEventHandler, or
     * after it was given null, reach no one.
     */
    private void notifyCreateResult(String boardId, String errorMsg, int status) {
        if (eventListener != null) {
            eventListener.onWhiteBoardCreateResult(boardId, errorMsg, status);
        }
    }

    private void notifyPublishStart(String boardId, String liveUrl) {
        if (eventListener != null) {
            eventListener.onWhiteBoardPublishStart(boardId, liveUrl);
        }
    }

    private void notifyPublishStop(String boardId) {
        if (eventListener != null) {
            eventListener.onWhiteBoardPublishStop(boardId);
        }
    }

    /**
     * Builds a fresh BoardInfo on every call rather than reusing one, so a listener may keep the
     * object it receives.
     */
    private void notifyInfoUpdate(String boardId, String boardName, int docType, int curPageIndex, int pageCount) {
        if (eventListener != null) {
            BoardInfo boardInfo = new BoardInfo();
            boardInfo.boardId = boardId;
            boardInfo.boardName = boardName;
            boardInfo.docType = docType;
            boardInfo.curPageIndex = curPageIndex;
            boardInfo.pageCount = pageCount;
            eventListener.onWhiteBoardInfoUpdate(boardInfo);
        }
    }

    /**
     * The public methods pass the int results of these native calls back to their callers
     * unchanged.
     */
    private native int nativeGetIntParam(String boardId, int type);

    private native int nativeSetIntParam(String boardId, int type, int value);

    private native int nativeClose(String boardId);

    private native int nativeOpen(String boardId, FspBoardView view);

    private native int nativeCreate(int boardType, String boardId, int width, int height, int pageCount, String docPath);

    @Override
    public void changeCurrentPage(String boardId, int pageIndex) {
        // A null id returns before native code is reached; because the setters return void, the
        // caller gets no sign that the call was skipped.
        if (null == boardId) {
            return;
        }
        this.nativeSetIntParam(boardId, PARAM_CURRENT_PAGE, pageIndex);
    }

    @Override
    public int close(String boardId) {
        if (null == boardId) {
            return 1;
        }
        // Only closing the board bound to the view releases that view; any other id goes straight
        // to nativeClose.
        if (boardId.equals(openBoardId)) {
            this.openBoardId = "";
            if (this.boardView != null) {
                this.boardView.unInit();
            }
            this.boardView = null;
        }
        // Reached for every non-null id, whether or not it was the bound board.
        return nativeClose(boardId);
    }

    @Override
    public int createBlankWhiteBoard(String boardId, int width, int height, int pageCount) {
        if (null == boardId) {
            return 1;
        }
        // Width, height and page count must all be positive; e.g. width 0 or pageCount -1 returns
        // 1 before nativeCreate runs.
        if (width <= 0 || height <= 0) {
            return 1;
        }
        if (pageCount <= 0) {
            return 1;
        }

        // Board type 0 with an empty document path; createDocWhiteBoard instead passes type 1 with
        // an empty id and zero sizes.
        return nativeCreate(0, boardId, width, height, pageCount, "");
    }

    @Override
    public int createDocWhiteBoard(String docPath) {
        if (null == docPath) {
            return 1;
        }
        return nativeCreate(1, "", 0, 0, 0, docPath);
    }

    @Override
    public int getCurOperateType(String boardId) {
        // Each getter returns 0 for a null id, which a caller cannot tell apart from a native
        // result of 0.
        if (null == boardId) {
            return 0;
        }
        return nativeGetIntParam(boardId, PARAM_OPERATE_TYPE);
    }

    @Override
    public int getCurProduceGraphType(String boardId) {
        if (null == boardId) {
            return 0;
        }
        return nativeGetIntParam(boardId, PARAM_PRODUCE_GRAPH_TYPE);
    }

    @Override
    public int getCurrentPageId(String boardId) {
        if (null == boardId) {
            return 0;
        }
        return nativeGetIntParam(boardId, PARAM_CURRENT_PAGE);
    }

    @Override
    public int getLineColor(String boardId) {
        if (null == boardId) {
            return 0;
        }
        return nativeGetIntParam(boardId, PARAM_LINE_COLOR);
    }

    @Override
    public int getLineWidth(String boardId) {
        if (null == boardId) {
            return 0;
        }
        return nativeGetIntParam(boardId, PARAM_LINE_WIDTH);
    }

    @Override
    public int getPageCount(String boardId) {
        if (null == boardId) {
            return 0;
        }
        return nativeGetIntParam(boardId, PARAM_PAGE_COUNT);
    }

    @Override
    public int open(String boardId, FspBoardView view) {
        if (null == boardId) {
            return 1;
        }
        if (null == view) {
            return 1;
        }

        // Reopening the same id on the same view instance returns 0 without calling nativeOpen; a
        // different id or view rebinds.
        if (boardId.equals(openBoardId) && view == boardView) {
            return 0;
        }

        // The view is linked back to this object and openBoardId is set before nativeOpen runs, so
        // both are updated whatever code the native call returns.
        this.boardView = view;
        this.boardView.setFspBoardImpl(this);
        openBoardId = boardId;
        return nativeOpen(boardId, view);
    }

    @Override
    public void setCurOperateType(String boardId, int type) {
        if (null == boardId) {
            return;
        }
        nativeSetIntParam(boardId, PARAM_OPERATE_TYPE, type);
    }

    @Override
    public void setCurProduceGraphType(String boardId, int type) {
        if (null == boardId) {
            return;
        }
        nativeSetIntParam(boardId, PARAM_PRODUCE_GRAPH_TYPE, type);
    }

    @Override
    public void setEventHandler(BoardEventListener handler) {
        // Replaces any earlier listener; passing null stops notifications.
        this.eventListener = handler;
    }

    @Override
    public void setLineColor(String boardId, int lineColor) {
        if (null == boardId) {
            return;
        }
        this.nativeSetIntParam(boardId, PARAM_LINE_COLOR, lineColor);
    }

    @Override
    public void setLineWidth(String boardId, int lineWidth) {
        if (null == boardId) {
            return;
        }
        this.nativeSetIntParam(boardId, PARAM_LINE_WIDTH, lineWidth);
    }


}
