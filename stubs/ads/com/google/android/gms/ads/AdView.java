// Stand-in for Google Mobile Ads' AdView (no ad service here): a plain view that shows its slot.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is served: the slot stays as the layout draws it. */
    public void loadAd(AdRequest request) {
    }
}
