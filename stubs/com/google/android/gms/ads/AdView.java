// Stand-in for the ad SDK's banner view (see README): a plain empty view that takes ad requests
// and shows no ad; nothing goes to the network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /** True once an ad was requested. */
    public boolean isLoading() {
        return request != null;
    }

    public void resume() {
    }
}
