package com.tornerel.ads.core.internal.rewardverify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tornerel.ads.R;
import com.tornerel.ads.core.api.ad.lifecycle.SimpleLifecycleListener;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.api.utils.ScreenUtil;
import com.tornerel.ads.core.internal.adconfig.model.TipsConfig;
import com.tornerel.ads.core.internal.lifecycle.ActivityLifecycleManager;
import com.tornerel.ads.core.internal.lineitem.AdLineItem;

import java.lang.ref.WeakReference;

public class RewardTipsHelper {

    private static final String TAG = "RewardTipsHelper";

    private static RewardTipsHelper instance;

    private WeakReference<Activity> activityRef;

    private RewardTipsHelper() {

    }

    public static RewardTipsHelper getInstance() {
        if (instance == null) {
            synchronized (RewardTipsHelper.class) {
                if (instance == null) {
                    instance = new RewardTipsHelper();
                }
            }
        }
        return instance;
    }

    public void startListening() {
        LogUtil.d(TAG, "Start listening activity.");
        ActivityLifecycleManager.getInstance().addListener(lifecycleListener);
    }

    private SimpleLifecycleListener lifecycleListener = new SimpleLifecycleListener() {

        @Override
        public void onCreate(Activity activity) {
            activityRef = new WeakReference<>(activity);
            LogUtil.d(TAG, "CurrentActivity is : " + activityRef.get().getClass().getName());
        }
    };

    public boolean checkNeedAddTips(Network lineItemNetwork, TipsConfig tipsConfig, AdLineItem adLineItem) {
        boolean result = false;
        try {
            if (tipsConfig == null || tipsConfig.getWhiteList() == null || tipsConfig.getStyleId() == 0) {
                LogUtil.e(TAG, "TipsConfig is null or White list is null or style id error.");
                return false;
            }
            LogUtil.d(TAG, "CheckNeedAddTips : " + lineItemNetwork + ", white_list is : " + tipsConfig.getWhiteList());

            if (lineItemNetwork == Network.MOBRAIN || lineItemNetwork == Network.APPLOVIN_MAX || lineItemNetwork == Network.MOPUB) {
                SecondaryLineItem secondaryLineItem = adLineItem.getSecondaryLineItem();
                if (secondaryLineItem == null || secondaryLineItem.getNetwork() == null) {
                    return false;
                }
                result = tipsConfig.getWhiteList().contains(String.valueOf(adLineItem.getSecondaryLineItem().getNetwork().getNetworkId()));
            } else {
                result = tipsConfig.getWhiteList().contains(String.valueOf(lineItemNetwork.getNetworkId()));
            }
        } catch (Exception | Error e) {
            LogUtil.e(TAG, "checkNeedAddTips Fail");
        }

        return result;
    }

    public void addRewardTips(Network lineItemNetwork, TipsConfig tipsConfig, AdLineItem adLineItem) {
        try {
            LogUtil.d(TAG, "Start add reward tips, style id is : " + tipsConfig.getStyleId());
            Network mediationLineItemNetwork = null;
            String activityClassName;
            boolean netWorkAdd = false;
            boolean packageNameAdd = false;

            if (lineItemNetwork == Network.MOBRAIN || lineItemNetwork == Network.APPLOVIN_MAX || lineItemNetwork == Network.MOPUB) {
                mediationLineItemNetwork = adLineItem.getSecondaryLineItem().getNetwork();
            } else {
                mediationLineItemNetwork = lineItemNetwork;
            }

            activityClassName = activityRef.get().getClass().getName();

            switch (mediationLineItemNetwork) {
                case TOUTIAO:
                    netWorkAdd = true;

                    if (activityClassName.startsWith("com.bytedance.sdk.openadsdk")) {
                        packageNameAdd = true;
                    }
                    break;
                case GDT:
                    netWorkAdd = true;

                    if (activityClassName.startsWith("com.qq.e.ads")) {
                        packageNameAdd = true;
                    }
                    break;
                case KUAISHOU:
                    netWorkAdd = true;

                    if (activityClassName.startsWith("com.kwad.sdk.api")) {
                        packageNameAdd = true;
                    }
                    break;
                case BAIDU:
                    netWorkAdd = true;

                    if (activityClassName.startsWith("com.baidu.mobads.sdk"))
                        packageNameAdd = true;
                    break;
                case UNITY:
                    netWorkAdd = true;

                    if (activityClassName.startsWith("com.unity3d.services.ads"))
                        packageNameAdd = true;
                    break;
                case MINTEGRAL:
                    netWorkAdd = true;

                    if (activityClassName.startsWith("com.mbridge.msdk.reward"))
                        packageNameAdd = true;
                    break;
                case YKY:
                    netWorkAdd = true;

                    if (activityClassName.startsWith("com.tencent.klevin.ads"))
                        packageNameAdd = true;
                    break;
                case SIGMOB:
                    netWorkAdd = true;

                    if (activityClassName.startsWith("com.sigmob.sdk"))
                        packageNameAdd = true;
                    break;
                case SAN:
                    netWorkAdd = true;

                    if (activityClassName.startsWith("com.san.")
                            || activityClassName.startsWith("san."))
                        packageNameAdd = true;
                    break;

                default:
                    LogUtil.d(TAG, "UnSupport netWork or packageName is error.");
                    break;

            }
            if (netWorkAdd && packageNameAdd) {
                LogUtil.d(TAG, "Support add rewardAd tip.");
                showTips(tipsConfig);
            }
        } catch (Exception | Error e) {
            LogUtil.e(TAG, "addRewardTips Fail");
        }
    }

    /**
     * 按样式展示 tips：样式 1 添加自定义布局，样式 2 显示两次 Toast
     */
    private void showTips(TipsConfig tipsConfig) {
        switch (tipsConfig.getStyleId()) {
            case 1:
                addCustomView(tipsConfig);
                break;
            case 2:
                final Toast toast = Toast.makeText(activityRef.get(), tipsConfig.getTips(), Toast.LENGTH_LONG);
                toast.show();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toast.show();
                    }
                }, 6000);
                break;
            default:
                LogUtil.d(TAG, "Unsupported ad style");
                break;
        }
    }

    /**
     * 添加 tips 布局
     */
    private void addCustomView(TipsConfig tipsConfig) {
        LogUtil.d(TAG, "addCustomView.");
        ViewGroup rootView = activityRef.get().getWindow().getDecorView().findViewById(android.R.id.content);

        ViewGroup tipView = (ViewGroup) LayoutInflater.from(activityRef.get()).inflate(R.layout.rewardvideoad_tip, null);
        if (!TextUtils.isEmpty(tipsConfig.getTips())) {
            TextView tipsDesc = tipView.findViewById(R.id.reward_video_tip_desc);
            tipsDesc.setText(tipsConfig.getTips());
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ScreenUtil.getScreenHeight(activityRef.get()) / 5, 0, 0);
        rootView.addView(tipView, layoutParams);
    }
}
