package com.tornerel.ads.core.internal.adconfig.model.rule;

import org.json.JSONObject;

/**
 * The impression cap of a line item: at most count impressions in each period of seconds.
 */
public class ImpCap {
	private int count;
	private int period;

	public static ImpCap fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		ImpCap impCap = new ImpCap();
		// Absent keys read as 0 and can't be told apart from a configured 0.
		impCap.count = jsonObject.optInt("count");
		impCap.period = jsonObject.optInt("period");
		return impCap;
	}

	@Override
	public String toString() {
		return "count: " + count + ", period: " + period;
	}
}
