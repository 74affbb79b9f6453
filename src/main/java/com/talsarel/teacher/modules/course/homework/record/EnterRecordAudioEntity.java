/*
 * Serializable carrier for one of two audio source types, a long page id and a reply name; nothing
 * is validated, so an unset source type stays null and pageId stays 0.
 */
package com.talsarel.teacher.modules.course.homework.record;

import java.io.Serializable;

public class EnterRecordAudioEntity  implements Serializable {
    public enum SourceType {
        AUDIO_COMMENT,
        AUDIO_FEED;

    }

    private SourceType sourceType;

    private long pageId;
    private String replyName;

    public long getPageId() {
        return pageId;
    }

    public String getReplyName() {
        return replyName;
    }

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }
}
