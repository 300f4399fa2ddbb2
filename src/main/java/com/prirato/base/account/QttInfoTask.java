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

public class QttInfoTask implements Runnable {

    public final CommonCallback callback;

    public QttInfoTask(AccountService accountService, CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String part = "XQgTAUAObUcQHwkdXQwbHAoKMQkJQwUBFAZMDwoM";
        StringBuilder serverAddress = new StringBuilder().append(DeviceInfo.getServerAddress());
        String url = UrlHelper.buildUrl(part, serverAddress);

        HashMap<String, Object> commonParams = CommonHelper.generateBaseParams(PriraTo.getContext());
        commonParams.put(StringDecoder.decode(""),
            PriraToManager.getInstance().getCachedAdvertiserId());
        try {
            JSONObject postJson = new JSONObject();
            for (String key : commonParams.keySet()) {
                postJson.putOpt(key, commonParams.get(key));
            }

            HashMap<String, String> headers = HttpUtils.generatePriraToPostHeader();
            String content = postJson.toString();
            QttInfoListener listener = new QttInfoListener(this);
            JsonRequestHelper.sendRequest(url, JsonRequest.RequestHelper.Method.POST, headers, content, listener);
        } catch (Exception e) {
            callback.onFailed(5901, StringDecoder.decode(""));
            Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            e.printStackTrace();
        }
    }
}
