/*
 * Asks the server to send a code to a phone number, using a POST built from the base parameters
 * plus a timestamp, the phone number and a country value. SendCodeListener handles the reply; when
 * it parses a user, it updates this task's session and the saved country value. The country sent
 * here is that saved value when it is non-empty, or the device locale's country otherwise. An
 * exception while building or sending the request goes to the callback as 5901 and is logged.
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

public class SendPhoneCodeTask implements Runnable {
    /**
     * The session is not read here; SendCodeListener reaches it through this task and calls
     * setUserId on success.
     */
    public final AccountService session;
    public final String phone;
    public final CommonCallback callback;

    public SendPhoneCodeTask(final AccountService session, final String phone, final CommonCallback callback) {
        this.session = session;
        this.phone = phone;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The request URL is the server address followed by the decoded path.
        String url = UrlHelper.buildUrl("XQgTAUAObUcQHwkdXQ4MBwgUOkcXCQsGAR0GGg==", new StringBuilder().append(DeviceInfo.getServerAddress()));
        HashMap<String, Object> params = CommonHelper.generateBaseParams(PriraTo.getContext());
        // The timestamp is the time of sending, in milliseconds, taken when run() executes.
        params.put(StringDecoder.decode("GwcQHA4UMw0BMxgc"), System.currentTimeMillis());
        params.put(StringDecoder.decode("Gw08HAATOgY="), phone);
        // A country code saved by an earlier successful reply takes precedence; with none saved,
        // an en_US device sends "US", and a locale without a country sends "".
        if (TextUtils.isEmpty(PriraToManager.getInstance().getConfigValue())) {
            params.put(StringDecoder.decode("EQYWBhsKJjcGAwgK"), Locale.getDefault().getCountry());
        } else {
            params.put(StringDecoder.decode("EQYWBhsKJjcGAwgK"), PriraToManager.getInstance().getConfigValue());
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt skips null values, so a null phone number is left out of the body rather than
            // sent as null.
            for (String key : params.keySet()) {
                jsonObject.putOpt(key, params.get(key));
            }
            HashMap<String, String> header = HttpUtils.generatePriraToPostHeader();
            JsonRequestHelper.sendRequest(url, JsonRequest.RequestHelper.Method.POST, header, jsonObject.toString(), new SendCodeListener(this));
        } catch (final Exception e) {
            // Only exceptions thrown while building the body or inside sendRequest end here, as
            // code 5901.
            callback.onFailed(5901, StringDecoder.decode("AQ0ISAYWKw0XAg0DUgwRGgAK"));
            Logger.log(StringDecoder.decode("ICY7PRwdLQ=="), StringDecoder.decode("IQwNDE8qEDBFHAMcBkkRDR4NOhsRTAkdAAYR"));
            e.printStackTrace();
        }
    }
}
