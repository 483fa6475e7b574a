/*
 * Binds the layout view with id view to the fragment's view field, cast to BrowseMapFragmentView,
 * and sets that field back to null on reset.
 */
package com.sellara.android.justintime.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.sellara.android.justintime.R;

// Generated code from Butter Knife. Do not modify!
public class BrowseMapFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sellara.android.justintime.fragment.BrowseMapFragment target, Object source) {
    View view;
    // A required lookup fails if the id is absent, and the string names the field in that failure.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = (com.sellara.android.justintime.view.BrowseMapFragmentView) view;
  }

  public static void reset(com.sellara.android.justintime.fragment.BrowseMapFragment target) {
    target.view = null;
  }
}
