/*
 * Stand-in for the ads SDK's banner view (the SDK is not served from Maven Central). It
 * shows no ad and sends nothing; a click on it reports to its listener that the ad left the app.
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
                listener.onAdLeftApplication();
            }
        });
    }
}
