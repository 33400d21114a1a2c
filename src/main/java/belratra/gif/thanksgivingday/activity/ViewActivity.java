/*
 * Shows every GIF id from GifResourceStore in a two-column grid and opens SavelActivity for the
 * tapped cell. The grid gets GifGridAdapter only when the store list is not empty. Each cell's
 * click passes its adapter position as the "position" extra, which SavelActivity uses to read the
 * same list. The back button finishes the screen, and a banner is added at the bottom after the
 * grid is set up.
 */
package belratra.gif.thanksgivingday.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import belratra.gif.thanksgivingday.utils.GifResourceStore;
import belratra.gif.veteransday.R;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class ViewActivity extends AppCompatActivity{

    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.Adapter adapter;
    ImageView backButton;
    Activity activity;
    AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view);
        isNetworkAvailable();

        activity=this;
        bindViews();
        // The second argument gives the grid two columns.
        layoutManager = new GridLayoutManager(getApplicationContext(),2);
        recyclerView.setLayoutManager(layoutManager);

        // With an empty list no adapter is set and the grid shows nothing.
        if(GifResourceStore.getGifResIds().size() != 0) {

            // The adapter holds the store's own list, so an index here is the same index
            // SavelActivity reads from GifResourceStore.
            adapter = new GifGridAdapter(getApplicationContext(), GifResourceStore.getGifResIds());
            recyclerView.setAdapter(adapter);

        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupBanner();

    }

    @SuppressWarnings("ConstantConditions")
    private void setupBanner() {
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        final Banner bannerView = new Banner(this);



        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainLayout.addView(bannerView, params);

    }
    public boolean isNetworkAvailable() {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void bindViews(){

        backButton = (ImageView) findViewById(R.id.btnBack);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_viewid);
    }


    /**
     * An inner class, so its click handlers can call the enclosing activity's startActivity and
     * getApplicationContext.
     */
    public class GifGridAdapter extends RecyclerView.Adapter<GifGridAdapter.GifViewHolder> {


        Context context;
        ArrayList<Integer> gifResIds;

        public GifGridAdapter(Context context, ArrayList<Integer> gifResIds) {

            this.context = context;
            this.gifResIds = gifResIds;
        }

        @Override
        public GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item,parent,false);
            return new GifViewHolder(view);

        }



        @Override
        public void onBindViewHolder(final GifViewHolder holder, int position) {

            // The cell shows the GIF resource at this position; the listener is replaced on every
            // bind, so a recycled view always opens its current item.
            holder.gifImage.setImageResource(gifResIds.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent saveActivity = new Intent(getApplicationContext(), SavelActivity.class);
                    // getAdapterPosition is read when the tap happens, not when the cell was
                    // bound, so the index matches the item at that moment.
                    saveActivity.putExtra("position",holder.getAdapterPosition());
                    startActivity(saveActivity);
                }
            });

        }

        @Override
        public int getItemCount() {
            // One cell per id in the list.
            return gifResIds.size();
        }

        public class GifViewHolder extends RecyclerView.ViewHolder{

            public GifImageView gifImage;

            public GifViewHolder(View itemView) {
                super(itemView);

                // Each row_item layout must contain a GifImageView with the id display_image for
                // this lookup to succeed.
                gifImage = (GifImageView)itemView.findViewById(R.id.display_image);
            }
        }
    }
}
