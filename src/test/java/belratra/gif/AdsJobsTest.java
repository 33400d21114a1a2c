/*
 * Drives the two home screens and the trending screen under Robolectric against the served ads
 * stub. It checks which getad.php, updatecount.php and updatedownloadcount.php calls reach the
 * server and what the grids and the exit dialog show. The helpers waitForAds and tapSecondAd carry
 * the shared checks: three tiles with a loaded first icon, and a tap that opens a store page and
 * posts one click report. Report counts are read before an action, so earlier calls do not count.
 */
package belratra.gif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import belratra.gif.dussehra.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import belratra.gif.veteransday.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The exit dialog, the home screen's trending grid and the trending screen, against the ads service. */
public class AdsJobsTest extends ServedAppTest {

    /**
     * Index 0 is the Dussehra home and index 1 the Thanksgiving Day home; tests pick one or loop
     * over both.
     */
    private static final List<Class<? extends Activity>> HOMES = List.of(
            belratra.gif.dussehra.activity.MainActivity.class,
            belratra.gif.thanksgivingday.activity.MainActivity.class);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Activity open(Class<? extends Activity> screen) {
        // setup takes the screen from create through resume and makes it visible, so its views are
        // attached and can be clicked.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Waits for the grid to show the three ads of stubs/ads/ads.json, the first one's icon loaded. */
    private static void waitForAds(GridView grid) throws Exception {
        waitUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getCount() == 3);
        // Passing null makes the adapter inflate a new tile whose tag is empty, so that tile
        // issues its own icon request, which the wait below watches.
        View tile = grid.getAdapter().getView(0, null, grid);
        // Photo Frames is the first ad's name in the stub.
        assertEquals("Photo Frames", ((TextView) tile.findViewById(R.id.txt_appname)).getText().toString());
        ImageView icon = (ImageView) tile.findViewById(R.id.img_adicon);
        waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable);
    }

    /** Taps the second ad, then checks that the tap reached the service and opened its store page. */
    private void tapSecondAd(Activity screen, GridView grid) throws Exception {
        // Reports already made, such as one from a previous loop pass, are counted first, so only
        // this tap's report is checked.
        int reported = server.reports("updatecount.php").size();
        // Position 1 picks the second ad; Robolectric records the store intent instead of starting
        // it.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(Uri.parse("market://details?id=com.example.stickermaker"),
                shadowOf(screen).getNextStartedActivity().getData());
        // The click report is an asynchronous request, so the test waits for it, while the store
        // intent was recorded at once.
        waitUntil(() -> server.reports("updatecount.php").size() == reported + 1);
        Map<String, String> report = server.reports("updatecount.php").get(reported);
        assertEquals("belratra.gif.veteransday", report.get("frompackagename"));
        assertEquals("com.example.stickermaker", report.get("clickedpackagename"));
    }

    @Test
    public void exitButtonShowsTheServiceAdsAndYesFinishes() throws Exception {
        Activity home = open(HOMES.get(0));
        home.findViewById(R.id.img_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.ads_gridview);
        waitForAds(grid);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_adstext).getVisibility());
        tapSecondAd(home, grid);

        dialog.findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backKeyShowsTheDialogAndNoKeepsTheHomeScreen() {
        Activity home = open(HOMES.get(1));
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void onlyTheFirstShowEverReportsTheDownload() throws Exception {
        Activity home = open(HOMES.get(0));
        home.onBackPressed();
        home.onBackPressed();
        // two from the home screen's trending grid, two from the dialog
        waitUntil(() -> server.reports("getad.php").size() == 4);
        // settle lets any late requests arrive, so a second download report would be caught.
        settle();
        List<Map<String, String>> downloads = server.reports("updatedownloadcount.php");
        assertEquals(1, downloads.size());
        assertEquals("belratra.gif.veteransday", downloads.get(0).get("packagename"));
    }

    @Test
    public void offlineNothingIsAskedAndTheGridsStayHidden() throws Exception {
        goOffline();
        // Opened after going offline, so the home screen's connectivity check already sees no
        // network.
        Activity home = open(HOMES.get(0));
        home.onBackPressed();
        settle();
        assertTrue(server.reports("getad.php").isEmpty());
        assertTrue(server.reports("updatedownloadcount.php").isEmpty());
        assertEquals(View.GONE, home.findViewById(R.id.ads_gridview).getVisibility());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ads_gridview).getVisibility());
    }

    @Test
    public void anAnswerWithoutSuccessLeavesTheGridsHidden() throws Exception {
        File empty = folder.newFile("ads.json");
        // Valid JSON that lacks the success key parseAds requires.
        Files.writeString(empty.toPath(), "{\"ads\":[]}");
        serve(empty);
        Activity home = open(HOMES.get(1));
        home.onBackPressed();
        // One back press gives three requests: the home screen's two and the dialog's one, by the
        // count in the test above.
        waitUntil(() -> server.reports("getad.php").size() == 3);
        settle();
        assertEquals(View.GONE, home.findViewById(R.id.ads_gridview).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.layout_adstext).getVisibility());
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.ads_gridview).getVisibility());
    }

    @Test
    public void homeScreenShowsTrendingAdsAndReportsTaps() throws Exception {
        for (Class<? extends Activity> screen : HOMES) {
            Activity home = open(screen);
            GridView grid = (GridView) home.findViewById(R.id.ads_gridview);
            waitForAds(grid);
            assertEquals(View.VISIBLE, home.findViewById(R.id.layout_adstext).getVisibility());
            tapSecondAd(home, grid);
        }
    }

    @Test
    public void trendingButtonOpensTheTrendingScreen() throws Exception {
        // Kept from the last loop pass, the Thanksgiving Day home, so the trending screen is built
        // from a real launch intent.
        Intent started = null;
        for (Class<? extends Activity> screen : HOMES) {
            Activity home = open(screen);
            home.findViewById(R.id.img_trendingApps).performClick();
            started = shadowOf(home).getNextStartedActivity();
            assertEquals(TrendingAppActivity.class.getName(), started.getComponent().getClassName());
        }
        Activity trending = Robolectric.buildActivity(TrendingAppActivity.class, started).setup().get();
        GridView grid = (GridView) trending.findViewById(R.id.trending_gridview);
        waitForAds(grid);
        tapSecondAd(trending, grid);
    }
}
