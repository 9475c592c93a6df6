// Stand-in for the Google Mobile Ads SDK: no ad service is reached; see README.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** The stand-in has no service to start. */
    public static void initialize(Context context, String applicationId) {
    }
}
