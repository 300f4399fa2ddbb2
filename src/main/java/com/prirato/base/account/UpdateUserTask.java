/*
 * Sends a profile update as a POST whose body is the base parameters plus the cached id, a
 * nickname, an avatar URL and a signature. UpdateUserListener receives the reply and calls back
 * with the user object the server returns. An exception while building or sending the request is
 * reported as 5901 and logged.
 */
package com.prirato.base.account;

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

public class UpdateUserTask implements Runnable {
    /**
     * These three values are stored as given; null and "" are treated differently when the body is
     * built.
     */
    public final String nickname;
    public final String avatarUrl;
    public final String signature;
    public final CommonCallback callback;

    public UpdateUserTask(final AccountService session, final String nickname, final String avatarUrl, final String signature, final CommonCallback callback) {
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.signature = signature;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The request URL is the server address followed by the decoded path.
        String url = UrlHelper.buildUrl("XQgTAUAObUcQHwkdXRoNG0AaNgYB", new StringBuilder().append(DeviceInfo.getServerAddress()));
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        // The id comes from PriraToManager's cache, not from an argument; with no cached id, putOpt
        // leaves the key out.
        params.put(StringDecoder.decode("BxoGGjAROw=="), PriraToManager.getInstance().getCachedAdvertiserId());
        // putOpt leaves out a null nickname, avatar URL or signature, so only non-null fields are
        // sent; an empty string is still sent as "".
        params.put(StringDecoder.decode("AQcQNwYc"), nickname);
        params.put(StringDecoder.decode("EAANDDAMJhgA"), avatarUrl);
        params.put(StringDecoder.decode("EAANDDAbMAwA"), signature);

        try {
            JSONObject jsonObject = new JSONObject();
            // Each non-null value from the map becomes a top-level JSON key; the cached id and the
            // base parameters go into the same flat object.
            for (String key : params.keySet()) {
                jsonObject.putOpt(key, params.get(key));
            }
            HashMap<String, String> header = HttpUtils.generatePriraToPostHeader();
            JsonRequestHelper.sendRequest(url, JsonRequest.RequestHelper.Method.POST, header, jsonObject.toString(), new UpdateUserListener(this));
        } catch (final Exception e) {
            // Code 5901 is local and separate from the 5900 that UpdateUserListener uses for HTTP
            // failures.
            callback.onFailed(5901, StringDecoder.decode("AQ0ISAYWKw0XAg0DUgwRGgAK"));
            Logger.log(StringDecoder.decode("ICY7PRwdLQ=="), StringDecoder.decode("IQwNDE8qEDBFHAMcBkkRDR4NOhsRTAkdAAYR"));
            e.printStackTrace();
        }
    }
}
