package belratra.gif;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adsservice.AdsServer;
import belratra.gif.veteransday.R;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Runs each test against the stand-in ads service at the address the app is set to call. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServedAppTest {

    protected AdsServer server;

    @Before
    public void startAdsService() throws Exception {
        // A relative path, so it resolves against the working directory of the test run.
        serve(new File("stubs/ads/ads.json"));
    }

    /** (Re)starts the ads service on the app's configured port, serving the given data file. */
    protected void serve(File adsData) throws Exception {
        // A test may call serve again after setup; the old server must stop first to free the
        // port.
        if (server != null) {
            server.stop();
        }
        Context app = RuntimeEnvironment.getApplication();
        // The port comes from the app's own URL so its requests reach this server; a URL without a
        // port gives -1, which InetSocketAddress rejects.
        server = new AdsServer(Uri.parse(app.getString(R.string.ads_service_url)).getPort(), adsData);
        server.start();
    }

    @After
    public void stopAdsService() {
        server.stop();
    }

    protected static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, Robolectric reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with a 20 ms sleep each: about 10 seconds before failing.
        for (int i = 0; i < 500; i++) {
            // Runs the main-thread tasks queued so far, such as callbacks posted by the network
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Lets any request that was wrongly sent arrive before a test says none was. */
    protected static void settle() throws InterruptedException {
        // A fixed wait with no condition, so it only shows that nothing arrived within 300 ms.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
