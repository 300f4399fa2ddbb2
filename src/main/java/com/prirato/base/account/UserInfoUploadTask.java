package com.prirato.base.account;

import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequest;
import com.prirato.base.roxhttp.JsonRequestHelper;

import java.util.HashMap;

import org.json.JSONObject;

import com.prirato.base.url.UrlHelper;
import com.prirato.base.codec.StringDecoder;

public class UserInfoUploadTask implements Runnable {

    public final String token;
    public final CommonCallback callback;

    @Override
    public void run() {
        String api = UrlHelper.buildUrl("XQgTAUAObkcWGB4OBgwEEUAZLxhKCAkJExwPHEAdKQ0LGEMGHA8M", UrlHelper.newBuilder(CommonHelper.getCustomDomain(PriraTo.getContext(), StringDecoder.decode(""))));
        if (TextUtils.isEmpty(api) || TextUtils.isEmpty(this.token)) {
            callback.onFailed(5901, StringDecoder.decode(""));
            return;
        }
        try {
            HashMap < String, Object > params = CommonHelper.generateBaseParams(PriraTo.getContext());
            params.put(StringDecoder.decode(""), token);
            JSONObject json = new JSONObject();
            for (String key: params.keySet()) {
                json.putOpt(key, params.get(key));
            }
            HashMap < String, String > header = HttpUtils.generatePriraToPostHeader();
            String data = json.toString();
            DataCallbackListener onRequestListener = new DataCallbackListener(PriraToManager.getInstance(), callback);
            JsonRequestHelper.sendRequest(api, JsonRequest.RequestHelper.Method.POST, header, data, onRequestListener);
        } catch (Exception | Error e) {
            e.printStackTrace();
            callback.onFailed(5911, StringDecoder.decode(""));
        }
    }

    public UserInfoUploadTask(PriraToManager roxService, String token, CommonCallback callback) {
        this.token = token;
        this.callback = callback;
    }

}
