/*
 * Fetches the current user's profile with a POST whose body is the base parameters plus the id
 * PriraToManager has cached. FetchCurrentUserListener receives the reply and hands the parsed user
 * to the callback. Any exception raised while building or sending the request is reported here as
 * 5901 and logged.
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

public class FetchCurrentUserTask implements Runnable {
    public final CommonCallback callback;

    public FetchCurrentUserTask(final AccountService session, final CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The request URL is the server address followed by the decoded path.
        String url = UrlHelper.buildUrl("XQgTAUAObUcQHwkdXQANHgYMOhpKCwkb", new StringBuilder().append(DeviceInfo.getServerAddress()));
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        // The cached id is read when run() executes, so an id cached after the task was built is
        // still used; a null id is dropped by putOpt.
        params.put(StringDecoder.decode("BxoGGjAROw=="), PriraToManager.getInstance().getCachedAdvertiserId());

        try {
            JSONObject jsonObject = new JSONObject();
            // The JSON keys follow HashMap order, which is not fixed, and the JSON body does not
            // depend on it.
            for (String key : params.keySet()) {
                jsonObject.putOpt(key, params.get(key));
            }
            HashMap<String, String> header = HttpUtils.generatePriraToPostHeader();
            JsonRequestHelper.sendRequest(url, JsonRequest.RequestHelper.Method.POST, header, jsonObject.toString(), new FetchCurrentUserListener(this));
        } catch (final Exception e) {
            // Code 5901 covers only failures that surface here, while the body is built or the
            // request is handed off.
            callback.onFailed(5901, StringDecoder.decode("AQ0ISAYWKw0XAg0DUgwRGgAK"));
            Logger.log(StringDecoder.decode("ICY7PRwdLQ=="), StringDecoder.decode("IQwNDE8qEDBFHAMcBkkRDR4NOhsRTAkdAAYR"));
            e.printStackTrace();
        }
    }
}
