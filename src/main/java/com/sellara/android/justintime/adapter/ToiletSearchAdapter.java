/*
 * Binds Toilet records to SearchListItemView rows: createView makes a row, and populateView fills
 * it with the item plus the location last given to setCurrentLocation.
 */
package com.sellara.android.justintime.adapter;

import android.location.Location;
import android.view.ViewGroup;

import com.sellara.android.justintime.model.Toilet;
import com.sellara.android.justintime.view.SearchListItemView;

public class ToiletSearchAdapter extends BaseViewConvertingAdapter<Toilet, SearchListItemView> {

    /**
     * Null until setCurrentLocation is called, and rows filled before then receive null.
     */
    private Location currentLocation;

    @Override
    protected SearchListItemView createView(ViewGroup parent) {
        return SearchListItemView.inflate(parent);
    }

    @Override
    protected void populateView(Toilet item, SearchListItemView view) {
        view.populate(item, currentLocation);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    /**
     * Only stores the value, so rows already shown keep their old location until they are
     * populated again.
     */
    public void setCurrentLocation(Location location) {
        this.currentLocation = location;
    }
}
