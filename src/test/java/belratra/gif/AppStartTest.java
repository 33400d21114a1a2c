/*
 * Resolves every activity of this package that answers a launcher intent and starts each one the
 * way the launcher would. For each, it checks that all seven buttons are on screen and that the
 * trending grid fills with the three stub ads, printing one summary line per home. The list of
 * started class names must equal exactly the two home screens, in that order.
 */
package belratra.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import belratra.gif.veteransday.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts every launcher screen of the app as the launcher does, with the stand-in ads service
 * serving stubs/ads/ads.json, and prints what each home screen shows. The README's start command.
 */
public class AppStartTest extends ServedAppTest {

    private static final int[] BUTTONS = {R.id.img_start, R.id.img_trendingApps, R.id.img_more_app,
            R.id.img_rate_us, R.id.img_privacy_policy, R.id.img_shareApp, R.id.img_exit};

    @Test
    public void eachLauncherOpensItsHomeScreenWithButtonsAndAds() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> homes = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        List<String> started = new ArrayList<>();
        for (ResolveInfo home : homes) {
            Intent intent = new Intent(launcher).setClassName(home.activityInfo.packageName, home.activityInfo.name);
            // The class comes from the resolved name, so any launcher entry added to the manifest
            // is started too, and it then fails the final check until it is listed there.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(home.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            for (int id : BUTTONS) {
                // isShown also requires every ancestor to be visible, not just the button itself.
                assertTrue(activity.findViewById(id).isShown());
            }
            GridView ads = (GridView) activity.findViewById(R.id.ads_gridview);
            waitUntil(() -> ads.getVisibility() == View.VISIBLE && ads.getCount() == 3);
            System.out.println(home.activityInfo.name + " (" + activity.getTitle() + "): home screen with "
                    + BUTTONS.length + " buttons and " + ads.getCount() + " trending apps");
            started.add(home.activityInfo.name);
        }
        assertEquals(List.of("belratra.gif.dussehra.activity.MainActivity",
                "belratra.gif.thanksgivingday.activity.MainActivity"), started);
    }
}
