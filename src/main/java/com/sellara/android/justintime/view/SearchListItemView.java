/*
 * Row view for a toilet search result, inflated from list_item_search through inflate(parent) and
 * filled by populate. onFinishInflate looks up the three text views once, so populate works only
 * on a view built from that layout. Distance is shown only when a location is given, computed from
 * the toilet's and the location's coordinates through LocationUtils.
 */
package com.sellara.android.justintime.view;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sellara.android.justintime.R;
import com.sellara.android.justintime.model.Toilet;
import com.sellara.android.justintime.util.LocationUtils;

/**
 * One search result: the toilet's name, its address and, when a location is known, its distance.
 */
public class SearchListItemView extends LinearLayout {

    private TextView name;
    private TextView address;
    private TextView distance;

    public SearchListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes the parent for layout parameters but does not attach, leaving that to the caller; the
     * cast holds only when the layout's root is this class.
     */
    public static SearchListItemView inflate(ViewGroup parent) {
        return (SearchListItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_search, parent, false);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        name = ButterKnife.findById(this, R.id.name);
        address = ButterKnife.findById(this, R.id.address);
        distance = ButterKnife.findById(this, R.id.distance);
    }

    public void populate(Toilet toilet, Location location) {
        name.setText(toilet.getName());
        address.setText(toilet.getAddressDescription());

        // The else branch sets the view visible again because a reused row may have been hidden
        // for an earlier item.
        if (location == null) {
            distance.setVisibility(View.GONE);
        } else {
            int meters = LocationUtils.distanceBetween(toilet.getLat(), toilet.getLng(),
                    location.getLatitude(), location.getLongitude());
            distance.setText(LocationUtils.distanceToString(meters));
            distance.setVisibility(View.VISIBLE);
        }
    }
}
