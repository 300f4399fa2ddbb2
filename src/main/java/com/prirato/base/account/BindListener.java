package com.prirato.base.account;

import android.text.TextUtils;

import com.prirato.base.bean.user.ROXUserInfo;
import com.prirato.base.codec.StringDecoder;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

public class BindListener implements JsonRequestHelper.OnRequestListener {

    public final BindPhoneTask task;

    public BindListener(BindPhoneTask task) {
        this.task = task;
    }

    @Override
    public void onFail(int error) {
        task.callback.onFailed(5900, String.valueOf(error));
    }

    @Override
    public void onSuccess(String response) {
        boolean answered = false;
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject responseObj = new JSONObject(response);
                int code = responseObj.optInt(StringDecoder.decode("EQYHDQ=="));
                if (code != 0) {
                    task.callback.onFailed(code, responseObj.optString(StringDecoder.decode("HxoE")));
                    return;
                }

                String data = responseObj.optString(StringDecoder.decode("FggXCQ=="));
                ROXUserInfo userInfo = ROXUserInfo.fromJson(data);
                if (userInfo != null) {
                    task.session.setUserId(userInfo.getId());

                    // 更新code 到本地
                    PriraToManager.getInstance().saveConfigValue(userInfo.getCountryCode());

                    // 回调用户信息
                    answered = true;
                    task.callback.onSuccess(userInfo);
                } else {
                    task.callback.onFailed(5910, StringDecoder.decode(""));
                }
            } else {
                task.callback.onFailed(5912, StringDecoder.decode(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!answered) {
                task.callback.onFailed(5911, StringDecoder.decode(""));
            }
        }
    }
}
