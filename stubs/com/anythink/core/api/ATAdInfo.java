// Stand-in for AnyThink (TopOn) SDK's ATAdInfo (com.anythink.core.api, not served here): which
// placement an ad callback is about, and the id of that showing.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final String showId;

    public ATAdInfo(String placementId, String showId) {
        this.placementId = placementId;
        this.showId = showId;
    }

    @Override
    public String toString() {
        return "{\"placementId\":\"" + placementId + "\",\"showId\":\"" + showId + "\"}";
    }
}
