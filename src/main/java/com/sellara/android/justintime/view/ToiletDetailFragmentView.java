/*
 * Shows one toilet's details: a Street View panorama at its position above a scrolling list of
 * titled text rows, plus a floating navigate button. Once inflation finishes, the child views are
 * bound, the panorama is requested asynchronously, and each title and value row is looked up as a
 * pair. populate then moves the panorama and fills or hides each pair. Scroll changes and navigate
 * clicks are exposed as observables for the owner to subscribe to. The owner also drives the
 * parallax offset of the panorama through setStreetViewOffset.
 */
package com.sellara.android.justintime.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.sellara.android.justintime.R;
import com.sellara.android.justintime.model.Toilet;
import com.sellara.android.justintime.util.UiUtils;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaView;
import com.google.android.gms.maps.model.LatLng;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class ToiletDetailFragmentView extends LinearLayout {

    @InjectView(R.id.scroll_view) ObservableScrollView scrollView;
    @InjectView(R.id.streetview_container) ViewGroup streetViewContainer;
    @InjectView(R.id.streetview) StreetViewPanoramaView streetView;
    @InjectView(R.id.content_container) ViewGroup contentContainer;
    @InjectView(R.id.navigate) FloatingActionButton navigateFab;

    private Pair<TextView, TextView> typePair;
    private Pair<TextView, TextView> openingHoursPair;
    private Pair<TextView, TextView> notesPair;
    private Pair<TextView, TextView> facilitiesPair;
    private Pair<TextView, TextView> locationPair;

    /**
     * Stays null until the asynchronous panorama callback fires, so every use checks it first.
     */
    private StreetViewPanorama panorama;
    /**
     * Holds a position that populate received before the panorama was ready; the ready callback
     * applies it once and then clears it.
     */
    private LatLng initialPosition;

    /**
     * Each navigate tap is pushed here, so subscribers only see clicks made after they subscribe.
     */
    private PublishSubject<View> navigateButtonClickSubject = PublishSubject.create();

    public ToiletDetailFragmentView(Context context) {
        super(context);
        navigateButtonClickSubject.subscribeOn(Schedulers.immediate());
    }

    public ToiletDetailFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        navigateButtonClickSubject.subscribeOn(Schedulers.immediate());
    }

    public ToiletDetailFragmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        navigateButtonClickSubject.subscribeOn(Schedulers.immediate());
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before any use of the bound fields below, since they are null until injection.
        ButterKnife.inject(this);

        navigateFab.setFloatingActionColor(getResources().getColor(R.color.colorAccent));
        navigateFab.setFloatingActionIcon(R.drawable.ic_action_navigate);

        streetView.getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {
            @Override public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
                panorama = streetViewPanorama;
                // User navigation is turned off, so the panorama stays at the toilet's location.
                panorama.setUserNavigationEnabled(false);
                if (initialPosition != null) {
                    panorama.setPosition(initialPosition);
                    initialPosition = null;
                }
            }
        });

        typePair = createTitleAndTextPair(R.id.title_type, R.id.type);
        openingHoursPair = createTitleAndTextPair(R.id.title_opening_hours, R.id.opening_hours);
        notesPair = createTitleAndTextPair(R.id.title_notes, R.id.notes);
        locationPair = createTitleAndTextPair(R.id.title_location, R.id.location);
        facilitiesPair = createTitleAndTextPair(R.id.title_facilities, R.id.facilities);

        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException.
        SystemBarTintManager sbm = new SystemBarTintManager((Activity) getContext());

        // In portrait the navigation bar sits at the bottom, so the content gets extra bottom
        // padding equal to its height to keep the last rows from being covered.
        if (UiUtils.isPortrait(getContext())) {
            UiUtils.increaseBottomPadding(contentContainer, sbm.getConfig().getNavigationBarHeight());
        }
    }

    @OnClick(R.id.navigate)
    void onNavigateButtonClicked() {
        navigateButtonClickSubject.onNext(navigateFab);
    }

    public StreetViewPanoramaView getStreetView() {
        return streetView;
    }

    /**
     * The offset is scrollY minus how far the panorama is taller than the container. For example,
     * scrollY 500, panorama 400 and container 300 give 500 - 100 = 400. Values below zero are
     * clamped to 0, so a scrollY of 50 leaves the panorama in place.
     */
    public void setStreetViewOffset(int scrollY, int containerHeight, float multiplier) {

        final int streetViewHeight = streetView.getHeight();
        float offset = scrollY - (streetViewHeight - containerHeight);

        streetViewContainer.setTranslationY(Math.max(0, offset));
    }

    public Observable<Integer> observeScroll() {
        return scrollView.observeScrollChanges();
    }

    public Observable<View> observeNavigateButtonClick() {
        return navigateButtonClickSubject;
    }

    /**
     * The panorama may not be ready yet, so the position is either stored for the ready callback
     * or applied at once.
     */
    public void populate(Toilet toilet) {
        final LatLng pos = new LatLng(toilet.getLat(), toilet.getLng());
        if (panorama == null) {
            initialPosition = pos;
        } else {
            panorama.setPosition(pos);
        }

        setTextOrHide(getFacilitiesDescription(toilet), facilitiesPair);
        // The type row shows only for important types; passing null hides the row.
        setTextOrHide(toilet.hasImportantType() ? toilet.getType() : null, typePair);
        setTextOrHide(getOpeningHoursText(toilet), openingHoursPair);
        setTextOrHide(toilet.getFullAddressDescription(), locationPair);
        setTextOrHide(toilet.getAllNotes(), notesPair);
    }

    /**
     * Joins the male, female and accessible labels with " / ". A unisex toilet counts as both male
     * and female, so unisex alone gives the male and female labels joined, and an empty result
     * hides the row.
     */
    private String getFacilitiesDescription(Toilet toilet) {
        StringBuilder str = new StringBuilder();

        if (toilet.hasMale() || toilet.hasUnisex()) {
            str.append(getResources().getString(R.string.male));
        }

        if (toilet.hasFemale() || toilet.hasUnisex()) {
            if (str.length() > 0) str.append(" / ");
            str.append(getResources().getString(R.string.female));
        }

        if (toilet.hasAccessibleFacilities()) {
            if (str.length() > 0) str.append(" / ");
            str.append(getResources().getString(R.string.accessible));
        }

        return str.toString();
    }

    private String getOpeningHoursText(Toilet toilet) {
        // Zero means no known code matched, so no label is added. This happens for an empty value
        // or any string outside the five constants.
        int amenityHoursId = 0;

        if (!TextUtils.isEmpty(toilet.getOpeningHours())) {
            switch (toilet.getOpeningHours()) {
                case Toilet.OPENING_HOURS_ALL_HOURS:
                    amenityHoursId = R.string.hours_all_hours;
                    break;
                case Toilet.OPENING_HOURS_CLOSED:
                    amenityHoursId = R.string.hours_closed;
                    break;
                case Toilet.OPENING_HOURS_DAYLIGHT_HOURS:
                    amenityHoursId = R.string.hours_daylight;
                    break;
                case Toilet.OPENING_HOURS_IRREGULAR:
                    amenityHoursId = R.string.hours_irregular;
                    break;
                case Toilet.OPENING_HOURS_VARIABLE:
                    amenityHoursId = R.string.hours_variable;
                    break;
            }
        }

        final StringBuilder openingHours = new StringBuilder();

        if (amenityHoursId > 0) {
            openingHours.append(getResources().getString(amenityHoursId));
        }

        if (!TextUtils.isEmpty(toilet.getOpeningHoursSched())) {
            if (openingHours.length() > 0) openingHours.append("\n");
            // Each semicolon starts a new line. "; " is replaced before ";", so no leading space
            // is left: "Mo-Fr 9-5; Sa 10-2" becomes two lines.
            openingHours.append(toilet.getOpeningHoursSched().replace("; ", "\n").replace(";", "\n"));
        }

        if (!TextUtils.isEmpty(toilet.getOpeningHoursNote())) {
            if (openingHours.length() > 0) openingHours.append("\n");
            openingHours.append(toilet.getOpeningHoursNote());
        }

        return openingHours.toString();
    }

    /**
     * Null and empty text both hide the title and the value together; otherwise both are shown
     * again, because an earlier call may have hidden them.
     */
    private void setTextOrHide(String text, Pair<TextView, TextView> titleAndDetail) {
        if (TextUtils.isEmpty(text)) {
            titleAndDetail.first.setVisibility(GONE);
            titleAndDetail.second.setVisibility(GONE);
        } else {
            titleAndDetail.first.setVisibility(VISIBLE);
            titleAndDetail.second.setVisibility(VISIBLE);
            titleAndDetail.second.setText(text);
        }
    }

    /**
     * The ids are searched within this view's own hierarchy, so these rows must be in the inflated
     * layout.
     */
    private Pair<TextView, TextView> createTitleAndTextPair(int title, int detail) {
        final TextView titleView = ButterKnife.findById(this, title);
        final TextView detailView = ButterKnife.findById(this, detail);
        return Pair.create(titleView, detailView);
    }
}
