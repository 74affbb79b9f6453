package com.talsarel.teacher.entitys.gaojiao;

import java.io.Serializable;

/**
 * 教学楼与教室
 */
public class Build implements Serializable {
}
