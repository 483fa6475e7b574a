package com.sellara.android.justintime.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.sellara.android.justintime.R;
import com.sellara.android.justintime.fragment.AlertDialogFragment;
import com.sellara.android.justintime.fragment.AppDrawerFragment;
import com.sellara.android.justintime.fragment.BrowseMapFragment;
import com.sellara.android.justintime.fragment.ToiletDetailFragment;
import com.sellara.android.justintime.model.AppDrawerItem;
import com.sellara.android.justintime.util.AdUtils;
import com.sellara.android.justintime.util.Api;
import com.sellara.android.justintime.util.AppRaterManager;
import com.sellara.android.justintime.util.IntentUtils;
import com.sellara.android.justintime.util.UiUtils;
import com.google.android.gms.ads.AdView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import rx.functions.Action1;

/**
 * Main screen with the map, the app drawer and an ad. On tablets a toilet's details open in a pane
 * over the map. On phones they open in ToiletDetailActivity.
 */
public class MainActivity extends BaseActivity {
    private static final long TABLET_DETAIL_ANIM_DURATION = 500;
    private static final Interpolator TABLET_DETAIL_ANIM_INTERPOLATOR = new DecelerateInterpolator();


    @InjectView(R.id.drawer) DrawerLayout appDrawerLayout;
    @InjectView(R.id.drawer_content_container) ViewGroup drawerContentContainer;
    @InjectView(R.id.ad) AdView ad;

    /**
     * Only layouts that contain the detail pane have this view. Elsewhere it stays null, and
     * isTabletDetailViewShowing relies on that.
     */
    @Optional @InjectView(R.id.detail_fragment_container) ViewGroup detailFragmentContainer;

    AppDrawerFragment appDrawerFragment;
    BrowseMapFragment mapFragment;
    ToiletDetailFragment tabletDetailFragment;

    ActionBarDrawerToggle appDrawerToggle;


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

      setContentView(R.layout.act_main);
      ButterKnife.inject(this);

      AdUtils.loadAndShowAd(ad);

      appDrawerFragment = findFragment(R.id.app_drawer);
      mapFragment = findFragment(R.id.map_fragment);
      // This is null when the layout has no detail fragment. It is used only on the tablet path.
      tabletDetailFragment = findFragment(R.id.detail_fragment);

      // Padding and inset are added only on KitKat and later in portrait. In every other case the
      // layout is left unchanged.
      if (Api.isMin(Build.VERSION_CODES.KITKAT) && UiUtils.isPortrait(this)) {
        // Add top padding to accommodate Actionbar + Statusbar height
        SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
        // For example, a 56px action bar plus a 24px status bar gives 80px of extra top padding.
        int topPadding = config.getActionBarHeight() + config.getStatusBarHeight();
        UiUtils.increaseTopPadding(drawerContentContainer, topPadding);

        // Add bottom content inset equal to navigation bars height
        mapFragment.setContentInset(0, 0, 0, config.getNavigationBarHeight());
      }

      appDrawerToggle = new ActionBarDrawerToggle(this,
                                                  appDrawerLayout,
                                                  R.string.drawer_open,
                                                  R.string.drawer_close);

      // Any drawer item click reloads the map. The chosen item itself is not used here.
      appDrawerFragment.observeItemClick().subscribe(new Action1<AppDrawerItem>() {
        @Override public void call(AppDrawerItem appDrawerItem) {
          mapFragment.reload();
        }
      });

      mapFragment.observeMarkerClick().subscribe(new Action1<Long>() {
        @Override public void call(Long toiletId) {
          showDetail(toiletId);
        }
      });

      // Only do the following stuff the first time we enter app
      if (savedInstanceState == null) {
        // AppRater setup
        AppRaterManager appRater = AppRaterManager.getInstance(this);
        // A launch is counted only when there is no saved state, so rotations and restores do not
        // add launches.
        appRater.logAppStart();

        if (appRater.shouldShowAppRater()) {
          analytics.event("app_rater_shown");

          final AlertDialogFragment dialog = AlertDialogFragment.newInstance(this,
                  R.string.apprater_title,
                  R.string.apprater_message,
                  R.string.rate,
                  R.string.no_thanks);
          dialog.observeButtonClicked().subscribe(new Action1<Integer>() {
            @Override public void call(Integer which) {
              // Only the positive button opens the store. The negative button and dismissing the
              // dialog do nothing more.
              if (which == DialogInterface.BUTTON_POSITIVE) {
                analytics.event("rate_app");
                startActivity(IntentUtils.getPlayStoreIntent());
              }
            }
          });

          dialog.show(getSupportFragmentManager(), "apprater");
          // The rater is recorded as shown as soon as the dialog is displayed, before the user
          // presses any button.
          appRater.setHasShownAppRater(true);
        }
      }
    }

    /**
     * Called when the activity has finished restoring an activity from a
     * previous state whether this is as a result of a configuration change
     * (such as rotation, locale change, writing/keyboard attached state change, etc)
     * or this activity was unloaded from memory and we are returning back to it.
     *
     * The default implementation sets up the ActionBarDrawerToggle.
     *
     * @param savedInstanceState Bundle saved by onSaveInstanceState
     */
    @Override protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);

      if (appDrawerLayout != null) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appDrawerToggle.setDrawerIndicatorEnabled(true);
        appDrawerLayout.setDrawerListener(appDrawerToggle);
        appDrawerToggle.syncState();
      }
    }

    /**
     * Called by the system when the device configuration changes while your
     * activity is running.  Note that this will <em>only</em> be called if
     * you have selected configurations you would like to handle with the
     * {@link android.R.attr#configChanges} attribute in your manifest.  If
     * any configuration change occurs that is not selected to be reported
     * by that attribute, then instead of reporting it the system will stop
     * and restart the activity (to have it launched with the new
     * configuration).
     * <br/><br/>
     * At the time that this function has been called, your Resources
     * object will have been updated to return resource values matching the
     * new configuration.
     *
     * The default implementation passes the configuration change notification
     * on to the ActionBarDrawerToggle.

     * @param newConfig The new device configuration.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);

      // Keeps the drawer toggle's indicator in step with the new configuration.
      appDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override protected void onResume() {
      super.onResume();
      ad.resume();
    }

    /**
     * The ad is paused before the base class cancels subscriptions. In onDestroy it is likewise
     * destroyed before super runs.
     */
    @Override protected void onPause() {
      ad.pause();
      super.onPause();
    }

    @Override protected void onDestroy() {
      ad.destroy();
      super.onDestroy();
    }

    @Override public void onBackPressed() {
      // While the tablet detail pane is open, back closes the pane instead of leaving the
      // activity.
      if (isTabletDetailViewShowing()) {
        hideTabletDetail();
      } else {
        super.onBackPressed();
      }
    }

    /**
     * Initialize the contents of the Activity's standard options menu.
     *
     * @param menu     The options menu in which you place your items.
     * @see #onPrepareOptionsMenu
     * @see #onOptionsItemSelected
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.act_main, menu);
      return super.onCreateOptionsMenu(menu);
    }

    /**
     * Prepare the Screen's standard options menu to be displayed.  This is
     * called right before the menu is shown, every time it is shown.  You can
     * use this method to efficiently enable/disable items or otherwise
     * dynamically modify the contents.
     *
     * @param menu The options menu as last shown or first initialized by
     *             onCreateOptionsMenu().
     * @see #onCreateOptionsMenu
     */
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        // Search is hidden while the tablet detail pane covers the map.
        // supportInvalidateOptionsMenu in show and hide makes this run again.
        if (UiUtils.isTablet(this)) {
          boolean isDetailShowing = isTabletDetailViewShowing();

          MenuItem searchMenu = menu.findItem(R.id.search);
          searchMenu.setEnabled(!isDetailShowing);
          searchMenu.setVisible(!isDetailShowing);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * This hook is called whenever an item in your options menu is selected.
     * The default implementation simply returns false to have the normal
     * processing happen (calling the item's Runnable or sending a message to
     * its Handler as appropriate).  You can use this method for any items
     * for which you would like to do processing without those other
     * facilities.
     * <p/>
     * <p>Derived classes should call through to the base class for it to
     * perform the default menu handling.</p>
     *
     * @param item The menu item that was selected.
     * @return boolean Return false to allow normal menu processing to
     * proceed, true to consume it here.
     * @see #onCreateOptionsMenu
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
          case R.id.search:
              Intent intent = new Intent(this, SearchActivity.class);
              // The search item may have no view of its own. In that case the activity starts
              // without the animation that UiUtils runs from that view.
              View searchView = ButterKnife.findById(this, R.id.search);

              if (searchView == null) {
                startActivity(intent);
              } else {
                UiUtils.startActivity(searchView, intent);
              }
              handled = true;
              break;
          default:
              // The drawer toggle gets the first chance at each item, so home opens the drawer.
              // While the detail pane has the indicator disabled, the toggle passes on home.
              // BaseActivity then turns it into onBackPressed, which hides the pane.
              handled = appDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void showDetail(long toiletId) {
      if (UiUtils.isTablet(this)) {
        showTabletDetail(toiletId);
      } else {
        Intent intent = new Intent(this, ToiletDetailActivity.class);
        intent.putExtra(ToiletDetailActivity.EXTRA_TOILET_ID, toiletId);
        startActivity(intent);
      }
    }

    private void showTabletDetail(long toiletId) {
      tabletDetailFragment.setToiletId(toiletId);

      if (Api.isMin(Build.VERSION_CODES.LOLLIPOP)) {
        revealDetailLollipop();
      } else {
        revealDetailCompat();
      }

      // While the pane is up, the drawer is locked closed and home acts as up. Both are undone
      // only in hideTabletDetail.
      appDrawerToggle.setDrawerIndicatorEnabled(false);
      appDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      supportInvalidateOptionsMenu();
    }

    private void hideTabletDetail() {
      // The drawer and menu are restored only after the hide animation ends, not when hiding
      // begins.
      Runnable onEnd = new Runnable() {
        @Override public void run() {
          appDrawerToggle.setDrawerIndicatorEnabled(true);
          appDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
          supportInvalidateOptionsMenu();
        }
      };

      if (Api.isMin(Build.VERSION_CODES.LOLLIPOP)) {
        hideDetailLollipop(onEnd);
      } else {
        hideDetailCompat(onEnd);
      }
    }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void revealDetailLollipop() {
    // Align the reveal with the center of the map
    View mapView = mapFragment.getView();
    int[] loc = new int[2];
    mapView.getLocationOnScreen(loc);

    // For example, a map at (0, 100) that is 800x600 gives a centre of (400, 400).
    int cx = loc[0] + (mapView.getWidth() / 2);
    int cy = loc[1] + (mapView.getHeight() / 2);

    int finalRadius = Math.max(detailFragmentContainer.getWidth(), detailFragmentContainer.getHeight());
    Animator anim = ViewAnimationUtils.createCircularReveal(detailFragmentContainer, cx, cy, 0, finalRadius);
    anim.setInterpolator(TABLET_DETAIL_ANIM_INTERPOLATOR);
    anim.setDuration(TABLET_DETAIL_ANIM_DURATION);
    // The container must be made visible before start, or the reveal runs on a view that cannot be
    // seen.
    detailFragmentContainer.setVisibility(View.VISIBLE);

    anim.start();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void hideDetailLollipop(final Runnable onEnd) {
    Animator.AnimatorListener animEndListener = new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        // INVISIBLE rather than GONE keeps the container's size. The next reveal reads its width
        // and height.
        detailFragmentContainer.setVisibility(View.INVISIBLE);
        if (onEnd != null) onEnd.run();
      }
    };

    int[] loc = new int[2];
    detailFragmentContainer.getLocationOnScreen(loc);

    int cx = loc[0] + (detailFragmentContainer.getWidth() / 2);
    int cy = loc[1] + (detailFragmentContainer.getHeight() / 2);

    int initialRad = detailFragmentContainer.getWidth();
    Animator anim = ViewAnimationUtils.createCircularReveal(detailFragmentContainer, cx, cy, initialRad, 0);
    anim.setInterpolator(TABLET_DETAIL_ANIM_INTERPOLATOR);
    anim.setDuration(TABLET_DETAIL_ANIM_DURATION);
    anim.addListener(animEndListener);

    anim.start();
  }

  private void revealDetailCompat() {
    // The container scales from 0 to 1 around its centre. A 400x300 container, for example, gets
    // its pivot at (200, 150).
    detailFragmentContainer.setScaleX(0);
    detailFragmentContainer.setScaleY(0);
    detailFragmentContainer.setPivotX(detailFragmentContainer.getWidth() / 2);
    detailFragmentContainer.setPivotY(detailFragmentContainer.getHeight() / 2);
    detailFragmentContainer.setVisibility(View.VISIBLE);
    detailFragmentContainer.animate()
        .scaleX(1).scaleY(1)
        .setDuration(TABLET_DETAIL_ANIM_DURATION)
        .setInterpolator(TABLET_DETAIL_ANIM_INTERPOLATOR)
        .setListener(null)
        .start();
  }

  private void hideDetailCompat(final Runnable onEnd) {
    detailFragmentContainer.animate()
        .scaleX(0).scaleY(0)
        .setDuration(TABLET_DETAIL_ANIM_DURATION)
        .setInterpolator(TABLET_DETAIL_ANIM_INTERPOLATOR)
        .setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            detailFragmentContainer.setVisibility(View.INVISIBLE);
            if (onEnd != null) onEnd.run();
          }
        })
        .start();
  }

    private boolean isTabletDetailViewShowing() {
      // This is false when the layout has no container, and false after a hide has set it
      // INVISIBLE.
      return detailFragmentContainer != null && detailFragmentContainer.getVisibility() == View.VISIBLE;
    }
}
