// Stand-in for the Google Mobile Ads SDK's banner, an ad service that is not rebuilt here: a
// plain box that layouts can hold and that shows where the banner stands once loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows fixed text instead of fetching an ad.
     */
    public void loadAd(AdRequest request) {
        setText("AD");
    }
}
