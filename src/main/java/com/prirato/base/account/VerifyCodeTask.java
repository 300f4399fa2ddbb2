/*
 * Checks a phone number and code with a POST made of the base parameters, a timestamp, the phone
 * number, the code and a country value. VerifyCodeListener handles the reply; on success, it
 * updates this task's session and the saved country value before calling back. The country comes
 * from the saved config value, or from the device locale when nothing is saved. An exception while
 * building or sending the request goes to the callback as 5901 and is logged.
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
import java.util.Locale;

import org.json.JSONObject;

public class VerifyCodeTask implements Runnable {
    /**
     * run() does not read the session; VerifyCodeListener uses it through this task to store the
     * verified user's id.
     */
    public final AccountService session;
    public final String phone;
    public final String code;
    public final CommonCallback callback;

    public VerifyCodeTask(final AccountService session, final String phone, final String code, final CommonCallback callback) {
        this.session = session;
        this.phone = phone;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The request URL is the server address followed by the decoded path.
        String url = UrlHelper.buildUrl("XQgTAUAObUcQHwkdXQ8BRx0dOAEWGAkd", new StringBuilder().append(DeviceInfo.getServerAddress()));
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        // The timestamp is set when run() executes, in milliseconds since the epoch, not when the
        // task was built.
        params.put(StringDecoder.decode("GwcQHA4UMw0BMxgc"), System.currentTimeMillis());
        params.put(StringDecoder.decode("HRkGBjAROw=="), phone);
        params.put(StringDecoder.decode("EwoADRwLABwKBwkB"), code);
        // For example, with nothing saved and the locale en_GB, the country sent is "GB"; once a
        // reply has saved a code, that code is sent instead.
        if (TextUtils.isEmpty(PriraToManager.getInstance().getConfigValue())) {
            params.put(StringDecoder.decode("EQYWBhsKJjcGAwgK"), Locale.getDefault().getCountry());
        } else {
            params.put(StringDecoder.decode("EQYWBhsKJjcGAwgK"), PriraToManager.getInstance().getConfigValue());
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt skips null entries, so a null phone number or code is left out of the JSON
            // body.
            for (String key : params.keySet()) {
                jsonObject.putOpt(key, params.get(key));
            }
            HashMap<String, String> header = HttpUtils.generatePriraToPostHeader();
            JsonRequestHelper.sendRequest(url, JsonRequest.RequestHelper.Method.POST, header, jsonObject.toString(), new VerifyCodeListener(this));
        } catch (final Exception e) {
            // Code 5901 means the request never left this method normally; the caller gets it
            // synchronously from run().
            callback.onFailed(5901, StringDecoder.decode("AQ0ISAYWKw0XAg0DUgwRGgAK"));
            Logger.log(StringDecoder.decode("ICY7PRwdLQ=="), StringDecoder.decode("IQwNDE8qEDBFHAMcBkkRDR4NOhsRTAkdAAYR"));
            e.printStackTrace();
        }
    }
}
