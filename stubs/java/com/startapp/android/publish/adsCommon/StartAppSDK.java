package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK's entry point, which is not served here: it only remembers the
 * app id it was set up with, so that the app's screens run without the ad network.
 */
public class StartAppSDK {

    private static String appId;

    public static void init(Context context, String id, boolean returnAds) {
        appId = id;
    }
}
