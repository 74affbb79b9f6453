/*
 * Holds three unparsed string fields of a discussion status reply.
 */
package com.talsarel.teacher.entitys;

/**
 * 研讨返回的状态
 */
public class ResearchError {
    public String status;
    public String flag;
    public String errcode;
}
