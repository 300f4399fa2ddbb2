package com.tornerel.ads.core.internal.adconfig.model.rule;

import org.json.JSONObject;

/**
 * A rule of a line item's pdr list: its type and value.
 */
public class PdrRule {
	private String type;
	private String value;

	public static PdrRule fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		PdrRule pdrRule = new PdrRule();
		// Absent keys give an empty string, not null.
		pdrRule.type = jsonObject.optString("type");
		pdrRule.value = jsonObject.optString("value");
		return pdrRule;
	}

	@Override
	public String toString() {
		return "type: " + type + ", value: " + value;
	}
}
