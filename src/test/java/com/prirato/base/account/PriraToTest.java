/*
 * Tests PriraTo.init and the manager's reporting against the test server; start runs init, drains
 * the task queue and returns the shared manager. The tests cover how often the start callback
 * fires and whether the device id survives a new init, event reports, the retry count kept per
 * hashed payload, data upload and its rejection of an empty value, and an empty server address
 * that must send nothing.
 */
package com.prirato.base.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.prirato.base.PriraTo;
import com.prirato.base.utils.ConfHelper;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PriraToTest extends SdkTestBase {

    private final AtomicInteger started = new AtomicInteger();

    private PriraToManager start() throws InterruptedException {
        PriraTo.init(app, started::incrementAndGet);
        drain();
        return PriraToManager.getInstance();
    }

    @Test
    public void startReportsOnceAndKeepsTheDeviceId() throws Exception {
        String deviceId = start().getCachedDeviceId();
        assertEquals(1, started.get());
        assertFalse(TextUtils.isEmpty(deviceId));

        // Clearing the shared instance makes the next init build a new manager, which must still
        // return the stored device id.
        PriraToManager.serviceInstance = null;
        PriraTo.init(app, started::incrementAndGet);
        // The count reaches 2 during init itself, before any draining, and draining must not add
        // another call.
        assertEquals("initSdk reports a start with cached values", 2, started.get());
        drain();
        assertEquals(2, started.get());
        assertEquals(deviceId, PriraToManager.getInstance().getCachedDeviceId());
    }

    @Test
    public void reportEventReachesTheServer() throws Exception {
        PriraToManager manager = start();
        Result<Boolean> result = new Result<>();
        manager.reportEvent("open", 1, result);
        assertEquals(true, result.value());
        assertEquals(manager.getCachedDeviceId(), server.events.get(0).getString("device_id"));
        // A successful send must leave no retry count behind.
        assertTrue("a success clears the count", manager.retryCounts.isEmpty());
    }

    @Test
    public void failedSendIsRetriedUntilItsCountPassesTwo() throws Exception {
        PriraToManager manager = start();
        // Every send to a path the server lacks fails; initConfiguration is called again so the
        // new address is picked up.
        setServerAddress(server.getAddress() + "missing/");
        ConfHelper.initConfiguration(app);
        manager.sendWithRetryCallback("{}", new Result<>());
        // The payload is retried and then dropped, so afterwards no count remains for it.
        assertTrue("dropped after the retries", manager.retryCounts.isEmpty());

        // With its count already at 2, the next failure goes past the limit: the callback gets -1
        // and the count is removed.
        manager.retryCounts.put(DeviceInfo.hash("{}"), 2);
        Result<Boolean> result = new Result<>();
        manager.sendWithRetryCallback("{}", result);
        assertEquals(-1, result.await().code);
        assertTrue(manager.retryCounts.isEmpty());
    }

    @Test
    public void fetchDataUploadsTheValueAndAnswersIt() throws Exception {
        PriraToManager manager = start();
        Result<String> result = new Result<>();
        manager.fetchData("value", result);
        assertEquals("value", result.value());
        assertEquals(List.of("value"), server.uploads);

        Result<String> empty = new Result<>();
        manager.fetchData("", empty);
        // An empty value is refused with 5901.
        assertEquals(5901, empty.await().code);
    }

    @Test
    public void emptyServerAddressSendsNothing() throws Exception {
        setServerAddress("");
        PriraToManager manager = start();
        Result<String> data = new Result<>();
        manager.fetchData("value", data);
        assertEquals(5901, data.await().code);
        manager.reportEvent("open", 1, new Result<>());
        drain();
        // With no address, no event reaches the server and no retry count is kept.
        assertTrue(server.events.isEmpty());
        assertTrue(manager.retryCounts.isEmpty());
    }
}
