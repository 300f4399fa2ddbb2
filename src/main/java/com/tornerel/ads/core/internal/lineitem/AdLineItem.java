package com.tornerel.ads.core.internal.lineitem;

import com.tornerel.ads.core.api.model.SecondaryLineItem;

/**
 * A line item being served. For a mediation network it keeps the network that filled the ad.
 */
public class AdLineItem {

    /**
     * Stays null until setSecondaryLineItem is called, so callers must check.
     */
    private SecondaryLineItem secondaryLineItem;

    public SecondaryLineItem getSecondaryLineItem() {
        return secondaryLineItem;
    }

    public void setSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
        this.secondaryLineItem = secondaryLineItem;
    }
}
