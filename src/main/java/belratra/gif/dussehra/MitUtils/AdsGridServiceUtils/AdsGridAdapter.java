package belratra.gif.dussehra.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import belratra.gif.veteransday.R;

import java.util.ArrayList;

/**
 * Grid tiles of promoted apps: each shows the app's name and its icon, fetched from the icon URL.
 */
public class AdsGridAdapter extends ArrayAdapter<AdItem> {

    private final int layoutId;

    /**
     * ads becomes the adapter's backing list, so grid positions are indexes into it.
     */
    public AdsGridAdapter(Activity activity, int layoutId, ArrayList<AdItem> ads) {
        super(activity, layoutId, ads);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates only when there is no recycled view. A recycled tile keeps its old tag and
        // image until the check below.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
        }
        AdItem item = getItem(position);
        ((TextView) view.findViewById(R.id.txt_appname)).setText(item.getAppName());
        final ImageView icon = (ImageView) view.findViewById(R.id.img_adicon);
        final String iconUrl = item.getAppIcon();
        // The tile is tagged with its icon URL: a tile that already shows or awaits this icon keeps
        // it, and a recycled tile ignores a late answer for its former ad.
        if (!iconUrl.equals(icon.getTag())) {
            icon.setTag(iconUrl);
            // The placeholder covers the recycled tile's former icon while the new one loads.
            icon.setImageResource(R.drawable.icon_placeholder);
            // Width and height 0 ask Volley for the icon at its full decoded size. With no error
            // listener, a failed fetch leaves the placeholder in place.
            AppController.getInstance().addToRequestQueue(new ImageRequest(iconUrl,
                    new Response.Listener<Bitmap>() {
                        public void onResponse(Bitmap bitmap) {
                            if (iconUrl.equals(icon.getTag())) {
                                icon.setImageBitmap(bitmap);
                            }
                        }
                    }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
        }
        return view;
    }
}
