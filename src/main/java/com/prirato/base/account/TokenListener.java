package com.prirato.base.account;

import android.text.TextUtils;

import com.prirato.base.codec.StringDecoder;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class TokenListener implements JsonRequestHelper.OnRequestListener {

    public final TokenTask task;

    public TokenListener(TokenTask task) {
        this.task = task;
    }

    @Override
    public void onFail(int error) {
        task.callback.onFailed(5900, String.valueOf(error));
    }

    @Override
    public void onSuccess(String response) {
        boolean answered = false;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);

                int code = responseJson.optInt(StringDecoder.decode("EQYHDQ=="));
                if (code != 0) {
                    task.callback.onFailed(code,
                        responseJson.optString(StringDecoder.decode("HxoE")));
                    return;
                }

                String data = responseJson.optString(StringDecoder.decode("FggXCQ=="));
                JSONObject jsonData = new JSONObject(data);
                String token = jsonData.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(token)) {
                    answered = true;
                    task.callback.onSuccess(token);
                } else {
                    task.callback.onFailed(5910,
                        StringDecoder.decode(""));
                }
            } else {
                task.callback.onFailed(5912,
                    StringDecoder.decode(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!answered) {
                task.callback.onFailed(5911,
                    StringDecoder.decode(""));
            }
        }
    }
}
