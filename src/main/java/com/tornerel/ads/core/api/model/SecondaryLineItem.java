package com.tornerel.ads.core.api.model;

/**
 * The line item of a mediation network that filled an ad.
 */
public class SecondaryLineItem {
	private final Network network;

	/**
	 * The network is kept as given, so a null stays null.
	 */
	public SecondaryLineItem(Network network) {
		this.network = network;
	}

	public Network getNetwork() {
		return network;
	}
}
