/*
 * Lists the GIFs from GifRepository in a two-column RecyclerView grid, with a back button and a
 * StartApp banner at the bottom. The inner GifAdapter binds each resource id to a GifImageView. On
 * a tap it starts SavelActivity with the tapped index as the "position" extra, which that screen
 * uses to pick the same entry from GifRepository. The adapter is attached only when the list is
 * non-empty.
 */
package belratra.gif.dussehra.activity;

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

import belratra.gif.dussehra.utils.GifRepository;
import belratra.gif.veteransday.R;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

public class ViewActivity extends AppCompatActivity {
    Activity activity;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager layoutManager;
    AdView adView;
    ImageView backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        isNetworkAvailable();
        activity = this;
        bindViews();
        // Two columns per row.
        layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // With an empty list no adapter is set, so the RecyclerView draws nothing.
        if(GifRepository.getGifList().size() != 0){
            adapter = new GifAdapter(getApplicationContext(), GifRepository.getGifList());
            recyclerView.setAdapter(adapter);
        }
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // The banner is added after the views and adapter are in place. mainLayout must be a
        // RelativeLayout for the cast.
        setupBanner();
    }

    private void setupBanner() {
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        StartAppAd.disableSplash();

        //Setup Banner Layout Parameters
        RelativeLayout bannerRL = (RelativeLayout)findViewById(R.id.mainLayout);
        Banner startAppBanner = new Banner(this);
        RelativeLayout.LayoutParams bannerParameters =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerRL.addView(startAppBanner, bannerParameters);

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.btnBack);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_viewid);
    }
    /**
     * An inner, non-static class, so its click listener can call the outer activity's
     * startActivity and getApplicationContext.
     */
    public class GifAdapter extends RecyclerView.Adapter<GifAdapter.GifViewHolder> {
        Context context;
        ArrayList<Integer> gifIds;

        public GifAdapter(Context context, ArrayList<Integer> gifIds) {
            this.context = context;
            this.gifIds = gifIds;
        }

        public  class GifViewHolder extends RecyclerView.ViewHolder {
            public GifImageView gifImage;
            public GifViewHolder(View itemView) {
                super(itemView);
                gifImage = (GifImageView) itemView.findViewById(R.id.display_image);

            }
        }

        @Override
        public GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false);
            return new GifViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final GifViewHolder holder, final int position) {
            // Each position indexes gifIds, and the resource id is set directly on the
            // GifImageView.
            holder.gifImage.setImageResource(gifIds.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getApplicationContext(), SavelActivity.class);
                    // getAdapterPosition is read at tap time, so the index is current even if the
                    // row was rebound. SavelActivity looks this index up in
                    // GifRepository.getGifList(), the same list this adapter was given.
                    intent.putExtra("position", holder.getAdapterPosition());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per resource id in the list passed to the constructor.
            return gifIds.size();
        }

    }
}
