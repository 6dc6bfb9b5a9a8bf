/*
 * Stand-in for the ads SDK's banner view (not served under the names the app calls). It shows
 * no ad and sends nothing; a click on it reports the ad opened to its listener.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class AdView extends View {
    AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public void setAdListener(final AdListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.d();
            }
        });
    }
}
