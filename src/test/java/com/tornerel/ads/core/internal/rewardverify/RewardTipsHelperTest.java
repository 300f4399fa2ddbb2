/*
 * Tests whether RewardTipsHelper decides to add a tip and where it puts it. The decision comes
 * from a TipsConfig white list and the network; for the three mediation networks tested, it comes
 * from the network that filled the ad line item. Style 1 puts a text view into the current
 * Kuaishou reward activity, and style 2 shows a toast that shows again within six seconds. The
 * lifecycle manager and the helper's listening start before the activity is built, so the helper
 * can learn of that activity.
 */
package com.tornerel.ads.core.internal.rewardverify;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.kwad.sdk.api.RewardVideoActivity;
import com.tornerel.ads.R;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.internal.adconfig.model.TipsConfig;
import com.tornerel.ads.core.internal.lifecycle.ActivityLifecycleManager;
import com.tornerel.ads.core.internal.lineitem.AdLineItem;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RewardTipsHelperTest {
    /**
     * This is the same singleton in every test, so any state it keeps carries over between tests.
     */
    private final RewardTipsHelper helper = RewardTipsHelper.getInstance();
    private Activity adActivity;

    @Before
    public void openAdActivity() {
        ActivityLifecycleManager.getInstance().init(RuntimeEnvironment.getApplication());
        helper.startListening();
        adActivity = Robolectric.buildActivity(RewardVideoActivity.class).setup().get();
    }

    /**
     * The white list mixes a number and a numeric string.
     */
    private static TipsConfig tips(int style) throws Exception {
        return TipsConfig.fromJson(new JSONObject("{\"white_list\":[37,\"19\"],\"style_id\":" + style + ",\"tips\":\"Watch to the end\"}"));
    }

    /**
     * The secondary line item records which network actually served an ad that came through
     * mediation.
     */
    private static AdLineItem filledBy(Network network) {
        AdLineItem adLineItem = new AdLineItem();
        adLineItem.setSecondaryLineItem(new SecondaryLineItem(network));
        return adLineItem;
    }

    /**
     * This gives null when no tip view has been added to the activity.
     */
    private TextView tip() {
        return adActivity.findViewById(R.id.reward_video_tip_desc);
    }

    @Test
    public void style1ShowsTheTipOverTheAdActivity() throws Exception {
        assertTrue(helper.checkNeedAddTips(Network.KUAISHOU, tips(1), null));
        helper.addRewardTips(Network.KUAISHOU, tips(1), null);
        assertEquals("Watch to the end", tip().getText().toString());
    }

    @Test
    public void style2ShowsTheToastTwice() throws Exception {
        // Style 2 shows one toast at once, and advancing the main looper six seconds brings a
        // second one. No tip view is added.
        helper.addRewardTips(Network.KUAISHOU, tips(2), null);
        assertEquals("Watch to the end", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(tip());
    }

    @Test
    public void mediationNetworksAreCheckedByTheNetworkThatFilled() throws Exception {
        // For mediation networks, the filling network decides: Kuaishou-filled gives true and
        // Sigmob-filled gives false. A line item with no secondary item gives false, as does
        // Sigmob asked directly.
        assertTrue(helper.checkNeedAddTips(Network.MOBRAIN, tips(1), filledBy(Network.KUAISHOU)));
        assertFalse(helper.checkNeedAddTips(Network.APPLOVIN_MAX, tips(1), filledBy(Network.SIGMOB)));
        assertFalse(helper.checkNeedAddTips(Network.MOPUB, tips(1), new AdLineItem()));
        assertFalse(helper.checkNeedAddTips(Network.SIGMOB, tips(1), null));
    }

    @Test
    public void tipShowsOnlyOverTheFillingNetworksActivity() throws Exception {
        // GDT adds nothing over the Kuaishou activity, but MOBRAIN filled by Kuaishou does add the
        // tip there.
        helper.addRewardTips(Network.GDT, tips(1), null);
        assertNull(tip());
        helper.addRewardTips(Network.MOBRAIN, tips(1), filledBy(Network.KUAISHOU));
        assertNotNull(tip());
    }
}
