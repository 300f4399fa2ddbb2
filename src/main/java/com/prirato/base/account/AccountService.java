/*
 * Queues one task per account call on ThreadManager's single background thread, so tasks run one
 * at a time in the order the calls are made. Each task is given this service along with the
 * caller's arguments and callback. None of the methods waits or returns a result.
 */
package com.prirato.base.account;

import com.prirato.base.CommonCallback;
import com.prirato.base.bean.user.QttUserInfo;
import com.prirato.base.bean.user.ROXUserInfo;
import com.prirato.base.roxhttp.ThreadManager;

/**
 * The account calls: each one queues its task, whose answer reaches the callback on the SDK's
 * background thread. Call them after PriraTo.init.
 */
public class AccountService {

    /**
     * Keeps the signed-in user's id where the tasks read it.
     */
    public void setUserId(String userId) {
        // The id goes into the cachedAdvertiserId field of the PriraToManager singleton, state
        // that is shared with everything using that manager.
        PriraToManager.getInstance().cachedAdvertiserId = userId;
    }

    /**
     * Returns at once; the callback is held by the task until it runs.
     */
    public void login(String account, String password, String thirdPartyType, CommonCallback<ROXUserInfo> callback) {
        ThreadManager.getInstance().addTask(new LoginTask(this, account, password, thirdPartyType, callback));
    }

    public void register(String account, String password, String thirdPartyType, CommonCallback<ROXUserInfo> callback) {
        ThreadManager.getInstance().addTask(new RegisterTask(this, account, password, thirdPartyType, callback));
    }

    public void sendCode(String account, CommonCallback<ROXUserInfo> callback) {
        ThreadManager.getInstance().addTask(new SendCodeTask(this, account, callback));
    }

    public void sendPhoneCode(String phone, CommonCallback<ROXUserInfo> callback) {
        ThreadManager.getInstance().addTask(new SendPhoneCodeTask(this, phone, callback));
    }

    /**
     * The callback here takes a Boolean, unlike the ROXUserInfo that login and most of the other
     * calls answer with.
     */
    public void verify(String account, String password, CommonCallback<Boolean> callback) {
        ThreadManager.getInstance().addTask(new VerifyTask(this, account, password, callback));
    }

    public void verifyCode(String phone, String code, CommonCallback<ROXUserInfo> callback) {
        ThreadManager.getInstance().addTask(new VerifyCodeTask(this, phone, code, callback));
    }

    public void bindPhone(String accountId, String verifyCode, CommonCallback<ROXUserInfo> callback) {
        ThreadManager.getInstance().addTask(new BindPhoneTask(this, accountId, verifyCode, callback));
    }

    /**
     * getToken answers with a String and getQttInfo with a QttUserInfo.
     */
    public void getToken(CommonCallback<String> callback) {
        ThreadManager.getInstance().addTask(new TokenTask(this, callback));
    }

    public void getQttInfo(CommonCallback<QttUserInfo> callback) {
        ThreadManager.getInstance().addTask(new QttInfoTask(this, callback));
    }

    public void fetchCurrentUser(CommonCallback<ROXUserInfo> callback) {
        ThreadManager.getInstance().addTask(new FetchCurrentUserTask(this, callback));
    }

    public void fetchUserInfo(String userId, CommonCallback<ROXUserInfo> callback) {
        ThreadManager.getInstance().addTask(new FetchUserInfoTask(this, userId, callback));
    }

    public void updateUser(String nickname, String avatarUrl, String signature, CommonCallback<ROXUserInfo> callback) {
        ThreadManager.getInstance().addTask(new UpdateUserTask(this, nickname, avatarUrl, signature, callback));
    }
}
