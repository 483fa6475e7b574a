/*
 * Binds the layout view with id view to the fragment's view field as a ToiletDetailFragmentView,
 * and nulls that field again on reset.
 */
package com.sellara.android.justintime.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.sellara.android.justintime.R;

// Generated code from Butter Knife. Do not modify!
public class ToiletDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sellara.android.justintime.fragment.ToiletDetailFragment target, Object source) {
    View view;
    // A required lookup; if the id is missing, the failure names the field.
    view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.view = (com.sellara.android.justintime.view.ToiletDetailFragmentView) view;
  }

  public static void reset(com.sellara.android.justintime.fragment.ToiletDetailFragment target) {
    target.view = null;
  }
}
