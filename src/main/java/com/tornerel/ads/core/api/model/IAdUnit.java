package com.tornerel.ads.core.api.model;

/**
 * An ad unit, the placement that holds line items.
 */
public interface IAdUnit {
}
