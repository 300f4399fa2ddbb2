/*
 * Turns the reply to a VerifyTask request into a yes-or-no answer on that task's callback. A zero
 * code gives onSuccess(true); any other code, an empty body or a parse error goes to onFailed.
 */
package com.prirato.base.account;

import android.text.TextUtils;

import com.prirato.base.codec.StringDecoder;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class BooleanResultListener implements JsonRequestHelper.OnRequestListener {
    public final VerifyTask task;

    public BooleanResultListener(VerifyTask booleanRequestTask) {
        this.task = booleanRequestTask;
    }

    @Override
    public void onFail(int statusCode) {
        // The HTTP status becomes the message text under local code 5900; for example, status 500
        // becomes onFailed(5900, "500").
        task.callback.onFailed(5900, String.valueOf(statusCode));
    }

    @Override
    public void onSuccess(String response) {
        boolean answered = false;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                // optInt returns 0 when the field is missing or not numeric, so a JSON object
                // without it takes the success branch.
                int code = jsonObject.optInt(StringDecoder.decode("EQYHDQ=="));
                if (code == 0) {
                    answered = true;
                    task.callback.onSuccess(true);
                } else {
                    task.callback.onFailed(code, jsonObject.optString(StringDecoder.decode("HxoE")));
                }
            } else {
                // A null or empty body is code 5912 and is never handed to the JSON parser.
                task.callback.onFailed(5912, StringDecoder.decode("AQwRHgoKfxoAHxwAHBoGSAoVLxwc"));
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            if (!answered) {
                task.callback.onFailed(5911, StringDecoder.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAkdAAYR"));
            }
        }
    }
}
