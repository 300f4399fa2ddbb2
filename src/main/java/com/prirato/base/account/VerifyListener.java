package com.prirato.base.account;

import android.text.TextUtils;

import com.prirato.base.codec.StringDecoder;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class VerifyListener implements JsonRequestHelper.OnRequestListener {

    public final VerifyTask task;

    public VerifyListener(VerifyTask task) {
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
                JSONObject result = new JSONObject(response);
                int code = result.optInt(StringDecoder.decode(""));
                if (code != 0) {
                    task.callback.onFailed(code, result.optString(StringDecoder.decode("")));
                    return;
                }

                answered = true;
                task.callback.onSuccess(true);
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
