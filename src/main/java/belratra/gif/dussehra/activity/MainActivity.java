/*
 * Home screen with seven image buttons, all routed through one onClick. They open the GIF grid, a
 * trending apps screen, more apps, rating, the privacy page, sharing and the exit dialog. The back
 * key and the exit button both show the same AdsGridDialog, created once in onCreate; only that
 * dialog's confirm button finishes this activity. The class also implements
 * TrendingAdsController.AdsListener: its onAdsLoaded callback fills the grid in the main layout
 * and reports taps through adsController.
 */
package belratra.gif.dussehra.activity;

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
import belratra.gif.dussehra.MitUtils.AdsGridServiceUtils.AdItem;
import belratra.gif.dussehra.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import belratra.gif.dussehra.MitUtils.AdsGridServiceUtils.AdsGridDialog;
import belratra.gif.dussehra.MitUtils.AdsGridServiceUtils.ConnectivityReceiver;
import belratra.gif.dussehra.MitUtils.AdsGridServiceUtils.TrendingAdsController;
import belratra.gif.dussehra.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import belratra.gif.dussehra.utils.AdManager;
import belratra.gif.dussehra.utils.AppConstants;
import belratra.gif.veteransday.R;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, TrendingAdsController.AdsListener {
    ImageView moreAppButton;
    ImageView startButton;
    ImageView trendingButton;
    ImageView rateButton;
    ImageView shareButton;
    ImageView exitButton;
    ImageView privacyButton;
    /**
     * Set to this in onCreate, and used as the context for launches, toasts and the adapter.
     */
    Activity activity;
    /**
     * Created once in onCreate. Each show() call on it builds a new dialog window.
     */
    AdsGridDialog adsDialog;
    ArrayList<AdItem> ads;
    GridView adsGridView;
    LinearLayout adsTextLayout;
    TrendingAdsController adsController;
    AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bindViews();
        activity = this;
        adsController = new TrendingAdsController(activity);

        adsDialog = new AdsGridDialog(activity);

        adsController = new TrendingAdsController(activity);
        adManager = new AdManager(this);

    }

    /**
     * This activity is the listener for every button, so onClick tells them apart by view id.
     */
    private void bindViews() {
        adsTextLayout = (LinearLayout) findViewById(R.id.layout_adstext);
        adsGridView = (GridView) findViewById(R.id.ads_gridview);

        startButton = (ImageView) findViewById(R.id.img_start);
        trendingButton = (ImageView) findViewById(R.id.img_trendingApps);
        moreAppButton = (ImageView) findViewById(R.id.img_more_app);
        rateButton = (ImageView) findViewById(R.id.img_rate_us);
        privacyButton = (ImageView) findViewById(R.id.img_privacy_policy);
        exitButton = (ImageView) findViewById(R.id.img_exit);
        shareButton = (ImageView) findViewById(R.id.img_shareApp);

        startButton.setOnClickListener(this);
        trendingButton.setOnClickListener(this);
        moreAppButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Actions that need the network check ConnectivityReceiver first and show a toast instead
        // when offline. Opening the GIF grid, the trending screen, sharing and the exit dialog
        // skip that check.
        switch (v.getId()){

        case R.id.img_start:
                Intent i = new Intent(activity, ViewActivity.class);
                startActivity(i);
                break;
            case R.id.img_trendingApps:
                Intent intent = new Intent(getApplicationContext(), TrendingAppActivity.class);
                startActivity(intent);

                break;
            case R.id.img_more_app:
                if(ConnectivityReceiver.isConnected()) {
                    AppLauncher.showMoreApps(activity);
                }else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT) .show();
                }
                break;
            case R.id.img_rate_us:
                if(ConnectivityReceiver.isConnected()) {
                    AppLauncher.rateApp(activity);
                }else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT) .show();
                }
                break;
            case R.id.img_privacy_policy:
                if(ConnectivityReceiver.isConnected()) {
                    // The privacy URL comes from string resources and is opened with ACTION_VIEW
                    // by whichever app handles it.
                    String url = getString(R.string.privacy_url);
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent1);
                }else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT) .show();

                }



                break;
            case R.id.img_shareApp:
                // Any exception while building or starting the share chooser is only printed, and
                // the tap has no other effect.
                try {
                    Intent shareIntent=new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText);
                    startActivity(Intent.createChooser(shareIntent, "Share"));
                }catch(Exception e){
                    e.printStackTrace();
                }

                break;
            case R.id.img_exit:
                if (adsDialog != null) {
                    adsDialog.show();
                }
                break;



        }
    }
    @Override
    public void onBackPressed() {
        if (adsDialog != null) {
            adsDialog.show();
        }
    }

    @Override
    public void onAdsLoaded(final ArrayList<AdItem> ads) {

        if (ads != null ) {

            adsGridView.setVisibility(View.VISIBLE);
            adsTextLayout.setVisibility(View.VISIBLE);
            AdsGridAdapter customAdapter = new AdsGridAdapter(activity, R.layout.ads_griditem, ads);
            adsGridView.setAdapter(customAdapter);

            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    String packageName = ads.get(position).getPackageName();
                    adsController.trackAdClick(packageName);
                    AppLauncher.openPlayStore(activity, packageName);
                }
            });
        }

    }
}
