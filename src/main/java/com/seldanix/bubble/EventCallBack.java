/*
 * Base for callbacks that receive a JSON object through handle.
 */
package com.seldanix.bubble;

import org.json.JSONObject;

abstract class EventCallBack{  // 回调基类
    public abstract void handle(JSONObject data);

    public EventCallBack() {
    }
}
