/*
 * Turns the reply to FetchCurrentUserTask's POST into one call on that task's callback: either the
 * parsed user, or onFailed with the server's code or a local one. The local codes are 5900 for an
 * HTTP failure, 5912 for an empty body, 5910 for a user field that yields no object and 5911 for
 * an exception while parsing. FetchUserInfoListener and UpdateUserListener follow the same scheme,
 * and SendCodeListener and VerifyCodeListener add session updates to it.
 */
package com.prirato.base.account;

import android.text.TextUtils;

import com.prirato.base.codec.StringDecoder;
import com.prirato.base.bean.user.ROXUserInfo;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class FetchCurrentUserListener implements JsonRequestHelper.OnRequestListener {
    public final FetchCurrentUserTask task;

    public FetchCurrentUserListener(final FetchCurrentUserTask fetchCurrentUserTask) {
        this.task = fetchCurrentUserTask;
    }

    @Override
    public void onFail(int statusCode) {
        // The status code travels as text under 5900; for example, 403 becomes onFailed(5900,
        // "403").
        task.callback.onFailed(5900, String.valueOf(statusCode));
    }

    @Override
    public void onSuccess(String response) {
        boolean answered = false;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                // optInt gives 0 for a missing or non-numeric field, so a reply without it is
                // handled as a success.
                int errorCode = jsonObject.optInt(StringDecoder.decode("EQYHDQ=="));
                if (errorCode == 0) {
                    // optString gives "" when the field is absent, and that empty string goes to
                    // fromJson; whenever fromJson returns null, the 5910 branch follows.
                    ROXUserInfo roxUser = ROXUserInfo.fromJson(jsonObject.optString(StringDecoder.decode("FggXCQ==")));

                    if (roxUser != null) {
                        answered = true;
                        task.callback.onSuccess(roxUser);
                    } else {
                        task.callback.onFailed(5910, StringDecoder.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAIaHgVDBw0SOgsR"));
                    }
                } else {
                    // A nonzero server code passes through unchanged, together with the message
                    // field, which is "" when the field is absent.
                    task.callback.onFailed(errorCode, jsonObject.optString(StringDecoder.decode("HxoE")));
                }
            } else {
                task.callback.onFailed(5912, StringDecoder.decode("AQwRHgoKfxoAHxwAHBoGSAoVLxwc"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors end up as 5911; an exception thrown by the success callback does not.
            if (!answered) {
                task.callback.onFailed(5911, StringDecoder.decode("AQwRHgoKfxoAHxwAHBoGSB8ZLRsATAkdAAYR"));
            }
        }
    }
}
