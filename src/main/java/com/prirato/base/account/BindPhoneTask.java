/*
 * Sends a POST that pairs an account id with a verification code, then leaves the reply to a
 * BindListener built around this task. run() starts from the shared base parameters and adds a
 * send-time timestamp, the two ids and a country value. The country is the value PriraToManager
 * has saved, or the device locale when none is saved, the same rule SendPhoneCodeTask and
 * VerifyCodeTask use. An exception while building or sending the request is reported straight to
 * the callback as 5901 and logged.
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

public class BindPhoneTask implements Runnable {
    /**
     * run() never reads the session; it reaches BindListener only through the reference to this
     * task.
     */
    public final AccountService session;
    public final String accountId;
    public final String verifyCode;
    public final CommonCallback callback;

    public BindPhoneTask(final AccountService session, final String accountId, final String verifyCode, final CommonCallback callback) {
        this.session = session;
        this.accountId = accountId;
        this.verifyCode = verifyCode;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The request URL is the server address followed by the decoded path.
        String url = UrlHelper.buildUrl("XQgTAUAObUcQHwkdXR4GCwcZK0cXCQsGAR0GGg==", new StringBuilder().append(DeviceInfo.getServerAddress()));
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        // The timestamp is milliseconds since the epoch taken when run() executes, not when the
        // task was built, so a task that waits in a queue carries its send time.
        params.put(StringDecoder.decode("GwcQHA4UMw0BMxgc"), System.currentTimeMillis());
        params.put(StringDecoder.decode("BRE8CR8IAAEB"), accountId);
        params.put(StringDecoder.decode("BRE8CwAcOg=="), verifyCode);
        // isEmpty treats null and "" alike, so either falls back to the locale's country, for
        // example "US" under en_US; a locale with no country gives "".
        if (TextUtils.isEmpty(PriraToManager.getInstance().getConfigValue())) {
            params.put(StringDecoder.decode("EQYWBhsKJjcGAwgK"), Locale.getDefault().getCountry());
        } else {
            params.put(StringDecoder.decode("EQYWBhsKJjcGAwgK"), PriraToManager.getInstance().getConfigValue());
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt skips null values, so a null accountId or verifyCode is left out of the body
            // rather than sent as JSON null.
            for (String key : params.keySet()) {
                jsonObject.putOpt(key, params.get(key));
            }
            HashMap<String, String> header = HttpUtils.generatePriraToPostHeader();
            JsonRequestHelper.sendRequest(url, JsonRequest.RequestHelper.Method.POST, header, jsonObject.toString(), new BindListener(this));
        } catch (final Exception e) {
            // Code 5901 marks a failure before any reply exists, which keeps it apart from the
            // 5900 the listeners report for HTTP failures.
            callback.onFailed(5901, StringDecoder.decode("AQ0ISAYWKw0XAg0DUgwRGgAK"));
            Logger.log(StringDecoder.decode("ICY7PRwdLQ=="), StringDecoder.decode("IQwNDE8qEDBFHAMcBkkRDR4NOhsRTAkdAAYR"));
            e.printStackTrace();
        }
    }
}
