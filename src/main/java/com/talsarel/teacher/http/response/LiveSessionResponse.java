package com.talsarel.teacher.http.response;

/**
 * 直播类型返回协议: a status reply whose "data" is the live session's type.
 */
public class LiveSessionResponse extends StatusResponse {
}
