/*
 * Tests AccountService against the server that SdkTestBase starts. Every sign-in style call must
 * leave exactly one user on the server and cache that user's id as the manager's advertiser id.
 * Lookups must find a signed-in user and must fail with a non-zero code and a message for an
 * unknown id. Profile updates must be stored on the server, and verify and info calls must fail
 * until a user exists.
 */
package com.prirato.base.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.prirato.base.PriraTo;
import com.prirato.base.bean.user.QttUserInfo;
import com.prirato.base.bean.user.ROXUserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class AccountServiceTest extends SdkTestBase {

    private final AccountService accounts = new AccountService();

    @Before
    public void start() {
        // JUnit runs the base class's @Before first, so init already sees the server address; the
        // start callback does nothing here.
        PriraTo.init(app, () -> { });
    }

    private String signIn() throws InterruptedException {
        Result<ROXUserInfo> result = new Result<>();
        accounts.login("name", "secret", "mail", result);
        // value() waits up to ten seconds and fails the test on an error answer, so signIn always
        // returns a real id.
        return result.value().getId();
    }

    @Test
    public void signInCallsAnswerAndKeepTheDevicesUser() throws Exception {
        List<Consumer<Result<ROXUserInfo>>> calls = List.of(
                r -> accounts.login("name", "secret", "mail", r),
                r -> accounts.register("name", "secret", "mail", r),
                r -> accounts.sendCode("name", r),
                r -> accounts.sendPhoneCode("5550100", r),
                r -> accounts.verifyCode("5550100", "1234", r),
                r -> accounts.bindPhone("name", "1234", r));
        for (Consumer<Result<ROXUserInfo>> call : calls) {
            // Clearing the cached id before each call shows that this call itself stores it.
            PriraToManager.getInstance().cachedAdvertiserId = null;
            Result<ROXUserInfo> result = new Result<>();
            call.accept(result);
            String id = result.value().getId();
            // The server must still hold exactly one user after every call, so all six calls
            // resolve to the same device user instead of adding new ones.
            assertEquals(Set.of(id), server.users.keySet());
            assertEquals(id, PriraToManager.getInstance().getCachedAdvertiserId());
        }
    }

    @Test
    public void lookupsFindTheUserAndFailForAnUnknownOne() throws Exception {
        String id = signIn();
        Result<ROXUserInfo> byId = new Result<>();
        Result<ROXUserInfo> current = new Result<>();
        Result<ROXUserInfo> unknown = new Result<>();
        accounts.fetchUserInfo(id, byId);
        accounts.fetchCurrentUser(current);
        accounts.fetchUserInfo("nobody", unknown);
        assertEquals(id, byId.value().getId());
        assertEquals(id, current.value().getId());
        // await is used here instead of value because a failure is expected; it must carry a
        // non-zero code and a non-empty message.
        assertNotEquals(0, unknown.await().code);
        assertFalse(TextUtils.isEmpty(unknown.message));
    }

    @Test
    public void updateUserStoresTheProfile() throws Exception {
        String id = signIn();
        Result<ROXUserInfo> result = new Result<>();
        accounts.updateUser("nick", "pic.png", "hello", result);
        assertEquals(id, result.value().getId());
        JSONObject user = server.users.get(id);
        // The keys are the server's stored field names; the test checks only that each value sent
        // arrives unchanged.
        assertEquals("nick", user.getString("AQcQNwYc"));
        assertEquals("pic.png", user.getString("EAANDDAMJhgA"));
        assertEquals("hello", user.getString("EAANDDAbMAwA"));
    }

    @Test
    public void tokenIsTheOneTheServerIssued() throws Exception {
        String id = signIn();
        Result<String> result = new Result<>();
        accounts.getToken(result);
        String token = result.value();
        // The token must be exactly the one the server keeps for this user id.
        assertEquals(server.tokens.get(id), token);
    }

    @Test
    public void verifyAndInfoAnswerOnlyAKnownDevice() throws Exception {
        Result<Boolean> unknown = new Result<>();
        Result<QttUserInfo> noInfo = new Result<>();
        accounts.verify("name", "secret", unknown);
        accounts.getQttInfo(noInfo);
        // Before any sign-in, both calls must fail with a non-zero code.
        assertNotEquals(0, unknown.await().code);
        assertNotEquals(0, noInfo.await().code);

        // Once a user exists, verify must answer true and the info must be non-null.
        signIn();
        Result<Boolean> known = new Result<>();
        Result<QttUserInfo> info = new Result<>();
        accounts.verify("name", "secret", known);
        accounts.getQttInfo(info);
        assertTrue(known.value());
        assertNotNull(info.value());
    }
}
