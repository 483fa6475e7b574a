package com.sellara.android.justintime.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.sellara.android.justintime.R;
import com.sellara.android.justintime.fragment.ToiletDetailFragment;
import com.sellara.android.justintime.model.Toilet;
import com.sellara.android.justintime.util.Api;
import com.sellara.android.justintime.util.LocationUtils;

import rx.functions.Action1;

/**
 * Shows a single toilet. The id comes from EXTRA_TOILET_ID, and the title and subtitle come from
 * the loaded toilet.
 */
public class ToiletDetailActivity extends BaseActivity {
  public static final String EXTRA_TOILET_ID = "_extra_toilet_id";

  ToiletDetailFragment fragment;

  /**
   * Called when the activity is starting.  This is where most initialization
   * should go: calling {@link #setContentView(int)} to inflate the
   * activity's UI, using {@link #findViewById} to programmatically interact
   * with widgets in the UI, calling
   * {@link #managedQuery(android.net.Uri, String[], String, String[], String)} to retrieve
   * cursors for data being displayed, etc.
   * <p/>
   * <p>You can call {@link #finish} from within this function, in
   * which case onDestroy() will be immediately called without any of the rest
   * of the activity lifecycle ({@link #onStart}, {@link #onResume},
   * {@link #onPause}, etc) executing.
   * <p/>
   * <p><em>Derived classes must call through to the super class's
   * implementation of this method.  If they do not, an exception will be
   * thrown.</em></p>
   *
   * @param savedInstanceState If the activity is being re-initialized after
   *                           previously being shut down then this Bundle contains the data it most
   *                           recently supplied in {@link #onSaveInstanceState}.  <b><i>Note: Otherwise it is null.</i></b>
   * @see #onStart
   * @see #onSaveInstanceState
   * @see #onRestoreInstanceState
   * @see #onPostCreate
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_toilet_detail);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The action bar background starts fully transparent, with alpha 0.
    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    // -1 marks a missing extra, so a real id of -1 would be rejected as well.
    long toiletId = getIntent().getLongExtra(EXTRA_TOILET_ID, -1);
    if (toiletId == -1) {
      throw new IllegalStateException("No toilet id found");
    }

    fragment = findFragment(R.id.fragment);
    // The listener is attached before the id is passed to the fragment below.
    fragment.observeToiletLoaded().subscribe(new Action1<Toilet>() {
      @Override public void call(Toilet toilet) {
        getSupportActionBar().setTitle(toilet.getName());

        Location currentLoc = fragment.getCurrentLocation();
        // Without a current location the subtitle is cleared, so it does not keep an old distance.
        if (currentLoc == null) {
          getSupportActionBar().setSubtitle(null);
        } else {
          int distance = LocationUtils.distanceBetween(toilet.getLat(),
                  toilet.getLng(),
                  currentLoc.getLatitude(),
                  currentLoc.getLongitude());
          String distanceStr = LocationUtils.distanceToString(distance);
          getSupportActionBar().setSubtitle(getString(R.string.x_away, distanceStr));
        }
      }
    });

    fragment.setToiletId(toiletId);
  }

  /**
   * Called when the activity will start interacting with the user.  At this
   * point your activity is at the top of the activity stack, with user input
   * going to it.
   * <p/>
   * <p>Derived classes must call through to the super class's
   * implementation of this method.  If they do not, an exception will be
   * thrown.</p>
   *
   * @see #onPause
   */
  @Override protected void onResume() {
    super.onResume();

    setupActionBarFade();
  }

  private void setupActionBarFade() {
    final ActionBar ab = getSupportActionBar();

    fragment.observeScroll().subscribe(new Action1<Integer>() {
      @Override public void call(Integer yOffset) {
        int height = fragment.getHeroImageHeight();
        // Nothing happens until the hero image has a measured height above 0.
        if (height > 0) {
          // From KitKat on, the status bar height is added to the action bar height.
          int abHeight = ab.getHeight() + (Api.isMin(Build.VERSION_CODES.KITKAT) ? tintManager.getConfig()
                  .getStatusBarHeight() : 0);
          // For example, a hero of 400, abHeight of 100 and yOffset of 150 give 1 - 150/300 = 0.5.
          // Any yOffset of 300 or more gives 0.
          fragment.setHeroImageOffset(yOffset, abHeight, 1.0f - Math.min(1.0f, yOffset * 1.0f / (height - abHeight)));
        }
      }
    });
  }
}
