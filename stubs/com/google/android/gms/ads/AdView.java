/*
 * Stand-in for Google Mobile Ads' banner view, which no registry here serves. It fetches no ad:
 * it shows a plain coloured strip with the word "Ad" at the banner's size, and reports itself
 * loaded after the time a fetch would take.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private static final int FETCH_MILLIS = 500;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * With no size set, this throws NullPointerException, where the library throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        setMinimumHeight(adSize.getHeightInPixels(getContext()));
        postDelayed(() -> {
            if (adListener != null)
                adListener.onAdLoaded();
        }, FETCH_MILLIS);
    }
}
