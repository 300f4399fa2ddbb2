/*
 * Turns the reply to UpdateUserTask's POST into a callback result: the updated user object on code
 * 0, or onFailed with the server's code and message. It also reports local failures: 5900 for an
 * HTTP failure, 5912 for an empty body, 5910 for a missing user object and 5911 for a parse
 * exception.
 */
package com.prirato.base.account;

import android.text.TextUtils;

import com.prirato.base.codec.StringDecoder;
import com.prirato.base.bean.user.ROXUserInfo;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class UpdateUserListener implements JsonRequestHelper.OnRequestListener {
    public final UpdateUserTask task;

    public UpdateUserListener(final UpdateUserTask updateUserTask) {
        this.task = updateUserTask;
    }

    @Override
    public void onFail(int statusCode) {
        // The status code is sent as text; for example, 401 becomes onFailed(5900, "401").
        task.callback.onFailed(5900, String.valueOf(statusCode));
    }

    @Override
    public void onSuccess(String response) {
        boolean answered = false;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                // optInt turns a missing code field into 0, which is handled as a success.
                int errorCode = jsonObject.optInt(StringDecoder.decode("EQYHDQ=="));
                if (errorCode == 0) {
                    // When the user field is absent, optString passes "" to fromJson; a null
                    // result leads to 5910.
                    ROXUserInfo roxUser = ROXUserInfo.fromJson(jsonObject.optString(StringDecoder.decode("FggXCQ==")));

                    if (roxUser != null) {
                        answered = true;
                        task.callback.onSuccess(roxUser);
                    } else {
                        task.callback.onFailed(5910, StringDecoder.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAIaHgVDBw0SOgsR"));
                    }
                } else {
                    task.callback.onFailed(errorCode, jsonObject.optString(StringDecoder.decode("HxoE")));
                }
            } else {
                task.callback.onFailed(5912, StringDecoder.decode("AQwRHgoKfxoAHxwAHBoGSAoVLxwc"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // answered becomes true just before onSuccess, so an exception from the caller's
            // handler brings no 5911; one thrown by an onFailed call still leads to 5911.
            if (!answered) {
                task.callback.onFailed(5911, StringDecoder.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAkdAAYR"));
            }
        }
    }
}
