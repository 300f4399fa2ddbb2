/*
 * Base for the account tests. Before each test a new BackendServer starts, its address goes into
 * the app's manifest metadata under ConfHelper's key, and the shared manager is dropped. After
 * each test the queued SDK tasks are drained before the server stops. Result turns a one-shot
 * callback into a value a test can wait for.
 */
package com.prirato.base.account;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.prirato.base.CommonCallback;
import com.prirato.base.roxhttp.ThreadManager;
import com.prirato.base.server.BackendServer;
import com.prirato.base.utils.ConfHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

/**
 * Starts the server stand-in, points the SDK's setting at it and forgets the SDK's state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected final Application app = RuntimeEnvironment.getApplication();
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start();
        setServerAddress(server.getAddress());
        // Dropping the static instance keeps a manager from an earlier test from carrying its
        // state into this one.
        PriraToManager.serviceInstance = null;
    }

    @After
    public void stopServer() throws Exception {
        // Draining first lets tasks still in the queue finish while the server is running.
        drain();
        server.stop();
    }

    protected void setServerAddress(String address) {
        Bundle metaData = new Bundle();
        metaData.putString(ConfHelper.SERVER_ADDRESS, address);
        // The whole metadata bundle is replaced, so only the server address key remains.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    /** Waits until the tasks queued so far have run. */
    protected static void drain() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        // Relies on tasks running in queue order: the latch task runs only after everything queued
        // before it.
        ThreadManager.getInstance().addTask(latch::countDown);
        // Fails the test if the queue does not reach the latch within ten seconds.
        assertTrue(latch.await(10, SECONDS));
    }

    /** Records the one answer of a call. */
    protected static class Result<T> implements CommonCallback<T> {
        private final CountDownLatch latch = new CountDownLatch(1);
        /**
         * These fields are package-visible so that tests read value, code, message and failed
         * directly.
         */
        T value;
        int code;
        String message;
        boolean failed;

        @Override
        public void onSuccess(T result) {
            value = result;
            latch.countDown();
        }

        @Override
        public void onFailed(int code, String message) {
            this.code = code;
            this.message = message;
            failed = true;
            latch.countDown();
        }

        /**
         * Fails the test when neither callback arrives within ten seconds. The latch also makes
         * the callback's field writes visible to the waiting thread.
         */
        Result<T> await() throws InterruptedException {
            assertTrue("no answer", latch.await(10, SECONDS));
            return this;
        }

        T value() throws InterruptedException {
            // The failure message carries the code and message from an error answer.
            assertFalse(code + " " + message, await().failed);
            return value;
        }
    }
}
