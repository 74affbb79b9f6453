/*
 * Serializable public-field holder for note data; voiceTime is the sole int, so it defaults to
 * zero.
 */
package com.talsarel.teacher.entitys;

import java.io.Serializable;

public class UploadNoteParam implements Serializable {
    public String id;
    public String content;
    public String picIds;
    public String file;
    public int voiceTime;
    public String courseId;
    public String courseSchedId;
}
