/*
 * Plain holder passed to onWhiteBoardInfoUpdate, giving the board's identity, type and paging.
 */
package com.bravodex.fsp;

/**
 * 白板信息
 */
public class BoardInfo {
    public String boardId;
    public String boardName;
    /** 0 空白白板，1 文档白板 */
    public int docType;
    public int curPageIndex;
    public int pageCount;
}
