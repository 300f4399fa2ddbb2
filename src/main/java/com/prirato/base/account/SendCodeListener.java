/*
 * Handles the reply to SendPhoneCodeTask's request. Besides calling back with the parsed user, a
 * successful reply writes the user's id into the task's session and saves the user's country code
 * in PriraToManager. SendPhoneCodeTask, VerifyCodeTask and BindPhoneTask send that saved value as
 * their country parameter in place of the device locale. Failures use the same codes as the other
 * listeners: 5900, 5910, 5911, 5912, or the server's own code.
 */
package com.prirato.base.account;

import android.text.TextUtils;

import com.prirato.base.codec.StringDecoder;
import com.prirato.base.bean.user.ROXUserInfo;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class SendCodeListener implements JsonRequestHelper.OnRequestListener {
    public final SendPhoneCodeTask task;

    public SendCodeListener(SendPhoneCodeTask sendCodeTask) {
        this.task = sendCodeTask;
    }

    @Override
    public void onFail(int statusCode) {
        // For example, HTTP status 502 reaches the caller as onFailed(5900, "502").
        task.callback.onFailed(5900, String.valueOf(statusCode));
    }

    @Override
    public void onSuccess(String response) {
        boolean answered = false;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                // A reply without the code field reads as 0 and takes the success branch.
                int errorCode = jsonObject.optInt(StringDecoder.decode("EQYHDQ=="));
                if (errorCode == 0) {
                    ROXUserInfo roxLoginUser = ROXUserInfo.fromJson(jsonObject.optString(StringDecoder.decode("FggXCQ==")));

                    if (roxLoginUser != null) {
                        // set the user id
                        this.task.session.setUserId(roxLoginUser.getId());
                        // Both writes happen before the callback, so code running inside onSuccess
                        // already sees the new user id and the saved country code.
                        PriraToManager.getInstance().saveConfigValue(roxLoginUser.getCountryCode());
                        answered = true;
                        task.callback.onSuccess(roxLoginUser);
                    } else {
                        task.callback.onFailed(5910, StringDecoder.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAIaHgVDBw0SOgsR"));
                    }
                } else {
                    // A nonzero server code and its message are passed on as they are, with ""
                    // when the message field is missing.
                    task.callback.onFailed(errorCode, jsonObject.optString(StringDecoder.decode("HxoE")));
                }
            } else {
                task.callback.onFailed(5912, StringDecoder.decode("AQwRHgoKfxoAHxwAHBoGSAoVLxwc"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If setUserId or saveConfigValue throws, answered is still false, so the caller
            // receives 5911 and not the user object.
            if (!answered) {
                task.callback.onFailed(5911, StringDecoder.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAkdAAYR"));
            }
        }
    }
}
