/*
 * Fetches promoted apps for the activity it is built with, hands them back through that activity's
 * AdsListener callback, and forwards ad taps to an AdsGridDialog. The constructor does all the
 * fetching: when ConnectivityReceiver reports a connection, it POSTs this package's name and an ad
 * type to getad.php under the configured base URL, through AppController's queue. Offline, nothing
 * is sent and no callback ever comes. Volley delivers the answer on the main thread, where
 * parseAds turns it into a list, and only a non-empty list reaches onAdsLoaded.
 */
package belratra.gif.dussehra.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import belratra.gif.dussehra.MitUtils.LoadMakSekure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the ads service for promoted apps as soon as it is built, when online, and hands them to
 * the activity's onAdsLoaded; reports taps on them.
 */
public class TrendingAdsController {

    public interface AdsListener {
        void onAdsLoaded(ArrayList<AdItem> ads);
    }

    private final Activity activity;
    private final AdsGridDialog clickReporter;

    public TrendingAdsController(Activity activity) {
        this.activity = activity;
        this.clickReporter = new AdsGridDialog(activity);
        if (ConnectivityReceiver.isConnected()) {
            fetchAds(new LoadMakSekure(activity).MitAdsService() + "getad.php");
        }
    }

    private void fetchAds(String url) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                ArrayList<AdItem> ads = parseAds(response);
                // An empty list, from a failed, malformed or adless answer, calls nothing, so the
                // listener's grid stays as it was. The activity must implement AdsListener, or
                // this cast throws.
                if (!ads.isEmpty()) {
                    ((AdsListener) activity).onAdsLoaded(ads);
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP failure is only logged; there is no retry and no callback.
                Log.e("Error Trending Ads", "==>" + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("packagename", activity.getPackageName());
                params.put("adtype", "3");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    // The ads of a successful answer, up to a malformed one; none for a failed answer.
    private static ArrayList<AdItem> parseAds(String response) {
        ArrayList<AdItem> ads = new ArrayList<>();
        try {
            JSONObject answer = new JSONObject(response);
            // A missing success key throws and is caught below, so it also leaves the list empty.
            if (answer.getInt("success") == 1) {
                JSONArray data = answer.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject ad = data.getJSONObject(i);
                    AdItem adItem = new AdItem();
                    adItem.setAppName(ad.getString("app_name"));
                    adItem.setPackageName(ad.getString("package_name"));
                    // If the second of three entries lacks app_icon, getString throws here, the
                    // loop ends, and the list keeps only the first ad.
                    adItem.setAppIcon(ad.getString("app_icon"));
                    ads.add(adItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ads;
    }

    public void trackAdClick(String packageName) {
        clickReporter.trackAdClick(packageName);
    }
}
