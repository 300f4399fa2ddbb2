package com.prirato.base;

/**
 * The type of PriraToManager's event callback.
 */
public interface EventCallback {
}
