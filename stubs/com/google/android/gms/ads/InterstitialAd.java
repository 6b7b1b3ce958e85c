// Stand-in for the ad SDK's full-screen ad (see README): takes requests, shows no ad and goes to
// no network.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** The last request, or null when none was made. */
    public AdRequest getRequest() {
        return request;
    }
}
