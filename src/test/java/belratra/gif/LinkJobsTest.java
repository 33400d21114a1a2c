/*
 * Checks the link buttons on each home screen named in SHARE_TEXTS, with the ads service from
 * ServedAppTest running around every test. tapOnEachHome builds each screen, clicks one button and
 * records the next activity that screen started. The view links must open their URI, share must
 * offer a chooser around a plain-text send, and offline the three view links must start nothing
 * and show a toast.
 */
package belratra.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import belratra.gif.dussehra.utils.AppConstants;
import belratra.gif.thanksgivingday.utils.ShareConstants;
import belratra.gif.veteransday.R;

import java.util.HashMap;
import java.util.Map;

/** The home screens' links: more apps, rate us, privacy policy and share app. */
public class LinkJobsTest extends ServedAppTest {

    /**
     * The keys also serve as the list of home screens to tap; since Map.of iterates in no fixed
     * order, results are keyed by screen class rather than matched by position.
     */
    private static final Map<Class<? extends Activity>, String> SHARE_TEXTS = Map.of(
            belratra.gif.dussehra.activity.MainActivity.class, AppConstants.shareText,
            belratra.gif.thanksgivingday.activity.MainActivity.class, ShareConstants.SHARE_TEXT);

    /**
     * Share is left out, so the offline test taps only these three.
     */
    private static final int[] ONLINE_ONLY = {R.id.img_more_app, R.id.img_rate_us, R.id.img_privacy_policy};

    /** Taps the button on each app's home screen and gives what the tap started. */
    private static Map<Class<? extends Activity>, Intent> tapOnEachHome(int button) {
        Map<Class<? extends Activity>, Intent> started = new HashMap<>();
        for (Class<? extends Activity> screen : SHARE_TEXTS.keySet()) {
            // setup() runs the activity through create, start and resume so its views exist before
            // the click.
            Activity home = Robolectric.buildActivity(screen).setup().get();
            home.findViewById(button).performClick();
            // Null when the tap started nothing, which the offline test relies on.
            started.put(screen, shadowOf(home).getNextStartedActivity());
        }
        return started;
    }

    private static void assertViews(String uri, int button) {
        for (Intent intent : tapOnEachHome(button).values()) {
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(uri), intent.getData());
        }
    }

    @Test
    public void moreAppsOpensThePublishersAppsInTheStore() {
        assertViews("market://search?q=pub:belratra", R.id.img_more_app);
    }

    @Test
    public void rateUsOpensThisAppsStorePage() {
        assertViews("market://details?id=belratra.gif.veteransday", R.id.img_rate_us);
    }

    @Test
    public void privacyPolicyOpensThePolicyPage() {
        assertViews("https://example.com/privacy-policy.html", R.id.img_privacy_policy);
    }

    @Test
    public void shareAppOffersEachAppsShareText() {
        for (Map.Entry<Class<? extends Activity>, Intent> tap : tapOnEachHome(R.id.img_shareApp).entrySet()) {
            assertEquals(Intent.ACTION_CHOOSER, tap.getValue().getAction());
            assertEquals("Share", tap.getValue().getStringExtra(Intent.EXTRA_TITLE));
            // The chooser carries the actual send intent inside this extra.
            Intent send = tap.getValue().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("text/plain", send.getType());
            assertEquals(SHARE_TEXTS.get(tap.getKey()), send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void offlineTheLinksOnlySayThereIsNoConnection() {
        goOffline();
        for (int button : ONLINE_ONLY) {
            for (Intent started : tapOnEachHome(button).values()) {
                assertNull(started);
            }
        }
        // Toasts build up over the whole test: three buttons times two screens gives six.
        assertEquals(ONLINE_ONLY.length * SHARE_TEXTS.size(), ShadowToast.shownToastCount());
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
