package com.prirato.base.account;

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

import org.json.JSONObject;

public class VerifyTask implements Runnable {

    public final CommonCallback callback;
    public final String account;
    public final String password;

    public VerifyTask(AccountService accountService, String account, String password,
               CommonCallback callback) {
        this.account = account;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void run() {
        String part = "XQgTAUAObUcQHwkdXR4CBAMdK0cHBQIL";
        StringBuilder serverAddress = new StringBuilder().append(DeviceInfo.getServerAddress());
        String url = UrlHelper.buildUrl(part, serverAddress);

        HashMap<String, Object> commonParams = CommonHelper.generateBaseParams(PriraTo.getContext());
        commonParams.put(StringDecoder.decode(""),
            PriraToManager.getInstance().getCachedAdvertiserId());
        commonParams.put(StringDecoder.decode(""), account);
        commonParams.put(StringDecoder.decode(""), password);
        try {
            JSONObject postJson = new JSONObject();
            for (String key : commonParams.keySet()) {
                postJson.putOpt(key, commonParams.get(key));
            }

            HashMap<String, String> headers = HttpUtils.generatePriraToPostHeader();
            String content = postJson.toString();
            BooleanResultListener listener = new BooleanResultListener(this);
            JsonRequestHelper.sendRequest(url, JsonRequest.RequestHelper.Method.POST, headers, content, listener);
        } catch (Exception e) {
            callback.onFailed(5901, StringDecoder.decode(""));
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            e.printStackTrace();
        }
    }
}
