package com.prirato.base.account;

import android.text.TextUtils;

import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

import com.prirato.base.codec.StringDecoder;
import com.prirato.base.log.Logger;

/**
 *  重试发送请求的回调
 */
public class RetryRequestListener implements JsonRequestHelper.OnRequestListener {

    public final PriraToManager roxService;
    public final String key;
    public final String cacheKey;

    @Override
    public void onFail(int code) {
        Logger.log(StringDecoder.decode(""),StringDecoder.decode("")+code);
        roxService.sendWithRetry(key);
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                Logger.log(StringDecoder.decode(""),StringDecoder.decode("") + response);
                JSONObject resObj = new JSONObject(response);
                if(resObj.optInt(StringDecoder.decode("EQYHDQ==")) == 0) {
                    Logger.log(StringDecoder.decode(""),StringDecoder.decode("") + key);
                    // 删除统计
                    if (roxService.retryCounts.containsKey(cacheKey)) {
                        roxService.retryCounts.remove(cacheKey);
                    }
                } else {
                    String message = resObj.optString(StringDecoder.decode("HxoE"));
                    Logger.log(StringDecoder.decode(""),StringDecoder.decode("") + message);
                    roxService.sendWithRetry(key);
                }
            } else {
                roxService.sendWithRetry(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
            roxService.sendWithRetry(key);
        }
    }

    public RetryRequestListener(PriraToManager roxService, String key, String cacheKey) {
        this.roxService = roxService;
        this.key = key;
        this.cacheKey = cacheKey;
    }
}
