/*
 * Shows an exit confirmation dialog that can also hold a grid of promoted apps fetched from a
 * remote service. show() builds the dialog and, when ConnectivityReceiver reports a connection,
 * calls loadAds. loadAds sends a one-time download-count request on first use and then calls
 * fetchAds. The getad.php response comes back through Volley's listener: parseAds fills the ads
 * list and showGrid binds that list to the grid inside the dialog. Tapping a grid item runs
 * trackAdClick and hands the package name to AppLauncher. Every request appends a script name to
 * baseUrl and is queued through AppController.
 */
package belratra.gif.dussehra.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import belratra.gif.dussehra.MitUtils.AppLauncher;
import belratra.gif.dussehra.MitUtils.LoadMakSekure;
import belratra.gif.veteransday.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsGridDialog {

    /**
     * SharedPreferences key in the preferences file named after the app package; once true, the
     * download-count request is never sent again.
     */
    private static String installPrefKey = "install_pref";

    private Activity activity;
    private ListView listView;


    /**
     * Holds the "success" field of the last getad.php response; showGrid shows ads only when it is
     * 1. show() does not reset it, so it carries over between dialogs.
     */
    private int successStatus;
    /**
     * Receives the body of the most recent updatedownloadcount.php or updatecount.php response.
     */
    private String countResponse;
    /**
     * Holds the package of the last tapped ad. trackAdClick sets it, and that request's getParams
     * reads it when Volley builds the body.
     */
    private String clickedPackage;
    /**
     * Prefix taken from LoadMakSekure.MitAdsService(). Script names are appended to it directly,
     * with no separator added.
     */
    private String baseUrl;
    /**
     * Parsed ads for the current dialog. show() replaces it with a new empty list, so reopening
     * the dialog does not repeat earlier entries.
     */
    private ArrayList<AdItem> ads;
    /**
     * Stays null until show() inflates the dialog layout, which is why showGrid checks it before
     * use.
     */
    private GridView adsGridView;
    LinearLayout adsTextLayout;


    private LoadMakSekure adsService;


    /**
     * baseUrl is read once here, and every later dialog and request from this instance reuses it.
     */
    public AdsGridDialog(Activity activity) {
        this.successStatus = 0;
        this.countResponse = "";
        this.clickedPackage = "";
        this.baseUrl = "";

        this.activity = activity;
        this.adsService = new LoadMakSekure(this.activity);
        this.baseUrl = this.adsService.MitAdsService();
    }

    /**
     * Each call builds a fresh Dialog and inflates a fresh layout, so the grid views from the
     * previous call are replaced.
     */
    public void show() {
        final Dialog dialog = new Dialog(this.activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(this.activity).inflate(
                R.layout.layout_onbackdialog, null);
        ImageView ivNoQuit = view.findViewById(R.id.btn_no_backadsdialog);
        ImageView ivYesQuit = view.findViewById(R.id.btn_yes_backadsdialog);

         adsTextLayout = view.findViewById(R.id.layout_adstext);
        adsGridView = view.findViewById(R.id.ads_gridview);


        dialog.setContentView(view);
        // Neither the back key nor an outside touch closes the dialog, so only its two buttons can
        // close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The current attributes are copied first so that only the width and height change. They
        // are applied after show() because that is when the window is attached.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();

        lp.copyFrom(window.getAttributes());
        // Full screen width, height sized to the content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        this.ads = new ArrayList<>();
        // Offline, no request is made and the grid and heading keep the visibility set in the
        // layout.
        if (ConnectivityReceiver.isConnected()) {
            loadAds();
        }

        ivNoQuit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Confirming exit dismisses the dialog and then finishes the activity that created this
        // object.
        ivYesQuit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                AdsGridDialog.this.activity.finish();
            }
        });
    }

    /**
     * The count request goes out only on the first call ever, as recorded in preferences; the ad
     * fetch runs on every call.
     */
    private void loadAds() {
        if (!checkPlayStoreInstall()) {
            updateDownloadCount();
        }
        fetchAds();
    }

    // Returns whether the install flag was already stored; stores it on the first call.
    private boolean checkPlayStoreInstall() {
        SharedPreferences prefs = this.activity.getSharedPreferences(this.activity.getPackageName(), Context.MODE_PRIVATE);
        boolean isPlayStoreInstalled = prefs.getBoolean(installPrefKey, false);
        if (isPlayStoreInstalled) {
            return true;
        }

        // The flag is stored as soon as this runs, whatever the count request later returns.
        prefs.edit().putBoolean(installPrefKey, true).apply();
        return false;
    }

    /**
     * Posts packagename and adtype 3 to getad.php. Errors are only logged, so on failure the grid
     * stays as the layout left it.
     */
    private void fetchAds() {
        try {
            String url = this.baseUrl + "getad.php";
            // The params below are sent form-encoded in the body.
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    AdsGridDialog.this.parseAds(response);
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("Error Grid Ads", "==>" + volleyError.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("packagename", AdsGridDialog.this.activity.getPackageName());
                    params.put("adtype", "3");
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: {"success":1,"data":[{"app_name":"A","package_name":"p.a","app_icon":"u"}]} adds
     * one AdItem. If an entry lacks one of the three keys, the JSONException ends the loop:
     * entries before it stay in ads and successStatus stays 1, so the grid shows them. showGrid
     * runs in every case.
     */
    private void parseAds(String response) {
        try {
            JSONObject responseObject = new JSONObject(response);
            this.successStatus = responseObject.getInt("success");
            if (this.successStatus == 1) {
                JSONArray jArray = responseObject.getJSONArray("data");
                int i = 0;
                while (i < jArray.length()) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    String app_name = jsonObject.getString("app_name");
                    String package_name = jsonObject.getString("package_name");
                    String app_icon = jsonObject.getString("app_icon");
                    AdItem adItem = new AdItem();
                    adItem.setAppName(app_name);
                    adItem.setPackageName(package_name);
                    adItem.setAppIcon(app_icon);
                    this.ads.add(adItem);
                    // After each entry, the same growing list is passed to AdItem.setAdList.
                    AdItem.setAdList(this.ads);
                    i++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showGrid();
    }

    /**
     * Shows the grid only when the last response had success 1 and at least one ad parsed. The
     * adapter is built on this same list, so grid positions match list indices.
     */
    private void showGrid() {
        boolean showAds = false;
        if (this.successStatus == 1 && this.ads.size() > 0) {
            showAds = true;
        }
        if (showAds && this.adsGridView != null) {
            adsGridView.setVisibility(View.VISIBLE);
            adsTextLayout.setVisibility(View.VISIBLE);

            AdsGridAdapter customAdapter = new AdsGridAdapter(this.activity, R.layout.ads_griditem, AdsGridDialog.this.ads);
            this.adsGridView.setAdapter(customAdapter);

            this.adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    // The position indexes the ads list directly, because the adapter was built
                    // from that list.
                    String packageName = ads.get(position).getPackageName();
                    AdsGridDialog.this.trackAdClick(packageName);
                    AppLauncher.openPlayStore(activity, packageName);
                }
            });
        }
    }

    /**
     * Posts packagename to updatedownloadcount.php. A successful response is stored in
     * countResponse; errors are ignored.
     */
    private void updateDownloadCount() {
        try {
            String url = this.baseUrl + "updatedownloadcount.php";
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    AdsGridDialog.this.countResponse = response;
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("packagename", AdsGridDialog.this.activity.getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the app's own package and the tapped package to updatecount.php, and records the
     * response in countResponse. The tapped package travels through the clickedPackage field,
     * which getParams reads when Volley builds the request body, not when the request is created.
     */
    public void trackAdClick(String packageName) {
        this.clickedPackage = packageName;
        try {
            String url = this.baseUrl + "updatecount.php";
            StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    AdsGridDialog.this.countResponse = response;
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("frompackagename", AdsGridDialog.this.activity.getPackageName());
                    params.put("clickedpackagename", AdsGridDialog.this.clickedPackage);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }
            };
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
