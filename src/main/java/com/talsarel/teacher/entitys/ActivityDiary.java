package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 活动日志 (handed to the comment screen)
 */
public class ActivityDiary implements Serializable {
}
