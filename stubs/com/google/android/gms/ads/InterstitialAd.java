// Stand-in for the ad service (not rebuilt here). No network: loadAd makes an ad ready at once and
// show() opens it and closes it at once, so the code the activities run after an ad does run.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }
    public void setAdUnitId(String adUnitId) {
    }
    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }
    /**
     * No ad unit ID check; the real one throws without one.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
    public boolean isLoaded() {
        return loaded;
    }
    public void show() {
        if (loaded && listener != null) {
            loaded = false;
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
