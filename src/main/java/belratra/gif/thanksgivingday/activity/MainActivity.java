/*
 * Main menu screen that routes taps on seven image buttons, through one onClick switch, to the GIF
 * grid, the trending apps screen, external links, a share chooser or an exit dialog. The
 * more-apps, privacy-policy and rate actions first ask ConnectivityReceiver.isConnected() and show
 * a toast instead when offline. The exit button and the back key both show the AdsGridDialog
 * rather than closing the screen. When onAdsLoaded receives a list, the ads grid and its label are
 * shown, and each tap is tracked by adsController and then opens the store page.
 */
package belratra.gif.thanksgivingday.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import belratra.gif.dussehra.MitUtils.AppLauncher;
import belratra.gif.dussehra.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import belratra.gif.dussehra.MitUtils.AdsGridServiceUtils.AdItem;
import belratra.gif.dussehra.MitUtils.AdsGridServiceUtils.TrendingAdsController;
import belratra.gif.dussehra.MitUtils.AdsGridServiceUtils.ConnectivityReceiver;
import belratra.gif.dussehra.MitUtils.AdsGridServiceUtils.AdsGridDialog;
import belratra.gif.dussehra.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import belratra.gif.dussehra.utils.AdManager;
import belratra.gif.thanksgivingday.utils.ShareConstants;
import belratra.gif.veteransday.R;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, TrendingAdsController.AdsListener {

    GridView adsGridView;
    ArrayList<AdItem> adsList;
    Activity activity;
    TrendingAdsController adsController;
    AdManager adManager;
    AdsGridDialog adsDialog;
    LinearLayout adsLayout;
    ImageView startButton, trendingAppsButton, moreAppsButton, rateUsButton, privacyPolicyButton, exitButton, shareButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        bindViews();

        // Every click handler and the ads callback pass activity to toasts, launchers and intents;
        // bindViews only registers listeners, so assigning it after bindViews is still before any
        // of them can run.
        activity = this;

        adsController = new TrendingAdsController(activity);
        // onBackPressed and the exit case both use this dialog; they check for null, so a missing
        // dialog just makes those actions do nothing.
        adsDialog = new AdsGridDialog(activity);
        // This second TrendingAdsController replaces the one built two lines up, so only this
        // instance is held and used for click tracking.
        adsController = new TrendingAdsController(activity);
        adManager = new AdManager(this);
    }

    /**
     * Must run after setContentView, because the lookups search the layout set there. Only the
     * seven buttons get this activity as listener; the ads grid gets its item listener later, in
     * onAdsLoaded.
     */
    private void bindViews() {

        adsLayout = (LinearLayout)findViewById(R.id.layout_adstext);

        adsGridView = (GridView)findViewById(R.id.ads_gridview);

        startButton = (ImageView)findViewById(R.id.img_start);
        trendingAppsButton = (ImageView)findViewById(R.id.img_trendingApps);
        moreAppsButton = (ImageView)findViewById(R.id.img_more_app);
        rateUsButton = (ImageView)findViewById(R.id.img_rate_us);
        privacyPolicyButton = (ImageView) findViewById(R.id.img_privacy_policy);
        exitButton = (ImageView) findViewById(R.id.img_exit);
        shareButton = (ImageView)findViewById(R.id.img_shareApp);


        startButton.setOnClickListener(this);
        trendingAppsButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
        rateUsButton.setOnClickListener(this);
        privacyPolicyButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Ids without a case fall through the switch and the tap does nothing.
        switch (v.getId()) {

            case R.id.img_exit:

                if (adsDialog != null) {

                    adsDialog.show();

                }

                break;

            case R.id.img_more_app:

                if (ConnectivityReceiver.isConnected()){

                    AppLauncher.showMoreApps(activity);
                } else {

                    Toast.makeText(activity,"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.img_privacy_policy:

                if (ConnectivityReceiver.isConnected()) {

                    // The address comes from a string resource and is opened with ACTION_VIEW, so
                    // whichever app handles web links shows it.
                    String url = getString(R.string.privacy_url);
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(i);
                } else {

                    Toast.makeText(activity,"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.img_rate_us:

                if (ConnectivityReceiver.isConnected()){


                    AppLauncher.rateApp(activity);
                } else {
                    Toast.makeText(activity,"No Internet Connection",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.img_shareApp:

                // Any exception from building or starting the chooser is printed and the tap has
                // no other effect.
                try {

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, ShareConstants.SHARE_TEXT);
                    startActivity(Intent.createChooser(shareIntent, "Share"));

                } catch (Exception e) {

                    e.printStackTrace();
                }

                break;

            case R.id.img_start:

                Intent gridviewIntent = new Intent(activity, ViewActivity.class);
                startActivity(gridviewIntent);

                break;

            case R.id.img_trendingApps:

                // The intent uses the application context, but it is started from this activity,
                // so it opens in the current task.
                Intent trendIntent = new Intent(getApplicationContext(), TrendingAppActivity.class);
                startActivity(trendIntent);

                break;
        }

    }

    /**
     * super is not called, so the back key never closes this screen by itself; the dialog appears
     * instead.
     */
    @Override
    public void onBackPressed() {

        if (adsDialog != null) {

            adsDialog.show();
        }

    }


    /**
     * A null list leaves the grid and its label as they were; an empty list still makes both
     * visible, with an adapter that has no items.
     */
    @Override
    public void onAdsLoaded(ArrayList<AdItem> adsItems) {

        if (adsItems!=null) {

            adsGridView.setVisibility(View.VISIBLE);
            adsLayout.setVisibility(View.VISIBLE);

            AdsGridAdapter adapter = new AdsGridAdapter(activity, R.layout.ads_griditem, adsItems);
            adsGridView.setAdapter(adapter);

            // The listener indexes the same adsItems list the adapter was built from, so a tapped
            // position maps to the item shown there.
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each click is tracked before the store page is opened, using the package of
                    // the tapped item.
                    String packageName= adsItems.get(position).getPackageName();
                   adsController.trackAdClick(packageName);
                    AppLauncher.openPlayStore(activity,packageName);

                }


            });
        }
    }




}
