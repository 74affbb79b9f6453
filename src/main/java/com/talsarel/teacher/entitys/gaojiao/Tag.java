package com.talsarel.teacher.entitys.gaojiao;

import java.io.Serializable;

/**
 * 资源标签
 */
public class Tag implements Serializable {
}
