/*
 * Runs every test once for each of the two GIF apps, using the values apps() supplies: the home,
 * grid and save screens, the GIF resource ids, the storage folder, the share file name and the
 * share text. Tests follow the user's path from the home's start button to the two-column grid,
 * from a tile to the save screen, and from there through the save dialog and the share chooser.
 * They check the bytes written under external storage against the raw resources, and check the
 * toasts shown. Write failure is forced by occupying the target paths with the wrong kind of
 * entry.
 */
package belratra.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import belratra.gif.dussehra.utils.AppConstants;
import belratra.gif.dussehra.utils.GifRepository;
import belratra.gif.thanksgivingday.utils.GifResourceStore;
import belratra.gif.thanksgivingday.utils.ShareConstants;
import belratra.gif.veteransday.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Browsing, opening, saving and sharing GIFs, from each app's home screen. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GifJobsTest extends ServedAppTest {

    @Parameters(name = "{0}")
    public static Collection<Object[]> apps() {
        // Each row's first value only names the run, through the {0} pattern; the constructor
        // ignores it. The GIF lists come from GifRepository and GifResourceStore, so the tests
        // expect whatever those lists hold.
        return Arrays.asList(
                new Object[] {"dussehra", belratra.gif.dussehra.activity.MainActivity.class,
                        belratra.gif.dussehra.activity.ViewActivity.class,
                        belratra.gif.dussehra.activity.SavelActivity.class,
                        GifRepository.getGifList(), "Dussehra Gif", "Dussehra.gif", AppConstants.shareText},
                new Object[] {"thanksgivingday", belratra.gif.thanksgivingday.activity.MainActivity.class,
                        belratra.gif.thanksgivingday.activity.ViewActivity.class,
                        belratra.gif.thanksgivingday.activity.SavelActivity.class,
                        GifResourceStore.getGifResIds(), "Thanksgiving Day Gif", "Thanksgivingday.gif",
                        ShareConstants.SHARE_TEXT});
    }

    /**
     * grid is the screen with the GIF tiles, and save is the single-GIF screen with the save and
     * share buttons.
     */
    private final Class<? extends Activity> home, grid, save;
    private final List<Integer> gifs;
    /**
     * folder is the directory under external storage that holds saved GIFs, and shareFile is the
     * file name written there for sharing.
     */
    private final String folder, shareFile, shareText;

    public GifJobsTest(String app, Class<? extends Activity> home, Class<? extends Activity> grid,
            Class<? extends Activity> save, List<Integer> gifs, String folder, String shareFile, String shareText) {
        this.home = home;
        this.grid = grid;
        this.save = save;
        this.gifs = gifs;
        this.folder = folder;
        this.shareFile = shareFile;
        this.shareText = shareText;
    }

    private Activity open(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Activity openSaveScreen(int position) {
        // position is the extra the grid puts on its intent, as tappingATileOpensThatGif checks.
        return open(save, new Intent(RuntimeEnvironment.getApplication(), save).putExtra("position", position));
    }

    private static int shownGif(Activity activity, int viewId) {
        // Reads which resource the shown drawable was made from, so the tests compare ids instead
        // of pixels.
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    private static byte[] gifBytes(int resId) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(resId)) {
            return in.readAllBytes();
        }
    }

    private File[] savedFiles() {
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        // listFiles gives null when the folder is missing or is a plain file, which counts as
        // nothing saved.
        return files == null ? new File[0] : files;
    }

    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Running the main looper's pending work lets the button's handler finish its save or
        // dismissal before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog tapSave(Activity screen) {
        screen.findViewById(R.id.btn_save).performClick();
        // The latest dialog is the confirmation that the save button just opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsEveryGifInTwoColumnsAboveTheBanner() {
        // A null intent makes Robolectric build a default one for the screen.
        Activity main = open(home, null);
        main.findViewById(R.id.img_start).performClick();
        // The start button launches the grid screen, and the recorded intent is reused to build
        // it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(grid.getName(), started.getComponent().getClassName());

        Activity view = open(grid, started);
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler_viewid);
        assertEquals(gifs.size(), recycler.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        for (int i = 0; i < gifs.size(); i++) {
            ImageView tile = (ImageView) recycler.findViewHolderForAdapterPosition(i).itemView;
            assertEquals((int) gifs.get(i), shadowOf(tile.getDrawable()).getCreatedFromResId());
        }
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.mainLayout);
        View banner = layout.getChildAt(layout.getChildCount() - 1);
        assertTrue(banner instanceof Banner);
        // getRules returns an array indexed by rule verb; TRUE there means the rule is set without
        // an anchor view.
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void tappingATileOpensThatGif() {
        Activity view = open(grid, null);
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler_viewid);
        // Position 2 is the third tile, so both apps need at least three GIFs.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(view).getNextStartedActivity();
        assertEquals(save.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("position", -1));

        // The save screen built from the tile's own intent must show that third GIF.
        assertEquals((int) gifs.get(2), shownGif(open(save, started), R.id.gif_final));
    }

    @Test
    public void saveScreenWithoutPositionShowsTheFirstGif() {
        // Without a position extra, the save screen falls back to index 0.
        assertEquals((int) gifs.get(0), shownGif(open(save, null), R.id.gif_final));
    }

    @Test
    public void saveAsksThenWritesThatGifToANewFileEachTime() throws Exception {
        Activity screen = openSaveScreen(1);
        AlertDialog dialog = tapSave(screen);
        assertEquals(screen.getString(R.string.native_confirmationtitle),
                ((TextView) dialog.findViewById(R.id.txt_titleAlert)).getText().toString());
        assertEquals(screen.getString(R.string.native_savemessage),
                ((TextView) dialog.findViewById(R.id.txt_titleMessage)).getText().toString());
        // The shared confirmation layout has a delete checkbox that the save dialog keeps hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.chk_deletecreation).getVisibility());

        tap(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        File[] files = savedFiles();
        assertEquals(1, files.length);
        // The name is Image_, then digits, then .gif; the second save below must add a file, not
        // replace this one.
        assertTrue(files[0].getName().matches("Image_\\d+\\.gif"));
        assertArrayEquals(gifBytes(gifs.get(1)), Files.readAllBytes(files[0].toPath()));
        assertEquals("GIF Save Successfully", ShadowToast.getTextOfLatestToast());
        // A successful save also registers the file with the media store under its absolute path.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals(files[0].getAbsolutePath(), inserts.get(0).getContentValues().getAsString(MediaStore.MediaColumns.DATA));

        // After a short pause, a second confirmed save must leave two files.
        Thread.sleep(5);
        tap(tapSave(screen), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, savedFiles().length);
    }

    @Test
    public void cancelWritesNothing() {
        AlertDialog dialog = tapSave(openSaveScreen(0));
        tap(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Cancel leaves the folder absent or empty, and savedFiles counts both as zero.
        assertEquals(0, savedFiles().length);
    }

    @Test
    public void shareWritesTheGifAndOffersItWithTheShareText() throws Exception {
        Activity screen = openSaveScreen(2);
        screen.findViewById(R.id.btn_share).performClick();
        // The share copy is written at the root of external storage, not in the save folder.
        File shared = new File(Environment.getExternalStorageDirectory(), shareFile);
        assertArrayEquals(gifBytes(gifs.get(2)), Files.readAllBytes(shared.toPath()));

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share GIF", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(shareText, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveAndShareThatCannotWriteSaySoAndOfferNothing() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // A plain file where the save folder should be means no file can be created inside it.
        assertTrue(new File(storage, folder).createNewFile());
        // A directory at the share file's path means that path cannot be opened as a file for
        // writing.
        assertTrue(new File(storage, shareFile).mkdirs());
        Activity screen = openSaveScreen(0);

        tap(tapSave(screen), DialogInterface.BUTTON_POSITIVE);
        assertEquals("GIF Save Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(screen.getContentResolver()).getInsertStatements().isEmpty());

        screen.findViewById(R.id.btn_share).performClick();
        assertEquals("GIF Share Failed", ShadowToast.getTextOfLatestToast());
        // Null here means no chooser or other activity was started after the failed write.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void backClosesTheGridAndTheSaveScreen() {
        Activity view = open(grid, null);
        view.findViewById(R.id.btnBack).performClick();
        assertTrue(view.isFinishing());

        Activity screen = openSaveScreen(0);
        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
