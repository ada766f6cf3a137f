// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which needs Google Play services and
// Google's ad servers: it takes the app id and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
