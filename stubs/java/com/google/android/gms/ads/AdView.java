package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner view, which is not served here; the app only declares
 * fields of this type.
 */
public class AdView extends View {

    /**
     * Unlike the real AdView, there is no AttributeSet constructor, so layouts cannot inflate this
     * one.
     */
    public AdView(Context context) {
        super(context);
    }
}
