package com.talsarel.teacher.modules.classroom.live.util;

import com.alibaba.fastjson.JSON;
import com.talsarel.teacher.modules.classroom.live.log.LiveLog;

public class JsonUtils {

    /** the object the json text holds, null when it can't be read */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            LiveLog.e("fromJson: " + e);
            return null;
        }
    }
}
