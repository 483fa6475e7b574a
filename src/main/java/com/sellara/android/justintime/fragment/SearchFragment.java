/*
 * Lets the user type a search, lists the matching toilets and opens a detail screen when a row is
 * tapped. Text changes and the keyboard action both cancel any pending submitSearchRunnable on a
 * shared Handler and post it again after SEARCH_DELAY. As a result, quick typing submits only the
 * latest text. The runnable stores the text in searchTerm and reloads the search loader, and
 * onCreateLoader then reads searchTerm and the current location. Results go to the adapter
 * together with a freshly read location.
 */
package com.sellara.android.justintime.fragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import com.sellara.android.justintime.R;
import com.sellara.android.justintime.activity.ToiletDetailActivity;
import com.sellara.android.justintime.adapter.ToiletSearchAdapter;
import com.sellara.android.justintime.data.ToiletLoader;
import com.sellara.android.justintime.model.Toilet;
import com.sellara.android.justintime.util.Api;
import com.sellara.android.justintime.util.UiUtils;

import java.util.List;

import timber.log.Timber;

public class SearchFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Toilet>> {

    /**
     * Loader id for BaseFragment.reload; the map and detail fragments use 1 and 4.
     */
    private static final int LOADER_ID_SEARCH = 5;
    private static final long SEARCH_DELAY = 120L; // 0.12s delay before we start the search

    /**
     * Starts as null and is written only by search, just before the reload that makes
     * onCreateLoader read it.
     */
    private String searchTerm = null;
    /**
     * Created in onCreate on the main thread, so posted runnables run there and may touch the
     * views.
     */
    private Handler handler;
    private ToiletSearchAdapter adapter;

    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    @InjectView(R.id.search_input)
    EditText searchInput;

    @InjectView(R.id.search_clear)
    View searchClearButton;

    @InjectView(R.id.compatability_shadow)
    View compatabilityShadow;

    @InjectView(R.id.list)
    ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_search;
    }

    @Override
    protected void onCreateView(View rootView, Bundle savedInstanceState) {
        super.onCreateView(rootView, savedInstanceState);

        // When Api.isMin reports Lollipop or later, the shadow view is hidden.
        if (Api.isMin(Build.VERSION_CODES.LOLLIPOP)) {
            compatabilityShadow.setVisibility(View.GONE);
        }

        searchInput.requestFocus();
        // The adapter is kept in a field because onLoadFinished fills it later.
        list.setAdapter(adapter = new ToiletSearchAdapter());
    }

    @Override
    public void onPause() {
        // Drops a pending submit, so a search doesn't start after the fragment pauses.
        handler.removeCallbacks(submitSearchRunnable);
        super.onPause();
    }

    @OnClick(R.id.search_clear)
    void onSearchClearClicked() {
        analytics.click("clear_search_text");
        // Clearing the text calls onSearchTextChanged, which posts nothing for empty text, so the
        // empty search is started directly here.
        searchInput.setText("");
        search("");
    }

    @OnTextChanged(R.id.search_input)
    void onSearchTextChanged(CharSequence searchText) {
        // Empty text only hides the button, keeping its space. A submit posted earlier is not
        // cancelled; it still runs and reads the now-empty field.
        if (TextUtils.isEmpty(searchText)) {
            searchClearButton.setVisibility(View.INVISIBLE);
        } else {
            searchClearButton.setVisibility(View.VISIBLE);

            // Typed in a real search, submit it in a little bit
            handler.removeCallbacks(submitSearchRunnable);
            handler.postDelayed(submitSearchRunnable, SEARCH_DELAY);
        }
    }

    @OnEditorAction(R.id.search_input)
    boolean onEditorAction(int actionId) {
        final InputMethodManager imm = (InputMethodManager)getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard from the search field's window whatever the action id.
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

        handler.removeCallbacks(submitSearchRunnable);
        // The keyboard action uses the same delay and cancel step, so it merges with a pending
        // submit from typing.
        handler.postDelayed(submitSearchRunnable, SEARCH_DELAY);

        // Returning true marks every editor action as handled.
        return true;
    }

    @OnItemClick(R.id.list)
    void onSearchResultClicked(View view, long searchResultId) {
        // The clicked row id goes in as the toilet id extra, and the row view is passed so UiUtils
        // can start from it.
        UiUtils.startActivity(view,
                new Intent(getActivity(), ToiletDetailActivity.class)
                        .putExtra(ToiletDetailActivity.EXTRA_TOILET_ID, searchResultId)
        );
    }

    @Override
    public Loader<List<Toilet>> onCreateLoader(int i, Bundle bundle) {
        // With no known location, the search is built from the term alone.
        final Location currentLoc = getCurrentLocation();
        ToiletLoader.Builder builder = ToiletLoader.search(searchTerm);
        if (currentLoc != null) {
            builder.location((float)currentLoc.getLatitude(), (float)currentLoc.getLongitude());
        }
        return builder.build(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<Toilet>> loader, List<Toilet> results) {
        // The location is read again when results arrive, not taken from when the loader was
        // created.
        adapter.setCurrentLocation(getCurrentLocation());
        adapter.populate(results);
    }

    @Override
    public void onLoaderReset(Loader<List<Toilet>> loader) {

    }

    private void search(final String searchText) {
        searchTerm = searchText;
        reload(LOADER_ID_SEARCH, this);
    }

    private final Runnable submitSearchRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the field when the runnable runs, not when it was posted, so it always submits
            // the latest text.
            final String searchText = searchInput.getText().toString();
            Timber.d("Submitting search for %s", searchText);
            search(searchText);
        }
    };

    public Toolbar getToolbar() {
        return toolbar;
    }
}
