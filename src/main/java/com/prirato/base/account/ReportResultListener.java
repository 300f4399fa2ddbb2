package com.prirato.base.account;

import com.prirato.base.PriraTo;
import com.prirato.base.roxhttp.JsonRequestHelper;

import org.json.JSONObject;

import com.prirato.base.codec.StringDecoder;
import com.prirato.base.log.Logger;
import com.prirato.base.support.PreferenceStore;

public class ReportResultListener implements JsonRequestHelper.OnRequestListener {

    @Override
    public void onSuccess(String response) {
        try {
            Logger.log(StringDecoder.decode(""),StringDecoder.decode("") + response);
            JSONObject resObj = new JSONObject(response);
            int resultCode = resObj.optInt(StringDecoder.decode(""));
            if(resultCode == 0) {
                // success
                PreferenceStore.getInstance().putBoolean(PriraTo.getContext(),StringDecoder.decode(""),
                        StringDecoder.decode(""),true);
            } else {
                // fail
                String message = resObj.optString(StringDecoder.decode(""));
                Logger.log(StringDecoder.decode(""),StringDecoder.decode("")+resultCode+StringDecoder.decode("")+message);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(int code) {
        Logger.log(StringDecoder.decode(""),StringDecoder.decode("")+code);
    }

    public ReportResultListener(PriraToManager roxService) {
    }
}
