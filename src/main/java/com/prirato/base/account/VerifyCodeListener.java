/*
 * Handles the reply to VerifyCodeTask's request. On a zero code with a parsable user, it records
 * the user id in the task's session and saves the user's country code through PriraToManager, and
 * only then hands the user to the callback. That saved country code replaces the locale country in
 * later SendPhoneCodeTask, VerifyCodeTask and BindPhoneTask requests. Every other outcome goes to
 * onFailed with the server's code or a local one.
 */
package com.prirato.base.account;

import android.text.TextUtils;

import com.prirato.base.codec.StringDecoder;
import com.prirato.base.bean.user.ROXUserInfo;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class VerifyCodeListener implements JsonRequestHelper.OnRequestListener {
    public final VerifyCodeTask task;

    public VerifyCodeListener(VerifyCodeTask verifyCodeTask) {
        this.task = verifyCodeTask;
    }

    @Override
    public void onFail(int statusCode) {
        // For example, HTTP status 504 becomes onFailed(5900, "504").
        task.callback.onFailed(5900, String.valueOf(statusCode));
    }

    @Override
    public void onSuccess(String response) {
        boolean answered = false;
        try {

            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                // A reply that lacks the code field reads as 0 and is treated as a success.
                int errorCode = jsonObject.optInt(StringDecoder.decode("EQYHDQ=="));
                if (errorCode == 0) {
                    // optString yields "" when the user field is absent; whenever fromJson returns
                    // null, the 5910 branch follows.
                    ROXUserInfo roxLoginUser = ROXUserInfo.fromJson(jsonObject.optString(StringDecoder.decode("FggXCQ==")));

                    if (roxLoginUser != null) {
                        // set the user id
                        this.task.session.setUserId(roxLoginUser.getId());
                        // The country code is saved before the callback, so a new verification
                        // started from within onSuccess already sends it.
                        PriraToManager.getInstance().saveConfigValue(roxLoginUser.getCountryCode());
                        answered = true;
                        task.callback.onSuccess(roxLoginUser);
                    } else {
                        task.callback.onFailed(5910, StringDecoder.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAIaHgVDBw0SOgsR"));
                    }
                } else {
                    // Nonzero codes come from the server and are passed on unchanged, with the
                    // message field or "".
                    task.callback.onFailed(errorCode, jsonObject.optString(StringDecoder.decode("HxoE")));
                }
            } else {
                task.callback.onFailed(5912, StringDecoder.decode("AQwRHgoKfxoAHxwAHBoGSAoVLxwc"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 5911 covers malformed JSON; an exception thrown by the caller's success handler brings
            // no second answer.
            if (!answered) {
                task.callback.onFailed(5911, StringDecoder.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAkdAAYR"));
            }
        }
    }
}
