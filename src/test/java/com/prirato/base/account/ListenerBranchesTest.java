/*
 * Drives each request listener directly, without a server. answer wraps a Result as the callback,
 * hands the listener a body through onSuccess (or, for null, a 500 through onFail) and returns the
 * Result. The account listeners must pass the server's error code and message through and report
 * fixed local codes for an empty body, unparseable JSON, no answer and the NO_USER body. The send
 * and data listeners report -1 for anything they cannot use.
 */
package com.prirato.base.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prirato.base.CommonCallback;
import com.prirato.base.roxhttp.JsonRequestHelper.OnRequestListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Function;

/**
 * Each listener's answer to the server's error code, an empty, unreadable or user-less answer,
 * and no answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenerBranchesTest {

    /**
     * A body that the listeners must read as code 7 with the message "refused".
     */
    private static final String ERROR = "{\"EQYHDQ==\":7,\"HxoE\":\"refused\"}";
    /**
     * A body with code 0 and no payload, so a listener that needs one finds none.
     */
    private static final String NO_USER = "{\"EQYHDQ==\":0}";

    private final AccountService accounts = new AccountService();

    private static <T> SdkTestBase.Result<T> answer(Function<CommonCallback, OnRequestListener> listener, String body) {
        SdkTestBase.Result<T> result = new SdkTestBase.Result<>();
        OnRequestListener target = listener.apply(result);
        if (body == null) {
            // The status passed is 500, yet the expected code is 5900, so the listener reports its
            // own code, not the HTTP status.
            target.onFail(500);
        } else {
            target.onSuccess(body);
        }
        return result;
    }

    private static void assertFailure(Function<CommonCallback, OnRequestListener> listener, String body, int code) {
        SdkTestBase.Result<Object> result = answer(listener, body);
        assertTrue(body, result.failed);
        // The body also serves as the assertion message, so a failure names the case that broke.
        assertEquals(body, code, result.code);
    }

    @Test
    public void accountListenersReportEachFailure() {
        List<Function<CommonCallback, OnRequestListener>> listeners = List.of(
                cb -> new LoginListener(new LoginTask(accounts, "name", "secret", "mail", cb)),
                cb -> new RegisterListener(new RegisterTask(accounts, "name", "secret", "mail", cb)),
                cb -> new SendAccountCodeListener(new SendCodeTask(accounts, "name", cb)),
                cb -> new SendCodeListener(new SendPhoneCodeTask(accounts, "5550100", cb)),
                cb -> new VerifyCodeListener(new VerifyCodeTask(accounts, "5550100", "1234", cb)),
                cb -> new BindListener(new BindPhoneTask(accounts, "name", "1234", cb)),
                cb -> new QttInfoListener(new QttInfoTask(accounts, cb)),
                cb -> new FetchCurrentUserListener(new FetchCurrentUserTask(accounts, cb)),
                cb -> new FetchUserInfoListener(new FetchUserInfoTask(accounts, "u1", cb)),
                cb -> new UpdateUserListener(new UpdateUserTask(accounts, "nick", "pic.png", "hello", cb)),
                cb -> new TokenListener(new TokenTask(accounts, cb)),
                cb -> new BooleanResultListener(new VerifyTask(accounts, "name", "secret", cb)));
        for (Function<CommonCallback, OnRequestListener> listener : listeners) {
            assertEquals("refused", answer(listener, ERROR).message);
            assertFailure(listener, ERROR, 7);
            // Each listener must give 5912 for an empty body, 5911 for broken JSON and 5900 for no
            // answer.
            assertFailure(listener, "", 5912);
            assertFailure(listener, "{", 5911);
            assertFailure(listener, null, 5900);
        }
        // Each of the first ten listeners needs a user in the answer, so the bare success body
        // must give 5910.
        for (Function<CommonCallback, OnRequestListener> listener : listeners.subList(0, 10)) {
            assertFailure(listener, NO_USER, 5910);
        }
        // For the token listener the nested object must hold data too; an empty one still gives
        // 5910.
        assertFailure(listeners.get(10), "{\"EQYHDQ==\":0,\"FggXCQ==\":{}}", 5910);
        // The verify listener must treat the bare success body as a true result.
        assertEquals(true, answer(listeners.get(11), NO_USER).value);
    }

    @Test
    public void sendAndDataListenersReportTheServersCode() {
        // A fresh manager is enough here, because no server or shared state is involved.
        PriraToManager manager = new PriraToManager();
        List<Function<CommonCallback, OnRequestListener>> listeners = List.of(
                cb -> new RetryCallbackListener(manager, "{}", "key", cb),
                cb -> new DataCallbackListener(manager, cb));
        for (Function<CommonCallback, OnRequestListener> listener : listeners) {
            assertEquals("refused", answer(listener, ERROR).message);
            assertFailure(listener, ERROR, 7);
            // Unparseable JSON must give -1 from both listeners, and the data listener must also
            // give -1 for a success body with no data.
            assertFailure(listener, "{", -1);
        }
        assertFailure(listeners.get(1), NO_USER, -1);
    }
}
