/*
 * Loads one toilet by id and shows it, with a street view panel at the top and a navigate button
 * that opens a maps intent. setToiletId stores the id and reloads, and onLoadFinished takes the
 * first result. That result is kept in toilet, drawn by the view and emitted to
 * observeToiletLoaded subscribers. Fragment lifecycle calls are passed on to the street view. The
 * hero image methods let a container read the panel's height and offset it while scrolling.
 */
package com.sellara.android.justintime.fragment;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import butterknife.InjectView;

import com.sellara.android.justintime.R;
import com.sellara.android.justintime.data.ToiletLoader;
import com.sellara.android.justintime.model.Toilet;
import com.sellara.android.justintime.util.IntentUtils;
import com.sellara.android.justintime.util.UiUtils;
import com.sellara.android.justintime.view.ToiletDetailFragmentView;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import timber.log.Timber;

public class ToiletDetailFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<Toilet>> {

    private static final int LOADER_ID_TOILET = 4;

    /**
     * Holds Integer.MIN_VALUE, widened to -2147483648L, until setToiletId sets a real id.
     */
    private long toiletId = Integer.MIN_VALUE;
    private Toilet toilet;
    /**
     * A PublishSubject delivers only to current subscribers, so anyone subscribing after a toilet
     * was emitted misses it.
     */
    private PublishSubject<Toilet> toiletLoadedSubject;

    @InjectView(R.id.view)
    ToiletDetailFragmentView view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        toiletLoadedSubject = PublishSubject.create();
        toiletLoadedSubject.subscribeOn(Schedulers.immediate());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The street view writes its own state into the same bundle and reads it back in
        // onCreateView.
        view.getStreetView().onSaveInstanceState(outState);
    }

    @Override
    protected void onCreateView(View rootView, Bundle savedInstanceState) {
        super.onCreateView(rootView, savedInstanceState);

        // The street view gets the saved bundle before anything else uses it.
        view.getStreetView().onCreate(savedInstanceState); // initialise street view

        view.observeNavigateButtonClick()
                .subscribe(new Action1<View>() {
                    @Override
                    public void call(View view) {
                        // The lambda's view parameter is the clicked button, and it shadows the
                        // field of the same name.
                        openGoogleMaps(view);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        view.getStreetView().onResume();
    }

    @Override
    public void onPause() {
        view.getStreetView().onPause();
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        view.getStreetView().onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        // The street view is destroyed with the fragment's view, before super tears the view down.
        view.getStreetView().onDestroy();
        super.onDestroyView();
    }

    @Override protected int getLayoutId() {
        return R.layout.frag_toilet_detail;
    }

    public Observable<Integer> observeScroll() {
        return view.observeScroll();
    }

    public int getHeroImageHeight() {
        // Returns 0 when the view or street view is absent, and also before layout, when the
        // height is still 0.
        final View streetView = view == null ? null : view.getStreetView();
        return streetView == null ? 0 : streetView.getHeight();
    }

    public void setHeroImageOffset(int offset, int max, float multiplier) {
        // Does nothing until the view is injected.
        if (view != null) {
            view.setStreetViewOffset(offset, max, multiplier);
        }
    }

    public void setToiletId(long toiletId) {
        this.toiletId = toiletId;
        // Each new id triggers a reload through BaseFragment with this loader's id.
        reload(LOADER_ID_TOILET, this);
    }

    @Override
    public Loader<List<Toilet>> onCreateLoader(int i, Bundle bundle) {
        return ToiletLoader.create(toiletId).build(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<Toilet>> loader, List<Toilet> data) {
        // Only the first result is used; a null or empty list leaves the current display and
        // toilet untouched.
        final Toilet toilet = data != null && !data.isEmpty() ? data.get(0) : null;
        if (toilet != null) {
            populate(toilet);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Toilet>> loader) {

    }

    public Observable<Toilet> observeToiletLoaded() {
        return toiletLoadedSubject;
    }

    private void populate(Toilet toilet) {
        this.toilet = toilet;
        if (toilet != null) {
            view.populate(toilet);
            // Emitted after the view is populated, so listeners see a drawn screen.
            toiletLoadedSubject.onNext(toilet);
        }
    }

    private void openGoogleMaps(View sourceView) {
        // Does nothing until a toilet has loaded. If no activity can handle the maps intent, the
        // failure is only logged.
        if (toilet != null) {
            try {
                UiUtils.startActivity(sourceView, IntentUtils.newMapsIntent(toilet));
            } catch (ActivityNotFoundException e) {
                Timber.d(e, "Error starting Google Maps");
            }
        }
    }
}
