package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the StartApp ad SDK's banner, which is not served here: a plain grey strip marked
 * "Ad" where the banner would show.
 */
public class Banner extends TextView {

    public Banner(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setMinimumWidth(320);
        setMinimumHeight(50);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }
}
