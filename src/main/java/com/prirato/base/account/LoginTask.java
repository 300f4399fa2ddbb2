package com.prirato.base.account;

import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.codec.StringDecoder;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.log.Logger;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequest;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.base.url.UrlHelper;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class LoginTask implements Runnable {

    public final AccountService accountService;
    public final String account;
    public final String password;
    public final String thirdPartyType;
    public final CommonCallback callback;

    public LoginTask(AccountService accountService, String account, String password, String thirdPartyType, CommonCallback callback) {
        this.accountService = accountService;
        this.account = account;
        this.password = password;
        this.thirdPartyType = thirdPartyType;
        this.callback = callback;
    }

    @Override
    public void run() {
        String part = "XQgTAUAObUcQHwkdXRoPCRkdcB8ADwQOBkYRDQgRLBwAHg==";
        StringBuilder serverAddress = new StringBuilder().append(DeviceInfo.getServerAddress());
        final String url = UrlHelper.buildUrl(part, serverAddress);

        Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);

        final HashMap<String, Object> commonParams = CommonHelper.generateBaseParams(PriraTo.getContext());
        commonParams.put(StringDecoder.decode(""), account);
        commonParams.put(StringDecoder.decode(""), password);
        commonParams.put(StringDecoder.decode(""), thirdPartyType);
        commonParams.put(StringDecoder.decode(""), System.currentTimeMillis());
        if (TextUtils.isEmpty(PriraToManager.getInstance().getConfigValue())) {
            // no stored country, fall back to the default locale
            commonParams.put(StringDecoder.decode(""), Locale.getDefault().getCountry());
        } else {
            commonParams.put(StringDecoder.decode(""), PriraToManager.getInstance().getConfigValue());
        }
        try {
            JSONObject postJson = new JSONObject();
            for (String key : commonParams.keySet()) {
                postJson.putOpt(key, commonParams.get(key));
            }
            HashMap<String, String> headers = HttpUtils.generatePriraToPostHeader();
            String content = postJson.toString();

            LoginListener listener = new LoginListener(this);
            JsonRequestHelper.sendRequest(url, JsonRequest.RequestHelper.Method.POST, headers, content, listener);
        } catch (Exception e) {
            callback.onFailed(5901,
                StringDecoder.decode(""));
            Logger.log(StringDecoder.decode(""),
                StringDecoder.decode(""));
            e.printStackTrace();
        }
    }
}
