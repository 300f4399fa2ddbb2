/*
 * Starts each SDK part from onCreate and prints one tagged line per answer, counting every printed
 * line down on a shared latch that the launcher waits on. Account calls are made only from
 * PriraTo.init's callback, once the SDK reports it has started. The install referrer is asked
 * twice, the second time from inside the first answer. Ad config parsing and the root and hook
 * checks run on the calling thread, while the two HTTPS calls run on a new thread so onCreate does
 * not wait for them. onRewardVideoShown is not called from here; the launcher calls it once an ad
 * activity exists.
 */
package com.example.host;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.elroto.installreferer.IntallRefererHelper;
import com.fenvitro.unified.sdk.embed.EmbedHelper;
import com.prirato.base.CommonCallback;
import com.prirato.base.PriraTo;
import com.prirato.base.account.AccountService;
import com.prirato.base.account.PriraToManager;
import com.prirato.base.bean.user.QttUserInfo;
import com.prirato.base.bean.user.ROXUserInfo;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.tornerel.ads.R;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.internal.adconfig.model.AdUnitHolder;
import com.tornerel.ads.core.internal.adconfig.model.LineItemConfig;
import com.tornerel.ads.core.internal.adconfig.model.TipsConfig;
import com.tornerel.ads.core.internal.lifecycle.ActivityLifecycleManager;
import com.tornerel.ads.core.internal.rewardverify.RewardTipsHelper;
import com.tornerel.ads.core.internal.utils.root.HookDetector;
import com.tornerel.ads.core.internal.utils.root.RootDetector;

import io.privonor.core.net.HttpClient;
import io.privonor.core.net.HttpRequest;
import io.privonor.core.net.HttpResponse;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host app's screen: it calls each SDK part's jobs once and prints one line per job.
 */
public class ExampleActivity extends Activity {

    /** The address of the HTTPS server that part E's calls go to. */
    public static final String EXTRA_HTTPS_URL = "https_url";

    /** Counts down once per printed line. */
    public final CountDownLatch lines = new CountDownLatch(27);

    /**
     * All output goes through here, so the latch drops by exactly one per printed line. Once the
     * latch reaches zero, further countDown calls do nothing, so extra lines do no harm.
     */
    private void print(String line) {
        System.out.println(line);
        lines.countDown();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helper singletons are set up before the SDK starts and before the launcher later
        // calls onRewardVideoShown.
        ActivityLifecycleManager.getInstance().init(getApplication());
        RewardTipsHelper.getInstance().startListening();
        // The account calls are made inside this callback because AccountService expects them
        // after PriraTo.init. The device id printed is whichever one the manager has cached when
        // the callback runs.
        PriraTo.init(this, () -> {
            print("A  PriraTo.init: started, device id " + PriraToManager.getInstance().getCachedDeviceId());
            callAccounts();
        });
        // The second request is made only from the first one's answer, so the two calls never
        // overlap and their lines come in this order.
        IntallRefererHelper.initInstallReferer(this, (isOrganic, source) -> {
            print("B  initInstallReferer (store): organic " + isOrganic + ", source " + source);
            IntallRefererHelper.initInstallReferer(this, (organic, stored) ->
                    print("B  initInstallReferer (stored values): organic " + organic + ", source " + stored));
        });
        callEmbed();
        // A malformed config throws JSONException, and the catch still prints one D line, so the
        // latch falls by one on either path.
        try {
            parseLineItem();
        } catch (JSONException e) {
            print("D  LineItemConfig: " + e);
        }
        print("D  RootDetector.isRooted: " + RootDetector.isRooted());
        print("D  HookDetector.isHooked: " + HookDetector.isHooked(this));
        // The launcher sets this extra to the local HTTPS server's base address, which ends with
        // "/" so that paths can be appended directly.
        String httpsUrl = getIntent().getStringExtra(EXTRA_HTTPS_URL);
        // The requests run off the main thread, so onCreate returns at once and their two E lines
        // arrive later.
        new Thread(() -> callHttps(httpsUrl)).start();
    }

    private void callAccounts() {
        // Each call gets its own Printed callback labelled with the job, so each answer, whether
        // success or failure, prints one line under that label. The first two calls go through the
        // manager and the rest through one AccountService.
        PriraToManager manager = PriraToManager.getInstance();
        manager.reportEvent("app_open", 1, new Printed<>("A  reportEvent"));
        manager.fetchData("profile-token", new Printed<>("A  fetchData"));
        AccountService accounts = new AccountService();
        accounts.login("alice@example.com", "secret", "email", new Printed<>("A  login"));
        accounts.register("alice@example.com", "secret", "email", new Printed<>("A  register"));
        accounts.sendCode("alice@example.com", new Printed<>("A  sendCode"));
        accounts.sendPhoneCode("5550100", new Printed<>("A  sendPhoneCode"));
        accounts.verify("alice@example.com", "secret", new Printed<>("A  verify"));
        accounts.verifyCode("5550100", "1234", new Printed<>("A  verifyCode"));
        accounts.bindPhone("5550100", "1234", new Printed<>("A  bindPhone"));
        accounts.getToken(new Printed<>("A  getToken"));
        accounts.getQttInfo(new Printed<>("A  getQttInfo"));
        accounts.fetchCurrentUser(new Printed<>("A  fetchCurrentUser"));
        accounts.fetchUserInfo("", new Printed<>("A  fetchUserInfo (empty id: the cached one)"));
        accounts.updateUser("Alice", "https://example.com/a.png", "hello", new Printed<>("A  updateUser"));
    }

    private void callEmbed() {
        // The event callback is registered before initEmbed and the two onEvent calls, so any
        // event they raise can already be heard and printed.
        EmbedHelper.setEventCallback((name, extras) -> print("C  event heard: " + name + " " + extras));
        EmbedHelper.initEmbed(this, "example-app", "example-licence", true);
        EventIoHolder.onEvent("level_up", Collections.singletonMap("level", 2));
        EventIoHolder.onEvent("purchase", Collections.singletonMap("item", "sword"));
        // This expects at least one record by now, from the two events above. getRecords is read
        // twice: once for the count and once for the first record's name.
        print("C  getRecords: " + EmbedHelper.getRecords().size() + " records, first " + EmbedHelper.getRecords().get(0).name);
        print("C  versions: embed " + EmbedHelper.getEmbedSdkVersion() + ", event io " + EmbedHelper.getEventIoSdkVersion()
                + ", go event " + EmbedHelper.getGoEventSdkVersion() + ", shuzilm " + EmbedHelper.getShuzilmSdkVersion()
                + ", openudid " + EmbedHelper.getOpenUdidSdkVersion() + ", imei " + EmbedHelper.getImeiSdkVersion()
                + ", oaid " + EmbedHelper.getOaidSdkVersion() + ", crashlytics " + EmbedHelper.getCrashlyticsSdkVersion());
    }

    private void parseLineItem() throws JSONException {
        // The line item uses network id 19, which is GDT in Network's table, and it gives its
        // network extras as string values.
        AdUnitHolder adUnit = AdUnitHolder.fromJson(new JSONObject("{\"id\":\"unit-1\",\"request_timeout\":3000,"
                + "\"lineitems\":[{\"name\":\"reward\",\"ad_type\":1,\"ecpm\":\"2.5\",\"network\":{\"id\":19,\"class\":\"c\","
                + "\"param\":{\"header_bidding\":\"1\",\"pos_id\":\"pos-7\",\"interstitial_mode\":\"1\",\"content_type\":\"1\"}}}]}"));
        LineItemConfig lineItem = adUnit.getLineItems().get(0);
        print("D  LineItemConfig: " + lineItem.getDescription() + " | ad unit id " + lineItem.getNetworkAdUnitId()
                + ", interstitial " + lineItem.isInterstitial() + ", header bidding " + lineItem.isHeaderBidding()
                + ", request timeout " + lineItem.getRequestTimeOut());
    }

    /**
     * The ad network's reward video is on screen: add the tip over it.
     */
    public void onRewardVideoShown(Activity adActivity) throws JSONException {
        // The white list holds 37, which is Kuaishou's id in Network, the same network passed to
        // the helper below.
        TipsConfig tips = TipsConfig.fromJson(new JSONObject("{\"white_list\":[37],\"style_id\":1,\"tips\":\"Watch to the end for 50 coins\"}"));
        RewardTipsHelper helper = RewardTipsHelper.getInstance();
        // The tip is added only when the helper reports that this network and config need one;
        // null is passed as the third argument both times.
        if (helper.checkNeedAddTips(Network.KUAISHOU, tips, null)) {
            helper.addRewardTips(Network.KUAISHOU, tips, null);
        }
        // The view is looked up in the ad activity. When it is absent, the line still prints with
        // "no tip", so reaching this point always counts one line.
        TextView tip = adActivity.findViewById(R.id.reward_video_tip_desc);
        print("D  addRewardTips over " + adActivity.getClass().getName() + ": " + (tip == null ? "no tip" : tip.getText()));
    }

    private void callHttps(String url) {
        HttpRequest request = new HttpRequest();
        request.url = url + "greeting";
        request.params = Collections.singletonMap("name", "host app");
        try {
            HttpResponse response = HttpClient.execute(request);
            print("E  HttpClient.execute: " + response.status + " " + response.body);
            // A fresh request is built for the download, so the first request's params map does
            // not carry over.
            request = new HttpRequest();
            request.url = url + "file";
            File dir = new File(getCacheDir(), "downloads");
            // A lambda can capture only effectively final locals, so the last progress and total
            // are kept in this two-slot array and read after download returns.
            final int[] last = new int[2];
            response = HttpClient.download(request, dir.getPath(), "data.bin", (progress, total) -> {
                last[0] = progress;
                last[1] = total;
            });
            // The size is read back from the file on disk, not from the response. With the
            // launcher's 50000-byte body, a full download gives 50000.
            print("E  HttpClient.download: " + response.status + ", wrote " + new File(dir, "data.bin").length()
                    + " bytes, last progress " + last[0] + "/" + last[1]);
        } catch (Exception e) {
            print("E  HttpClient: " + e);
        }
    }

    /** Prints the one answer of an SDK call. */
    private class Printed<T> implements CommonCallback<T> {
        /**
         * The label printed in front of every answer to this call.
         */
        private final String job;

        Printed(String job) {
            this.job = job;
        }

        @Override
        public void onSuccess(T result) {
            // A ROXUserInfo prints as its id and a QttUserInfo as fixed text. Anything else prints
            // by string conversion, so a null result prints "null".
            print(job + ": " + (result instanceof ROXUserInfo ? "user " + ((ROXUserInfo) result).getId()
                    : result instanceof QttUserInfo ? "user info received" : result));
        }

        @Override
        public void onFailed(int code, String message) {
            // A failure prints its code and message under the same label, so each answer gives one
            // line whichever way it goes.
            print(job + ": failed " + code + " " + message);
        }
    }
}
