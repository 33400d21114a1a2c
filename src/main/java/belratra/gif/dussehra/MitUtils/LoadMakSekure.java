package belratra.gif.dussehra.MitUtils;

import android.app.Activity;

import belratra.gif.veteransday.R;

/**
 * Gives the ads service's base URL, a setting of the app (the string ads_service_url).
 */
public class LoadMakSekure {

    private final Activity activity;

    public LoadMakSekure(Activity activity) {
        this.activity = activity;
    }

    /**
     * Read from resources on each call. Callers append endpoint names such as getad.php directly.
     */
    public String MitAdsService() {
        return activity.getString(R.string.ads_service_url);
    }
}
