/*
 * Builds an ad unit from its config JSON and copies the unit-level timeouts and banner refresh
 * interval into each parsed line item. Each item also gets a back reference to the unit, so an
 * item needs no lookup to reach these values.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import com.tornerel.ads.core.api.model.IAdUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An ad unit from the config: its id, skip range and line items, which it hands its timeouts and
 * banner refresh interval.
 */
public class AdUnitHolder implements IAdUnit {
	private String id;
	private int skipAdFrom;
	private int skipAdTo;
	private List<LineItemConfig> lineItems = new ArrayList<>();

	public static AdUnitHolder fromJson(JSONObject jsonObject) {
		AdUnitHolder adUnitHolder = new AdUnitHolder();
		// A null object gives an empty unit with a null id, zero skip bounds and no line items,
		// instead of a null.
		if (jsonObject != null) {
			adUnitHolder.id = jsonObject.optString("id");
			adUnitHolder.skipAdFrom = jsonObject.optInt("skip_ad_from");
			adUnitHolder.skipAdTo = jsonObject.optInt("skip_ad_to");
			JSONArray lineItemsJsonArray = jsonObject.optJSONArray("lineitems");
			if (lineItemsJsonArray != null) {
				for (int i = 0; i < lineItemsJsonArray.length(); i++) {
					LineItemConfig lineItemConfig = LineItemConfig.fromJson(lineItemsJsonArray.optJSONObject(i));
					lineItemConfig.adUnit = adUnitHolder;
					// These four values are read from the unit's object, not the item's, so every
					// item of one unit gets the same numbers. optInt gives 0 when a key is
					// missing.
					lineItemConfig.requestTimeOut = jsonObject.optInt("request_timeout");
					lineItemConfig.loadTimeOut = jsonObject.optInt("load_timeout");
					lineItemConfig.headerBiddingTimeOut = jsonObject.optInt("header_bidding_timeout");
					lineItemConfig.bannerRefreshInterval = jsonObject.optInt("banner_refresh_interval");
					adUnitHolder.lineItems.add(lineItemConfig);
				}
			}
		}
		return adUnitHolder;
	}

	public String getId() {
		return id;
	}

	public int getSkipAdFrom() {
		return skipAdFrom;
	}

	public int getSkipAdTo() {
		return skipAdTo;
	}

	public List<LineItemConfig> getLineItems() {
		return lineItems;
	}
}
