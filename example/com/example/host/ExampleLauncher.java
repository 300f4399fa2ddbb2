/*
 * Runs the host activity under Robolectric against three local servers. The SDK backend's address
 * is put into the app's manifest meta-data, a store referrer service is bound through the shadow,
 * and an HTTPS MockWebServer holds two queued answers. All of this is set up before buildActivity,
 * because onCreate starts the SDK calls that use them. After building the host and a reward video
 * activity, the test waits on the host's line latch while advancing the main looper, then shuts
 * the servers down.
 */
package com.example.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.elroto.installreferer.store.StoreReferrerService;
import com.kwad.sdk.api.RewardVideoActivity;
import com.prirato.base.server.BackendServer;
import com.prirato.base.utils.ConfHelper;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-ins on this machine, points the settings at them and runs ExampleActivity under
 * Robolectric: mvn -q -B test -Dtest=ExampleLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer backend = BackendServer.start();
        Bundle metaData = new Bundle();
        metaData.putString(ConfHelper.SERVER_ADDRESS, backend.getAddress());
        // The meta-data is set on the shadow's package info, which is where getApplicationInfo
        // with GET_META_DATA, as used in ConfHelper.initConfiguration, finds it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        // Installing the store package and mapping its service component to this binder means a
        // bind to that component receives the given referrer string.
        shadowOf(app.getPackageManager()).installPackage(StoreReferrerService.storePackage());
        shadowOf(app).setComponentNameAndServiceForBindService(StoreReferrerService.COMPONENT,
                StoreReferrerService.binder("utm_medium=organic&utm_source=store&pid=XY_int"));

        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        MockWebServer https = new MockWebServer();
        https.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory());
        // Answers are served in queue order: this text for the first request, then 50000 zero
        // bytes for the download.
        https.enqueue(new MockResponse.Builder().body("hello from the HTTPS server").build());
        https.enqueue(new MockResponse.Builder().body(new Buffer().write(new byte[50000])).build());
        // Port 0 lets the system pick a free port, which is read back through getPort below.
        https.start(InetAddress.getByName("127.0.0.1"), 0);

        Intent intent = new Intent(app, ExampleActivity.class)
                .putExtra(ExampleActivity.EXTRA_HTTPS_URL, "https://127.0.0.1:" + https.getPort() + "/");
        ExampleActivity host = Robolectric.buildActivity(ExampleActivity.class, intent).setup().get();
        Activity adActivity = Robolectric.buildActivity(RewardVideoActivity.class).setup().get();
        host.onRewardVideoShown(adActivity);
        // Each round waits up to 100 ms of real time for the latch, then advances the paused main
        // looper by 100 ms so that main-thread callbacks run. After 300 rounds, about 30 s of
        // waiting, it gives up and closes the servers anyway.
        for (int i = 0; i < 300 && !host.lines.await(100, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        https.close();
        backend.stop();
    }
}
