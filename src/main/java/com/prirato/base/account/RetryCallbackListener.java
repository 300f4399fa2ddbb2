package com.prirato.base.account;

import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

import com.prirato.base.codec.StringDecoder;
import com.prirato.base.log.Logger;

/**
 * 调用接口重试的回调
 */
public class RetryCallbackListener implements JsonRequestHelper.OnRequestListener {

    public final PriraToManager roxService;
    public final String key;
    public final String cacheKey;
    public final CommonCallback callback;

    @Override
    public void onFail(int code) {
        Logger.log(StringDecoder.decode(""),StringDecoder.decode("")+code);
        roxService.sendWithRetry(key);
    }

    public RetryCallbackListener(PriraToManager roxService, String key, String cacheKey, CommonCallback callback) {
        this.roxService = roxService;
        this.key = key;
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        boolean answered = false;
        try {
            if (!TextUtils.isEmpty(response)) {
                Logger.log(StringDecoder.decode(""),StringDecoder.decode("") + response);
                JSONObject resObj = new JSONObject(response);
                int resultCode = resObj.optInt(StringDecoder.decode("EQYHDQ=="));
                if(resultCode == 0) {
                    Logger.log(StringDecoder.decode(""),StringDecoder.decode("") + key);
                    // 删除统计
                    if (roxService.retryCounts.containsKey(cacheKey)) {
                        roxService.retryCounts.remove(cacheKey);
                    }
                    if (callback !=null) {
                        answered = true;
                        callback.onSuccess(true);
                    }
                } else {
                    String message = resObj.optString(StringDecoder.decode("HxoE"));
                    Logger.log(StringDecoder.decode(""),StringDecoder.decode("") + message);
                    if (callback !=null) {
                        callback.onFailed(resultCode, message);
                    }
                }
            } else if (callback !=null) {
                callback.onFailed(-1, StringDecoder.decode(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!answered && callback !=null) {
                callback.onFailed(-1, StringDecoder.decode(""));
            }
        }
    }
}
