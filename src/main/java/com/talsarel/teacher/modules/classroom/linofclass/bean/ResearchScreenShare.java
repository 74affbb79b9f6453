/*
 * Serializable carrier for a screen-share command, kept as the string cmd.
 */
package com.talsarel.teacher.modules.classroom.linofclass.bean;

import java.io.Serializable;

/**
 * 研讨课的屏幕共享指令
 */
public class ResearchScreenShare implements Serializable {

    public String cmd;
}
