/*
 * Builds an ad request with a fixed set of targeting keywords and loads it into an AdView. The
 * view's visibility is then switched by the load outcome, so a failed ad leaves no empty space in
 * the layout.
 */
package com.sellara.android.justintime.util;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdUtils {
    public static AdRequest getAdRequest() {
        return new AdRequest.Builder()
                .addKeyword("toilet")
                .addKeyword("public toilet")
                .addKeyword("restroom")
                .addKeyword("australia")
                .addKeyword("travel")
                .addKeyword("transport")
                .build();
    }

    public static void loadAndShowAd(final AdView ad) {
        final AdRequest adRequest = AdUtils.getAdRequest();
        ad.loadAd(adRequest);
        // Visibility changes only in these callbacks. Until one fires, the view keeps whatever
        // visibility the layout gave it; GONE on failure also gives up its layout space.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                ad.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                ad.setVisibility(View.VISIBLE);
            }
        });
    }
}
