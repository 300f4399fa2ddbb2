package com.prirato.base.account;

import android.content.Context;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prirato.base.codec.StringDecoder;
import com.prirato.base.log.Logger;

/**
 * event上报的任务
 */
public class EventReportTask implements Runnable {

    public final PriraToManager roxService;
    public final String eventName;
    public final Object eventValue;
    public final CommonCallback eventCallback;

    @Override
    public void run() {
        Context context = PriraTo.getContext();
        try {
            // 1. 获取用户信息 公共参数
            HashMap<String, Object> eventParams = CommonHelper.generateBaseParams(context);
            // 添加自定义事件 对象
            JSONArray eventArr = new JSONArray();
            JSONObject event = new JSONObject();
            event.putOpt(StringDecoder.decode(""), eventName);
            if (eventValue!=null) {
                event.putOpt(StringDecoder.decode(""), eventValue);
            }
            event.putOpt(StringDecoder.decode(""), System.currentTimeMillis());
            eventArr.put(event);
            eventParams.put(StringDecoder.decode(""), eventArr);
            JSONObject json = new JSONObject();
            for (String key : eventParams.keySet()) {
               json.putOpt(key, eventParams.get(key));
            }
            roxService.sendWithRetryCallback(json.toString(), eventCallback);
        } catch (Exception e) {
            Logger.log(StringDecoder.decode(""),StringDecoder.decode(""));
            e.printStackTrace();
            if (eventCallback !=null) {
                eventCallback.onFailed(-1, StringDecoder.decode(""));
            }
        }
    }

    public EventReportTask(PriraToManager roxService, String eventName, Object eventValue, CommonCallback eventCallback) {
        this.roxService = roxService;
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.eventCallback = eventCallback;
    }
}
