/*
 * Shows the promoted apps in a grid once TrendingAdsController calls back; until then the grid has
 * no adapter. Building the controller in onCreate starts the fetch, and the controller is kept so
 * taps can be reported.
 */
package belratra.gif.dussehra.MitUtils.AdsGridServiceUtils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import belratra.gif.dussehra.MitUtils.AppLauncher;
import belratra.gif.veteransday.R;

import java.util.ArrayList;

/**
 * The trending-apps screen: the ads service's promoted apps in a grid; a tap reports it and opens
 * that app's store page.
 */
public class TrendingAppActivity extends AppCompatActivity implements TrendingAdsController.AdsListener {

    GridView trendingGridView;
    TrendingAdsController adsController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending);
        trendingGridView = (GridView) findViewById(R.id.trending_gridview);
        // Created after the grid is looked up, because the callback writes to trendingGridView.
        adsController = new TrendingAdsController(this);
    }

    @Override
    public void onAdsLoaded(final ArrayList<AdItem> ads) {
        trendingGridView.setAdapter(new AdsGridAdapter(this, R.layout.ads_griditem, ads));
        trendingGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was built from, so the tile and
                // the package always match. The tap is reported before the store page opens.
                String packageName = ads.get(position).getPackageName();
                adsController.trackAdClick(packageName);
                AppLauncher.openPlayStore(TrendingAppActivity.this, packageName);
            }
        });
    }
}
