package com.prirato.base.bean.user;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account information the server answers for the signed-in user.
 */
public class QttUserInfo {

    private final JSONObject info;

    private QttUserInfo(JSONObject info) {
        this.info = info;
    }

    /**
     * @return the information of the JSON text, or null for empty or unreadable text
     */
    public static QttUserInfo fromJson(String json) {
        // Null or empty text gives null, so callers must check the result.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any JSON object is accepted, and no fields are checked.
            return new QttUserInfo(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}
