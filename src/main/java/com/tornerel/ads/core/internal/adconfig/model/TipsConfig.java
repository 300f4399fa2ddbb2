/*
 * Parses the reward tip config. A null object gives a null config; otherwise the white list, style
 * id and tip text are read, and missing keys fall back to org.json's defaults.
 */
package com.tornerel.ads.core.internal.adconfig.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reward tip: the ids of the networks it shows for, its style and its text.
 */
public class TipsConfig {
	private List<String> whiteList;
	private int styleId;
	private String tips;

	public static TipsConfig fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		TipsConfig tipsConfig = new TipsConfig();
		JSONArray whiteListJsonArray = jsonObject.optJSONArray("white_list");
		// Without a white_list array the list stays null, while an empty array gives an empty
		// list, so callers can tell the two apart.
		if (whiteListJsonArray != null) {
			tipsConfig.whiteList = new ArrayList<>();
			for (int i = 0; i < whiteListJsonArray.length(); i++) {
				tipsConfig.whiteList.add(whiteListJsonArray.optString(i));
			}
		}
		// A missing style_id reads as 0 and a missing tips key reads as an empty string.
		tipsConfig.styleId = jsonObject.optInt("style_id");
		tipsConfig.tips = jsonObject.optString("tips");
		return tipsConfig;
	}

	public List<String> getWhiteList() {
		return whiteList;
	}

	public int getStyleId() {
		return styleId;
	}

	public String getTips() {
		return tips;
	}
}
