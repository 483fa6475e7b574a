/*
 * Shows short alert or confirmation messages inside an Activity through the Crouton library,
 * taking either text or a string resource id. clear removes the messages queued or shown for that
 * Activity.
 */
package com.sellara.android.justintime.util;

import android.app.Activity;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class CroutonUtils {
    public static void showError(Activity act, String errorText) {
        show(act, errorText, Style.ALERT);
    }

    public static void showError(Activity act, int errorResId) {
        // The id is resolved with act.getString, so it must name a string resource.
        show(act, act.getString(errorResId), Style.ALERT);
    }

    public static void showConfirm(Activity act, String confirmText) {
        show(act, confirmText, Style.CONFIRM);
    }

    public static void showConfirm(Activity act, int confirmResId) {
        show(act, act.getString(confirmResId), Style.CONFIRM);
    }

    private static void show(Activity act, String text, Style style) {
        Crouton.showText(act,
                text,
                style);
    }

    public static void clear(Activity act) {
        Crouton.clearCroutonsForActivity(act);
    }
}
