package com.tornerel.ads.core.api.model;

/**
 * The ad format of a line item, by its server id.
 */
public enum AdType {
	Banner(1, "Banner");

	private final int id;
	private final String name;

	AdType(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns null for an unknown id.
	 */
	public static AdType from(int id) {
		for (AdType adType : values()) {
			if (adType.id == id) {
				return adType;
			}
		}
		// Only id 1 matches, so any other id, 0 included, ends here and callers must handle null.
		return null;
	}
}
