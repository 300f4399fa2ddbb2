package com.tornerel.ads.core.api.model;

/**
 * The size of a banner line item, by its server id.
 */
public enum BannerAdSize {
	/**
	 * Ids start at 0 here, unlike AdType and Network, so 0 is a real size and not a missing one.
	 */
	BANNER_320_50(0, "320x50"),
	BANNER_300_250(1, "300x250");

	private final int id;
	private final String desc;

	BannerAdSize(int id, String desc) {
		this.id = id;
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Returns null for an unknown id, such as the -1 of a missing size.
	 */
	public static BannerAdSize getSize(int id) {
		for (BannerAdSize size : values()) {
			if (size.id == id) {
				return size;
			}
		}
		return null;
	}
}
