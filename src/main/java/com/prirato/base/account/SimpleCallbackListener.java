package com.prirato.base.account;

import com.prirato.base.CommonCallback;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

import com.prirato.base.codec.StringDecoder;

public class SimpleCallbackListener implements JsonRequestHelper.OnRequestListener {
    public final CommonCallback callback;

    public SimpleCallbackListener(PriraToManager apiService, CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFail(int code) {
        callback.onFailed(code, StringDecoder.decode(""));
    }

    @Override
    public void onSuccess(String response) {
        boolean answered = false;
        try {
            JSONObject resObj = new JSONObject(response);
            int resultCode = resObj.optInt(StringDecoder.decode(""));
            if(resultCode == 0) {
                answered = true;
                callback.onSuccess(true);
            } else {
                String msg = resObj.optString(StringDecoder.decode(""));
                callback.onFailed(resultCode, msg);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            if (!answered) {
                callback.onFailed(-1, StringDecoder.decode(""));
            }
        }
    }
}
