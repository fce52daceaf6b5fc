// Stand-in for the ad service (not rebuilt here): only what the activities call. No network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
