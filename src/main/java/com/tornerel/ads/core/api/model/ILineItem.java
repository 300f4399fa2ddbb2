package com.tornerel.ads.core.api.model;

import java.util.Map;

/**
 * A line item of an ad unit: one network's placement with its priority and eCPM.
 */
public interface ILineItem {
	String getNetworkSdkVersion();

	String getMediationVersion();

	String getId();

	String getName();

	AdType getAdType();

	BannerAdSize getBannerAdSize();

	int getBannerRefreshInterval();

	String getRWVVID();

	Network getNetwork();

	IAdUnit getAdUnit();

	Map<String, String> getServerExtras();

	String getNetworkAdUnitId();

	int getPriority();

	float getEcpm();

	/**
	 * The eCPM can change after parsing, so two calls to getEcpm may return different values.
	 */
	void updateEcpm(float ecpm);

	boolean isHeaderBidding();

	int getRequestTimeOut();

	int getHeaderBiddingTimeOut();

	void enableEventTrack(boolean enable);

	String getTId();

	SecondaryLineItem getSecondaryLineItem();
}
