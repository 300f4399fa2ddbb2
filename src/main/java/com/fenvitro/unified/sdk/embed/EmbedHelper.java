/*
 * Starts the embedded event SDK, copies each event it reports into an in-memory log and an
 * optional listener, and returns the versions of the bundled SDK libraries. initEmbed registers
 * the EventIoHolder callback first. It then initializes EmbedSDK and, when both an app id and a
 * license are given, MetaSecHelper. Events pass through the static callback field, which can be
 * set at any time with setEventCallback, and are appended to the static records list, which
 * getRecords returns as a copy. Every version getter catches Exception and Error and returns an
 * empty string.
 */
package com.fenvitro.unified.sdk.embed;

import android.content.Context;
import android.text.TextUtils;

import com.headspring.goevent.openapi.GoEventIo;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.satori.sdk.io.event.core.openapi.SimpleEventCallback;
import com.satori.sdk.io.event.crashlytics.CrashlyticsController;
import com.satori.sdk.io.event.imei.CoreImei;
import com.satori.sdk.io.event.oaid.CoreOaid;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.satori.shuzilm.ShuzilmManager;
import com.fenvitro.unified.sdk.log.LogUtil;

import java.util.ArrayList;
import java.util.Map;

import we.studio.embed.EmbedLog;
import we.studio.embed.EmbedSDK;
import we.studio.embed.metasec.MetaSecHelper;

public final class EmbedHelper {

    /**
     * Shared by all callers. Nothing in this class removes entries, so it holds every event
     * delivered since registration.
     */
    static ArrayList<EmbedRecord> records = new ArrayList<>();

    /**
     * Catching Error as well as Exception means a missing library class, which fails with a
     * linkage error, yields "" instead of crashing.
     */
    public static String getEmbedSdkVersion() {
        try {
            return EmbedSDK.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * rangersAppId and metaSecLicense may be null or empty; then only the MetaSec setup is
     * skipped.
     */
    public static void initEmbed(Context context, String rangersAppId, String metaSecLicense, boolean isLogEnable) {
        LogUtil.debug("EmbedHelper", "initEmbed");
        // The license is masked as "***" so its value never reaches the log.
        LogUtil.debug("EmbedHelper", "initEmbed [" + getEmbedSdkVersion() + "], rangersAppId: " + rangersAppId
                + ", metaSecLicense: " + (TextUtils.isEmpty(metaSecLicense) ? "empty" : "***"));

        // Registration has its own try, so a failure here does not stop EmbedSDK initialization
        // below. This block catches only Exception.
        try {
            EventIoHolder.registerEventCallback(new EventIoHolder.EventCallback(){
                @Override
                public void onEvent(String eventName, Map<String, Object> additional) {
                    // The field is read on each event. A callback set after initEmbed therefore
                    // receives later events, while earlier events are only recorded.
                    if (callback != null) {
                        callback.onEvent(eventName, additional);
                    }

                    EmbedRecord record = new EmbedRecord();
                    record.name = eventName;
                    record.extras = additional;
                    // Wall-clock milliseconds taken when the callback runs, not when the SDK
                    // produced the event.
                    record.time = System.currentTimeMillis();
                    records.add(record);

                    LogUtil.info("EmbedHelper", "onEvent : " + eventName + ", extras:" + additional);
                }
                @Override
                public void onProfileSet(Map<String, Object> profiles) {
                    LogUtil.debug("EmbedHelper", "onProfileSet : " + profiles);
                }
                @Override
                public void onProfileSetOnce(Map<String, Object> profiles) {
                    LogUtil.debug("EmbedHelper", "onProfileSetOnce : " + profiles);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Set before EmbedSDK init, so the flag is already in place while init runs.
            EmbedLog.isLogEnable = isLogEnable;

            // init EmbedSDK
            EmbedSDK.getInstance().init(context);

            // MetaSec needs both values; a missing value only logs a message.
            if (!TextUtils.isEmpty(rangersAppId) && !TextUtils.isEmpty(metaSecLicense)) {
                // set up MetaSec
                MetaSecHelper.getInstance().init(context, rangersAppId, metaSecLicense, new MetaSecHelper.OnDeviceIDListener() {
                    @Override
                    public void onIdLoaded(String did, String installId) {
                        LogUtil.debug("EmbedHelper", "MetaSec onIdLoaded, did: " + did + ", installId: " + installId);
                    }
                });
            } else {
                LogUtil.debug("EmbedHelper", "RangersAppLogId or MetaSec License is empty");
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    /**
     * A null value means events are recorded and logged but not forwarded.
     */
    public static SimpleEventCallback callback;

    public static void setEventCallback(SimpleEventCallback callback) {
        EmbedHelper.callback = callback;
    }

    public static String getShuzilmSdkVersion() {
        try {
            return ShuzilmManager.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getGoEventSdkVersion() {
        try {
            return GoEventIo.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getEventIoSdkVersion() {
        try {
            return EventIoHolder.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getOpenUdidSdkVersion() {
        try {
            return OpenUDIDClient.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getImeiSdkVersion() {
        try {
            return CoreImei.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getOaidSdkVersion() {
        try {
            return CoreOaid.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getCrashlyticsSdkVersion() {
        try {
            return CrashlyticsController.getSdkVersion();
        } catch (Exception | Error e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The list is copied, so callers cannot change the stored log, but the EmbedRecord objects and
     * their extras maps are the same instances.
     */
    public static ArrayList<EmbedRecord> getRecords() {
        return new ArrayList<>(records);
    }

    /**
     * One logged event: the SDK event name, the additional map exactly as the SDK passed it, and
     * the time it was received.
     */
    public static final class EmbedRecord {
        public String name;
        public Map<String, Object> extras;
        public long time;
    }
}
