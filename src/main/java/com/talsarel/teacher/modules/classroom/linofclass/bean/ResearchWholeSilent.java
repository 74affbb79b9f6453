/*
 * Serializable carrier for a mute-everyone command, kept as the string cmd.
 */
package com.talsarel.teacher.modules.classroom.linofclass.bean;

import java.io.Serializable;

/**
 * 研讨课的全体静音指令
 */
public class ResearchWholeSilent implements Serializable {

    public String cmd;
}
