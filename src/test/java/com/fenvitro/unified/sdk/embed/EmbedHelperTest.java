/*
 * Robolectric tests of EmbedHelper. Events pushed through EventIoHolder.onEvent must reach the
 * callback set on EmbedHelper in order and be kept as timestamped records, and each version getter
 * must match its SDK's own. An id request whose answer is logged under the EmbedHelper tag must
 * run only when both an app id and a licence are given. The holder's callback list, the helper's
 * records and its callback are static, so setUp clears all three before each test.
 */
package com.fenvitro.unified.sdk.embed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.headspring.goevent.openapi.GoEventIo;
import com.satori.sdk.io.event.core.openapi.EventIoHolder;
import com.satori.sdk.io.event.crashlytics.CrashlyticsController;
import com.satori.sdk.io.event.imei.CoreImei;
import com.satori.sdk.io.event.oaid.CoreOaid;
import com.satori.sdk.io.event.openudid.OpenUDIDClient;
import com.satori.shuzilm.ShuzilmManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import we.studio.embed.EmbedSDK;

@RunWith(RobolectricTestRunner.class)
public class EmbedHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The callbacks field is private and static (it is read with a null target), so reflection
        // is the only way to empty it. Otherwise callbacks registered by earlier tests would stay
        // in place.
        Field callbacks = EventIoHolder.class.getDeclaredField("callbacks");
        callbacks.setAccessible(true);
        ((List<?>) callbacks.get(null)).clear();
        EmbedHelper.records.clear();
        EmbedHelper.setEventCallback(null);
    }

    /**
     * Looks in Robolectric's captured log for a line under the EmbedHelper tag whose message
     * starts with the expected prefix.
     */
    private boolean metaSecAnswered() {
        return ShadowLog.getLogsForTag("EmbedHelper").stream().anyMatch(l -> l.msg.startsWith("MetaSec onIdLoaded"));
    }

    @Test
    public void recordedEventsReachTheCallbackAndTheRecordsInOrder() {
        EmbedHelper.setEventCallback((name, extras) -> heard.add(name));
        EmbedHelper.initEmbed(context, "app-id", "licence", true);
        // The same map instance is checked later with assertSame, so a record must keep the
        // reference it was given.
        Map<String, Object> extras = Collections.singletonMap("level", 3);
        EventIoHolder.onEvent("first", extras);
        EventIoHolder.onEvent("second", null);

        assertEquals(Arrays.asList("first", "second"), heard);
        List<EmbedHelper.EmbedRecord> records = EmbedHelper.getRecords();
        assertEquals(2, records.size());
        assertEquals("first", records.get(0).name);
        assertSame(extras, records.get(0).extras);
        assertEquals("second", records.get(1).name);
        // Times must be positive and must not decrease in event order.
        assertTrue(records.get(0).time > 0 && records.get(0).time <= records.get(1).time);
        // With both an app id and a licence given, the id request's answer must appear in the log.
        assertTrue(metaSecAnswered());
    }

    @Test
    public void versionCallsAnswerEachSdksVersion() {
        assertEquals(EmbedSDK.getSdkVersion(), EmbedHelper.getEmbedSdkVersion());
        assertEquals(ShuzilmManager.getSdkVersion(), EmbedHelper.getShuzilmSdkVersion());
        assertEquals(GoEventIo.getSdkVersion(), EmbedHelper.getGoEventSdkVersion());
        assertEquals(EventIoHolder.getSdkVersion(), EmbedHelper.getEventIoSdkVersion());
        assertEquals(OpenUDIDClient.getSdkVersion(), EmbedHelper.getOpenUdidSdkVersion());
        assertEquals(CoreImei.getSdkVersion(), EmbedHelper.getImeiSdkVersion());
        assertEquals(CoreOaid.getSdkVersion(), EmbedHelper.getOaidSdkVersion());
        assertEquals(CrashlyticsController.getSdkVersion(), EmbedHelper.getCrashlyticsSdkVersion());
    }

    @Test
    public void metaSecNeedsBothAppIdAndLicence() {
        // An empty licence and a null app id must each skip the request, so nothing is logged.
        EmbedHelper.initEmbed(context, "app-id", "", false);
        EmbedHelper.initEmbed(context, null, "licence", false);
        assertFalse(metaSecAnswered());
    }

    @Test
    public void callbackSetAfterInitHearsTheNextEvent() {
        EmbedHelper.initEmbed(context, null, null, false);
        // This event is sent while the callback is still null, so it must not reach the list of
        // heard names.
        EventIoHolder.onEvent("before", null);
        EmbedHelper.setEventCallback((name, extras) -> heard.add(name));
        EventIoHolder.onEvent("after", null);
        assertEquals(Collections.singletonList("after"), heard);
    }

    @Test
    public void getRecordsIsACopy() {
        EmbedHelper.initEmbed(context, null, null, false);
        EventIoHolder.onEvent("first", null);
        List<EmbedHelper.EmbedRecord> copy = EmbedHelper.getRecords();
        EventIoHolder.onEvent("second", null);
        // The copy keeps its single entry after a later event, and clearing it leaves the helper's
        // two records in place, so getRecords returns a new list.
        assertEquals(1, copy.size());
        copy.clear();
        assertEquals(2, EmbedHelper.getRecords().size());
    }
}
