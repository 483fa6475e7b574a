package com.sellara.android.justintime.activity;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.sellara.android.justintime.R;
import com.sellara.android.justintime.fragment.SearchFragment;

/**
 * Hosts SearchFragment and uses that fragment's toolbar as the action bar.
 */
public class SearchActivity extends BaseActivity {
  SearchFragment searchFragment;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_search);
    ButterKnife.inject(this);

    searchFragment = findFragment(R.id.fragment);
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

    // Use the Fragment's toolbar so we get the 'modal' feel
    setSupportActionBar(searchFragment.getToolbar());
    // Home is handled by BaseActivity as back, which closes this screen.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

  }
}
