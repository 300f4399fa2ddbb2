/*
 * Turns the reply to FetchUserInfoTask's POST into a callback result: a parsed user object on code
 * 0, or onFailed with a code. The local codes are 5900, 5910, 5911 and 5912; a nonzero server code
 * is passed on as is, together with its message.
 */
package com.prirato.base.account;

import android.text.TextUtils;

import com.prirato.base.codec.StringDecoder;
import com.prirato.base.bean.user.ROXUserInfo;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class FetchUserInfoListener implements JsonRequestHelper.OnRequestListener {
    public final FetchUserInfoTask task;

    public FetchUserInfoListener(final FetchUserInfoTask fetchUserInfoTask) {
        this.task = fetchUserInfoTask;
    }

    @Override
    public void onFail(int statusCode) {
        // For example, an HTTP 404 reaches the caller as onFailed(5900, "404").
        task.callback.onFailed(5900, String.valueOf(statusCode));
    }

    @Override
    public void onSuccess(String response) {
        boolean answered = false;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                // An absent code field reads as 0 and is handled as a success.
                int errorCode = jsonObject.optInt(StringDecoder.decode("EQYHDQ=="));
                if (errorCode == 0) {
                    ROXUserInfo roxUser = ROXUserInfo.fromJson(jsonObject.optString(StringDecoder.decode("FggXCQ==")));

                    // A code of 0 with no usable user object is still a failure: 5910.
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
            // answered is set only on the success path, so an exception thrown by onSuccess brings
            // no 5911 call, but one thrown by an onFailed call inside the try is followed by
            // onFailed(5911, ...).
            if (!answered) {
                task.callback.onFailed(5911, StringDecoder.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAkdAAYR"));
            }
        }
    }
}
