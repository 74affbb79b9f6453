/*
 * Treats any reply body as a success, because extractBody reads nothing and always returns true.
 */
package com.talsarel.teacher.protocol.login;

import com.alibaba.fastjson.JSONObject;

import org.tbbj.framework.protocol.BaseJSONRsponse;

public class UpUserMachineUuidResponse extends BaseJSONRsponse{
    @Override
    protected boolean extractBody(JSONObject bodyElement) {
        return true;
    }
}
