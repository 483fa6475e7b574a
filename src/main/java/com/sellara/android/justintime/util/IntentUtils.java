package com.sellara.android.justintime.util;

import android.content.Intent;
import android.net.Uri;

import com.sellara.android.justintime.BuildConfig;
import com.sellara.android.justintime.model.Toilet;

public class IntentUtils {
    /**
     * Opens this app's page in the store app.
     */
    public static Intent getPlayStoreIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID));
    }

    /**
     * Asks a maps app for directions to the toilet.
     */
    public static Intent newMapsIntent(Toilet toilet) {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?daddr=" + toilet.getLat() + "," + toilet.getLng()));
    }
}
