package com.tornerel.ads.core.internal.adconfig.model.rule;

import org.json.JSONObject;

/**
 * The impression pace of a line item: the least seconds between two impressions.
 */
public class ImpPace {
	private int interval;

	public static ImpPace fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		ImpPace impPace = new ImpPace();
		// A missing interval reads as 0, the same as an explicit 0.
		impPace.interval = jsonObject.optInt("interval");
		return impPace;
	}

	@Override
	public String toString() {
		return "interval: " + interval;
	}
}
