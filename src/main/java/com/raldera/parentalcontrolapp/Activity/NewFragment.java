package com.raldera.parentalcontrolapp.Activity;

import android.support.v4.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.raldera.parentalcontrolapp.R;
import com.raldera.parentalcontrolapp.model.allcontrols;

/**
 * Base of the app's pages: keeps the page's banner and hashes the device id for ad requests.
 */
public class NewFragment extends Fragment {
    public AdView ad;

    /**
     * Keeps the banner and loads it when adtype is "TEST" or "ON".
     */
    public void setad(AdView adView) {
        ad = adView;
        String adtype = getString(R.string.adtype);
        if (adtype.equals("TEST") || adtype.equals("ON")) {
            ad.loadAd(new AdRequest.Builder().build());
        }
    }

    public String md5(String s) {
        return allcontrols.md5(s);
    }
}
