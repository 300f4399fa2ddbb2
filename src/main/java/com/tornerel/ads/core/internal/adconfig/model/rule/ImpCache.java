package com.tornerel.ads.core.internal.adconfig.model.rule;

import org.json.JSONObject;

/**
 * The ad cache of a line item: how many ads are kept and for how many seconds.
 */
public class ImpCache {
	private int count;
	private int expire;

	public static ImpCache fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		ImpCache impCache = new ImpCache();
		// Absent keys read as 0, so an empty object gives a cache with count 0 and expire 0.
		impCache.count = jsonObject.optInt("count");
		impCache.expire = jsonObject.optInt("expire");
		return impCache;
	}

	@Override
	public String toString() {
		return "count: " + count + ", expire: " + expire;
	}
}
