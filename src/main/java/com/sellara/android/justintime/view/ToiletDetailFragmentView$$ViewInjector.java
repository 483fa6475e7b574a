/*
 * Binds the detail view's annotated fields to their child views, looked up by id in the source,
 * and wires the navigate button's click to the target's handler. inject fills the fields and reset
 * clears them back to null.
 */
package com.sellara.android.justintime.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sellara.android.justintime.R;

public class ToiletDetailFragmentView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sellara.android.justintime.view.ToiletDetailFragmentView target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted text names the field in that
    // failure message; each result is then cast to the field's declared type.
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (com.sellara.android.justintime.view.ObservableScrollView) view;
    view = finder.findRequiredView(source, R.id.streetview_container, "field 'streetViewContainer'");
    target.streetViewContainer = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.streetview, "field 'streetView'");
    target.streetView = (com.google.android.gms.maps.StreetViewPanoramaView) view;
    view = finder.findRequiredView(source, R.id.content_container, "field 'contentContainer'");
    target.contentContainer = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.navigate, "field 'navigateFab' and method 'onNavigateButtonClicked'");
    target.navigateFab = (com.sellara.android.justintime.view.FloatingActionButton) view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap forwards only one click
    // to onNavigateButtonClicked.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onNavigateButtonClicked();
        }
      });
  }

  /**
   * Clears only the field references; the click listener set on the navigate view is left in
   * place.
   */
  public static void reset(com.sellara.android.justintime.view.ToiletDetailFragmentView target) {
    target.scrollView = null;
    target.streetViewContainer = null;
    target.streetView = null;
    target.contentContainer = null;
    target.navigateFab = null;
  }
}
