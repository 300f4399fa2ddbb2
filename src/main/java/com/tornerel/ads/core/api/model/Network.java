/*
 * Lists the ad networks with ids 1 to 58, each used exactly once and in declaration order,
 * together with their display names. fromId turns a server id back into its constant, and the
 * getters give the id and name.
 */
package com.tornerel.ads.core.api.model;

/**
 * The ad networks a line item can be served by, each with its server id and display name.
 */
public enum Network {
	ADCOLONY(1, "AdColony"),
	ADMOB(2, "AdMob"),
	APPLOVIN(3, "AppLovin"),
	CHARTBOOST(4, "Chartboost"),
	FACEBOOK(5, "Facebook"),
	IRON_SOURCE(6, "IronSource"),
	MOPUB(7, "MoPub"),
	UNITY(8, "Unity"),
	MARKETPLACE(9, "Marketplace"),
	FYBER(10, "Fyber"),
	INMOBI(11, "InMobi"),
	VUNGLE(12, "Vungle"),
	DFP(13, "DFP"),
	CREATIVE(14, "Creative"),
	DAP(15, "DAP"),
	BAIDU(16, "Baidu"),
	DISPLAYIO(17, "DisplayIO"),
	TOUTIAO(18, "Toutiao"),
	/**
	 * Id 19 is the network of the example line item in ExampleActivity.
	 */
	GDT(19, "GDT"),
	AMAZON(20, "Amazon"),
	FLURRY(21, "Flurry"),
	TAPJOY(22, "Tapjoy"),
	_360(23, "360"),
	XIAOMI(24, "Xiaomi"),
	_4399(25, "4399"),
	OPPO(26, "OPPO"),
	VIVO(27, "VIVO"),
	MINTEGRAL(28, "Mintegral"),
	NEND(29, "Nend"),
	ADGENERATION(30, "AdGeneration"),
	MAIO(31, "Maio"),
	ALIGAMES(32, "AliGames"),
	CRITEO(33, "Criteo"),
	ZHONGHUI_ADS(34, "ZhongHuiAds"),
	TMS(35, "TMS"),
	FIVE(36, "Five"),
	/**
	 * Id 37 is the one listed in ExampleActivity's tips white list.
	 */
	KUAISHOU(37, "Kuaishou"),
	IMOBILE(38, "i-mobile"),
	PANGLE(39, "Pangle"),
	SIGMOB(40, "Sigmob"),
	PREBID(41, "Prebid"),
	OUPENG(42, "Oupeng"),
	APPNEXUS(43, "AppNexus"),
	IFLY(44, "iFly"),
	TUIA(45, "Tuia"),
	YOUDAO(46, "Youdao"),
	APPLOVIN_MAX(47, "AppLovinMAX"),
	MOBRAIN(48, "Mobrain"),
	ALIBC(49, "AliBC"),
	QTT(50, "QTT"),
	LINKAI(51, "Linkai"),
	JAD(52, "JAD"),
	YKY(53, "YKY"),
	TOPON(54, "TopOn"),
	MEISHU(55, "Meishu"),
	TRADPLUS(56, "TradPlus"),
	SAN(57, "SAN"),
	MINT(58, "Mint");

	/**
	 * The server id that fromId compares against.
	 */
	private final int networkId;
	private final String networkName;

	Network(int networkId, String networkName) {
		this.networkId = networkId;
		this.networkName = networkName;
	}

	public int getNetworkId() {
		return networkId;
	}

	public String getNetworkName() {
		return networkName;
	}

	/**
	 * Returns null for an unknown id.
	 */
	public static Network fromId(int id) {
		// Scans values() in declaration order. Because the ids are unique, at most one constant
		// matches, and an id outside 1 to 58, such as 0 or 59, falls through to null.
		for (Network network : values()) {
			if (network.networkId == id) {
				return network;
			}
		}
		return null;
	}
}
