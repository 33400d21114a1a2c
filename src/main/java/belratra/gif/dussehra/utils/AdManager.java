package belratra.gif.dussehra.utils;

import android.app.Activity;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * Sets up the ad SDK for an activity, as the GIF screens do before their banner.
 */
public class AdManager {

    public AdManager(Activity activity) {
        StartAppSDK.init(activity, "YOUR_STARTAPP_APP_ID", false);
        // Called after init, so the SDK shows no splash ad for this activity.
        StartAppAd.disableSplash();
    }
}
