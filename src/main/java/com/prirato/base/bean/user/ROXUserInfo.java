package com.prirato.base.bean.user;

import android.text.TextUtils;

import com.prirato.base.codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user as the server answers it.
 */
public class ROXUserInfo {

    private final String id;
    private final String countryCode;

    private ROXUserInfo(String id, String countryCode) {
        this.id = id;
        this.countryCode = countryCode;
    }

    /**
     * @return the user of the JSON text, or null for empty or unreadable text
     */
    public static ROXUserInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject user = new JSONObject(json);
            // optString returns "" for a missing key. So both fields are never null, but they may
            // be empty.
            return new ROXUserInfo(user.optString(StringDecoder.decode("BxoGGjAROw==")),
                    user.optString(StringDecoder.decode("EQYWBhsKJjcGAwgK")));
        } catch (JSONException e) {
            // Text that is not a JSON object also gives null.
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
