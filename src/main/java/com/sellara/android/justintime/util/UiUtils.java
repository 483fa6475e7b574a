/*
 * Helpers for screen checks, padding and activity launch. isTablet and isPortrait read the current
 * configuration, and the padding helpers add to one edge while keeping the other three.
 * startActivity adds a scale-up transition on API 16 and later.
 */
package com.sellara.android.justintime.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

public class UiUtils {
    /**
     * Matches the sw600dp qualifier of the tablet layouts.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Adds to the existing padding rather than replacing it, so calling it twice adds the amount
     * twice; for example, 8 plus 24 gives 32.
     */
    public static void increaseTopPadding(View view, int amount) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + amount,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void increaseBottomPadding(View view, int amount) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                view.getPaddingRight(), view.getPaddingBottom() + amount);
    }

    /**
     * Starts the activity with a scale-up animation from the given view, where the platform has
     * activity options.
     */
    public static void startActivity(View view, Intent intent) {
        // The scale-up starts from the view's own bounds, at offset 0,0 with its width and height;
        // older levels start the activity without options.
        if (Api.isMin(Build.VERSION_CODES.JELLY_BEAN)) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0,
                    view.getWidth(), view.getHeight());
            view.getContext().startActivity(intent, options.toBundle());
        } else {
            view.getContext().startActivity(intent);
        }
    }
}
