/*
 * Fetches one user's profile with a POST to the server, then hands the reply to
 * FetchUserInfoListener, which calls back with the parsed user. The id sent is the one the caller
 * gave or, when that is null or empty, the id PriraToManager has cached. The body is built from
 * the shared base parameters, and any exception while building or sending is reported as 5901 and
 * logged.
 */
package com.prirato.base.account;

import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.url.UrlHelper;
import com.prirato.base.codec.StringDecoder;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.log.Logger;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequest;
import com.prirato.base.roxhttp.JsonRequestHelper;

import java.util.HashMap;

import org.json.JSONObject;

public class FetchUserInfoTask implements Runnable {
    /**
     * The id may be null or "" and means "use the cached id"; both are read only in run(), not in
     * the constructor.
     */
    public final String userId;
    public final CommonCallback callback;

    public FetchUserInfoTask(final AccountService session, final String userId, final CommonCallback callback) {
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The request URL is the server address followed by the decoded path.
        String url = UrlHelper.buildUrl("XQgTAUAObUcQHwkdXQANDgBXOA0R", new StringBuilder().append(DeviceInfo.getServerAddress()));
        // The base parameters come first, so a key added after them with the same name replaces
        // the base value.
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        // falls back to the cached id when no user id was given
        params.put(StringDecoder.decode("BxoGGjAROw=="), TextUtils.isEmpty(userId) ? PriraToManager.getInstance().getCachedAdvertiserId() : userId);

        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt drops null values; if the given id is empty and nothing is cached, the id key
            // is left out of the body.
            for (String key : params.keySet()) {
                jsonObject.putOpt(key, params.get(key));
            }
            HashMap<String, String> header = HttpUtils.generatePriraToPostHeader();
            JsonRequestHelper.sendRequest(url, JsonRequest.RequestHelper.Method.POST, header, jsonObject.toString(), new FetchUserInfoListener(this));
        } catch (final Exception e) {
            // A failure here reaches the callback as code 5901; replies to a request that was sent
            // come back through FetchUserInfoListener instead.
            callback.onFailed(5901, StringDecoder.decode("AQ0ISAYWKw0XAg0DUgwRGgAK"));
            Logger.log(StringDecoder.decode("ICY7PRwdLQ=="), StringDecoder.decode("IQwNDE8qEDBFHAMcBkkRDR4NOhsRTAkdAAYR"));
            e.printStackTrace();
        }
    }
}
