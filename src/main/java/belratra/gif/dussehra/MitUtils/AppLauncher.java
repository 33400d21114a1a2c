package belratra.gif.dussehra.MitUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import belratra.gif.veteransday.R;

/**
 * Opens store pages: the publisher's other apps, this app's page to rate it, or another app's page.
 */
public class AppLauncher {

    public static void showMoreApps(Activity activity) {
        // The publisher name from resources is appended to the URI unencoded.
        open(activity, "market://search?q=pub:" + activity.getString(R.string.publisher_name));
    }

    public static void rateApp(Activity activity) {
        openPlayStore(activity, activity.getPackageName());
    }

    public static void openPlayStore(Activity activity, String packageName) {
        open(activity, "market://details?id=" + packageName);
    }

    private static void open(Activity activity, String uri) {
        // Throws ActivityNotFoundException when no installed app handles market: URIs.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
