package com.prirato.base.account;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.prirato.base.CommonCallback;
import com.prirato.base.EventCallback;
import com.prirato.base.InitCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.dataflyer.DataFlyerHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequest;
import com.prirato.base.roxhttp.JsonRequestHelper;
import com.prirato.base.roxhttp.ThreadManager;
import com.prirato.base.utils.ConfHelper;
import com.satori.sdk.io.event.core.openapi.EventIoConfigFactory;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.prirato.base.url.UrlHelper;
import com.prirato.base.codec.StringDecoder;
import com.prirato.base.support.PreferenceStore;

public class PriraToManager {

    public EventCallback eventCallback;
    public String appSecret;
    public InitCallback initCallback;
    public String appKey;
    public Context context;
    public String sdkVersion;
    public boolean sdkInitialized;
    public boolean debugMode;
    public final String logTag = StringDecoder.decode("");
    public int counter = 0;

    public static volatile PriraToManager serviceInstance;
    public String cachedDeviceId;
    public String cachedUserId;
    public String cachedCustomId;
    public String cachedAdvertiserId;
    public String cachedPackageName;
    public HashMap<String, Integer> retryCountMap = new HashMap<>();
    public Map<String, Integer> retryCounts = Collections.synchronizedMap(retryCountMap);

    public void initialize() {
        try {
            if (Class.forName(StringDecoder.decode("")) != null) {
                EventIoHolder.createHolder(EventIoConfigFactory.toBuilder((Application) context.getApplicationContext()).build()).fire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConfHelper.initConfiguration(context);
        DataFlyerHelper.getInstance().init(context);
        initSdk(this.context);
    }

    public static PriraToManager getInstance() {
        if (serviceInstance == null) {
            synchronized (PriraToManager.class) {
                if (serviceInstance == null) {
                    serviceInstance = new PriraToManager();
                }
            }
        }
        return serviceInstance;
    }


    /**
     * @return true 测试模式
     */
    public boolean isDebugEnabled() {
        return StringDecoder.decode("").equals(StringDecoder.decode(""));
    }


    public boolean isRunningInTestHarness() {
        String value = System.getProperty(StringDecoder.decode(""));
        int hop = value != null ? Integer.parseInt(value) : -1;
        return hop > 0;
    }


    public String getCachedDeviceId() {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = PreferenceStore.getInstance().getString(context, StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        return cachedDeviceId;
    }

    public String getCachedCustomId() {
        if (TextUtils.isEmpty(cachedCustomId)) {
            cachedCustomId = PreferenceStore.getInstance().getString(context, StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        return cachedCustomId;
    }

    public String getCachedAdvertiserId() {
        if (TextUtils.isEmpty(cachedAdvertiserId)) {
            cachedAdvertiserId = PreferenceStore.getInstance().getString(context, StringDecoder.decode(""),
                    StringDecoder.decode(""));
        }
        return cachedAdvertiserId;
    }
    public String getPlatformName() {
        return StringDecoder.decode("");
    }
    public void fetchData(String token, CommonCallback<String> callback) {
        ThreadManager.getInstance().addTask(new UserInfoUploadTask(this, token, callback));
    }

    public void reportEvent(String name, Object value, CommonCallback<Boolean> callback) {
        ThreadManager.getInstance().addTask(new EventReportTask(this, name, value, callback));
    }

    public final void initSdk(Context context) {
        String deviceId = PreferenceStore.getInstance().getString(context, StringDecoder.decode(""), StringDecoder.decode(""));
        String linkUserId = PreferenceStore.getInstance().getString(context, StringDecoder.decode(""), StringDecoder.decode(""));
        String advertiserId = PreferenceStore.getInstance().getString(context, StringDecoder.decode(""), StringDecoder.decode(""));
        String installId = PreferenceStore.getInstance().getString(context, StringDecoder.decode(""), StringDecoder.decode(""));
        String channel = PreferenceStore.getInstance().getString(context, StringDecoder.decode(""), StringDecoder.decode(""));
        if (!TextUtils.isEmpty(deviceId) || !TextUtils.isEmpty(linkUserId) || !TextUtils.isEmpty(advertiserId)
                || !TextUtils.isEmpty(installId) || !TextUtils.isEmpty(channel)) {
            // 已有缓存的信息时直接回调初始化成功
            sdkInitialized = true;
            initCallback.onSuccess();
            ThreadManager.getInstance().addTask(new InitTask(this, context));
        } else {
            ThreadManager.getInstance().addTask(new InitTask(this, context));
        }
    }


    public String getConfigValue() {
        return PreferenceStore.getInstance().getString(context, StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public void saveConfigValue(String configValue) {
        PreferenceStore.getInstance().putString(context, StringDecoder.decode(""), StringDecoder.decode(""), configValue);
    }

    public String generateDeviceId(Context context) {
        String androidId = Settings.System.getString(context.getContentResolver(), StringDecoder.decode(""));
        if (TextUtils.isEmpty(androidId)) {
            androidId = UUID.randomUUID().toString();
        }
        String packageName = context.getPackageName();
        String format = UrlHelper.newBuilder(androidId).append(StringDecoder.decode("")).append(packageName).toString();
        return DeviceInfo.hash(format);
    }


    /**
     * 发送事件回调
     *
     * @param json JSON
     */
    public final void sendWithRetryCallback(String json, final CommonCallback<Boolean> eventCallback) {

        String api = UrlHelper.buildUrl("XQgTAUAObkcWGB4OBgwEEUAZLxhKCRoKHB1MGgoIMBoR", UrlHelper.newBuilder(CommonHelper.getCustomDomain(PriraTo.getContext(), StringDecoder.decode(""))));
        if (TextUtils.isEmpty(api)) {
            return;
        }
        String md5 = DeviceInfo.hash(json);
        try {
            int count = 0;
            if (retryCounts.containsKey(md5)) {
                count = retryCounts.get(md5) + 1;
                if (count > 2) {// 超过2次直接删除缓存
                    retryCounts.remove(md5);
                    if (eventCallback !=null) {
                        eventCallback.onFailed(-1, StringDecoder.decode(""));
                    }
                    return;
                }
                retryCounts.put(md5, count);
            } else {
                retryCounts.put(md5, count);
            }
            HashMap<String, String> header = HttpUtils.generatePriraToPostHeader();
            RetryCallbackListener retryCallbackListener = new RetryCallbackListener(this, json, md5, eventCallback);
            JsonRequestHelper.sendRequest(api, JsonRequest.RequestHelper.Method.POST, header, json, retryCallbackListener);
        } catch (Exception | Error e) {
            e.printStackTrace();
            if (eventCallback !=null) {
                eventCallback.onFailed(-1, StringDecoder.decode(""));
            }
        }
    }

    /**
     * 确保发送到后台的json数据成功
     * 1.如果发送成功，则删除这个key的出现次数
     *
     * @param json JSON
     */
    public final void sendWithRetry(String json) {
        String api = UrlHelper.buildUrl("XQgTAUAObkcWGB4OBgwEEUAZLxhKCRoKHB1MGgoIMBoR", UrlHelper.newBuilder(CommonHelper.getCustomDomain(PriraTo.getContext(), StringDecoder.decode(""))));
        if (TextUtils.isEmpty(api)) {
            return;
        }
        String md5 = DeviceInfo.hash(json);
        try {
            int count = 0;
            if (retryCounts.containsKey(md5)) {
                count = retryCounts.get(md5) + 1;
                if (count > 2) {// 超过2次直接删除缓存
                    retryCounts.remove(md5);
                    return;
                }
                retryCounts.put(md5, count);
            } else {
                retryCounts.put(md5, count);
            }
            HashMap<String, String> header = HttpUtils.generatePriraToPostHeader();
            RetryRequestListener retryRequestListener = new RetryRequestListener(this, json, md5);
            JsonRequestHelper.sendRequest(api, JsonRequest.RequestHelper.Method.POST, header, json, retryRequestListener);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
