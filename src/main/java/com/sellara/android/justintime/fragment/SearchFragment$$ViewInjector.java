/*
 * Binds five views of the search layout onto SearchFragment's fields and routes their events back
 * to the fragment. Editor actions, text changes, clear-button clicks and list item clicks each
 * call one handler method. reset nulls the same five fields.
 */
package com.sellara.android.justintime.fragment;

import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sellara.android.justintime.R;

// Generated code from Butter Knife. Do not modify!
public class SearchFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.sellara.android.justintime.fragment.SearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (android.support.v7.widget.Toolbar) view;
    // One lookup serves the field and both listeners, so the message names all three in case the
    // id is missing.
    view = finder.findRequiredView(source, R.id.search_input, "field 'searchInput', method 'onEditorAction', and method 'onSearchTextChanged'");
    target.searchInput = (android.widget.EditText) view;
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          // Only the action id is passed on, and the fragment's return value tells TextView
          // whether the action was handled.
          return target.onEditorAction(p1);
        }
      });
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override
        public void afterTextChanged(android.text.Editable p0) {
        }
        @Override
        public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }
        // Only this callback reaches the fragment, and it receives the whole current text rather
        // than the changed range; the other two watcher callbacks are empty.
        @Override
        public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
          target.onSearchTextChanged(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.search_clear, "field 'searchClearButton' and method 'onSearchClearClicked'");
    target.searchClearButton = view;
    // Butter Knife's debouncing listener drops clicks that arrive in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onSearchClearClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.compatability_shadow, "field 'compatabilityShadow'");
    target.compatabilityShadow = view;
    view = finder.findRequiredView(source, R.id.list, "field 'list' and method 'onSearchResultClicked'");
    target.list = (android.widget.ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Passes the clicked row view and the adapter row id (p3), not the position; the
          // fragment treats that id as a toilet id.
          target.onSearchResultClicked(p1, p3);
        }
      });
  }

  /**
   * Only the fields are nulled; the listeners set in inject stay on the views.
   */
  public static void reset(com.sellara.android.justintime.fragment.SearchFragment target) {
    target.toolbar = null;
    target.searchInput = null;
    target.searchClearButton = null;
    target.compatabilityShadow = null;
    target.list = null;
  }
}
