/*
 * Tests how one line item's JSON is parsed, either inside an ad unit through AdUnitHolder.fromJson
 * or alone through LineItemConfig.fromJson. They check the values read back: description, ad unit
 * id, header bidding, error time, and the timeouts the item takes from its ad unit. They also
 * check how eCPM falls back, the sort order and equality.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineItemConfigTest {

	/**
	 * Builds the smallest line item used here, on network 19. param goes inside network.param, and
	 * fields is appended after a comma at the top level, so every caller passes at least one
	 * field.
	 */
	private static LineItemConfig item(String param, String fields) throws Exception {
		return LineItemConfig.fromJson(new JSONObject("{\"name\":\"li\",\"ad_type\":1,"
				+ "\"network\":{\"id\":19,\"class\":\"c\",\"param\":{" + param + "}}," + fields + "}"));
	}

	@Test
	public void parsesLineItemsOfAnAdUnit() throws Exception {
		AdUnitHolder adUnit = AdUnitHolder.fromJson(new JSONObject("{\"id\":\"u1\",\"skip_ad_from\":2,\"skip_ad_to\":5,"
				+ "\"request_timeout\":3000,\"load_timeout\":4000,\"header_bidding_timeout\":500,\"banner_refresh_interval\":30,"
				+ "\"lineitems\":[{\"name\":\"gdt\",\"ad_type\":1,\"banner_size\":1,\"priority\":2,\"ecpm\":\"2.5\",\"lineitem_ecpm\":\"1.5\","
				+ "\"network\":{\"id\":19,\"class\":\"c\",\"param\":{\"header_bidding\":\" 1 \",\"pos_id\":\"p1\",\"interstitial_mode\":\"1\",\"content_type\":\"1\"}},"
				+ "\"imp_cap\":{\"count\":3,\"period\":60},\"request_error_time\":30}]}"));
		LineItemConfig item = adUnit.getLineItems().get(0);
		// The description is name, network label, priority, eCPM and ratio, then the raw param
		// JSON. eCPM shows 2.5 from "ecpm", not lineitem_ecpm, and ratio shows 0 when the JSON has
		// none.
		assertEquals("gdt(GDT): priority-2, eCPM-2.5, ratio-0, "
				+ "{\"header_bidding\":\" 1 \",\"pos_id\":\"p1\",\"interstitial_mode\":\"1\",\"content_type\":\"1\"}", item.getDescription());
		assertEquals("p1", item.getNetworkAdUnitId());
		// The header_bidding value " 1 " still counts as on, even with spaces around it.
		assertTrue(item.isHeaderBidding());
		assertTrue(item.isInterstitial());
		// request_error_time 30 comes back as 30000, scaled by a thousand.
		assertEquals(30000, item.getRequestErrorTime());
		// The item keeps the holder that parsed it, and the three timeouts below come from that ad
		// unit, not from the line item.
		assertSame(adUnit, item.getAdUnit());
		assertEquals(3000, item.getRequestTimeOut());
		assertEquals(4000, item.getLoadTimeOut());
		assertEquals(500, item.getHeaderBiddingTimeOut());
		String debug = item.toDebugString();
		// banner_size 1 prints as 300x250.
		assertTrue(debug, debug.contains(", bannerAdSize: 300x250, bannerAdRefreshInterval: 30,"));
		// Absent pace and cache print as null, and the ad unit's skip range 2..5 prints as "2 ==>
		// 5".
		assertTrue(debug, debug.endsWith(", ImpCap: [count: 3, period: 60], ImpPace: [null], ImpCache: [null], SkipAd: [2 ==> 5]"));
	}

	@Test
	public void missingEcpmAbortsTheParse() {
		// With no ecpm field the NumberFormatException escapes AdUnitHolder.fromJson, so the whole
		// ad unit fails rather than just that item.
		assertThrows(NumberFormatException.class, () -> AdUnitHolder.fromJson(
				new JSONObject("{\"lineitems\":[{\"name\":\"li\",\"network\":{\"id\":19}}]}")));
	}

	@Test
	public void ecpmFallsBackFromUpdatedToConfiguredToLineItem() throws Exception {
		// An "ecpm" of "0" is treated as unset, so getEcpm falls back to lineitem_ecpm, 1.5.
		LineItemConfig item = item("", "\"ecpm\":\"0\",\"lineitem_ecpm\":\"1.5\"");
		assertEquals(1.5f, item.getEcpm(), 0);
		item.updateEcpm(3f);
		assertEquals(3f, item.getEcpm(), 0);
		assertTrue(item.getDescription().contains("eCPM-3.0"));
		// Once the updated value is cleared, the value from setEcpm is reported, and the
		// description follows.
		item.resetUpdatedEcpm();
		item.setEcpm(2f);
		assertEquals(2f, item.getEcpm(), 0);
		assertTrue(item.getDescription().contains("eCPM-2.0"));
	}

	@Test
	public void sortsByPriorityThenHigherEcpm() throws Exception {
		LineItemConfig low = item("", "\"priority\":2,\"ecpm\":\"9\"");
		LineItemConfig cheap = item("", "\"priority\":1,\"ecpm\":\"1\"");
		LineItemConfig dear = item("", "\"priority\":1,\"ecpm\":\"5\"");
		List<LineItemConfig> items = new ArrayList<>(Arrays.asList(low, cheap, dear));
		// Sorting puts the lower priority number first, then the higher eCPM. The priority-2 item
		// with eCPM 9 still ends up last.
		Collections.sort(items);
		assertEquals(Arrays.asList(dear, cheap, low), items);
	}

	@Test
	public void headerBiddingItemsIgnoreEcpmInEquals() throws Exception {
		String bidder = "\"header_bidding\":1";
		// Here header_bidding is given as the number 1, not a string. Two bidders that differ only
		// in ecpm are equal, while two non-bidders that differ in ecpm are not.
		assertEquals(item(bidder, "\"ecpm\":\"1\""), item(bidder, "\"ecpm\":\"2\""));
		assertNotEquals(item("", "\"ecpm\":\"1\""), item("", "\"ecpm\":\"2\""));
	}
}
