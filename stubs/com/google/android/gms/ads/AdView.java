// Stand-in for Google Mobile Ads' AdView. There is no ad server here: the banner shows a plain
// "Ad" area, keeps the last request, and every request fails with ERROR_CODE_NO_FILL, delivered
// on the main thread after ANSWER_DELAY_MS, as an answer from the network would come later.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public static final long ANSWER_DELAY_MS = 1000;

    private AdListener adListener;
    private AdRequest lastRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFEEEEEE);
        setTextColor(0xFF424242);
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        }, ANSWER_DELAY_MS);
    }

    /** The stand-in's record of what was asked for: the request given to the last loadAd. */
    public AdRequest getLastRequest() {
        return lastRequest;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
