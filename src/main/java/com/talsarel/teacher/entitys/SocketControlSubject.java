package com.talsarel.teacher.entitys;

import java.io.Serializable;

/**
 * 流控制指令的操作对象
 */
public class SocketControlSubject implements Serializable {
}
