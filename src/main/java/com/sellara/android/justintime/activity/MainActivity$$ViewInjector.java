/*
 * Copies views found in a layout source into a MainActivity's fields, then clears them again.
 * inject looks up each view by its id through the finder and casts it to the field's type, and
 * reset sets all four fields back to null.
 */
package com.sellara.android.justintime.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.sellara.android.justintime.R;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sellara.android.justintime.activity.MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer, "field 'appDrawerLayout'");
    target.appDrawerLayout = (android.support.v4.widget.DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.drawer_content_container, "field 'drawerContentContainer'");
    target.drawerContentContainer = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.ad, "field 'ad'");
    target.ad = (com.google.android.gms.ads.AdView) view;
    // The detail container is looked up as optional, so it may stay null when the layout lacks it;
    // isTabletDetailViewShowing treats null as not showing.
    view = finder.findOptionalView(source, R.id.detail_fragment_container);
    target.detailFragmentContainer = (android.view.ViewGroup) view;
  }

  public static void reset(com.sellara.android.justintime.activity.MainActivity target) {
    target.appDrawerLayout = null;
    target.drawerContentContainer = null;
    target.ad = null;
    target.detailFragmentContainer = null;
  }
}
