/*
 * Binds AppDrawerFragment's list field to the R.id.list view and forwards that list's item clicks
 * to onItemClicked with the clicked position; reset clears the field again.
 */
package com.sellara.android.justintime.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.sellara.android.justintime.R;

// Written in the form Butter Knife generates (annotation processing is off in this build).
public class AppDrawerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sellara.android.justintime.fragment.AppDrawerFragment target, Object source) {
    View view;
    // The description names the field and method that need this view, for the message raised when
    // the layout lacks it.
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onItemClicked'");
    target.list = (android.widget.ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          target.onItemClicked(p2);
        }
      });
  }

  public static void reset(com.sellara.android.justintime.fragment.AppDrawerFragment target) {
    target.list = null;
  }
}
