/*
 * Shows a multiple-choice list with one row per AppDrawerItem and keeps each row's check in step
 * with the saved toilet filter in AppPreferences. onCreate fetches the preferences before
 * onCreateView sets the checks from them. A row click reads the saved value, stores its negation,
 * updates the check and then publishes the item, so subscribers see the new setting already saved.
 */
package com.sellara.android.justintime.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import com.sellara.android.justintime.R;
import com.sellara.android.justintime.model.AppDrawerItem;
import com.sellara.android.justintime.util.AppPreferences;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The drawer's list of toilet filters, one row per AppDrawerItem, checked while the filter is on.
 * A click flips the saved filter and publishes the item.
 */
public class AppDrawerFragment extends BaseFragment {

    private final PublishSubject<AppDrawerItem> itemClickSubject = PublishSubject.create();
    private AppPreferences appPrefs;

    @InjectView(R.id.list)
    ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPrefs = AppPreferences.getInstance(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_app_drawer;
    }

    @Override
    protected void onCreateView(View rootView, Bundle savedInstanceState) {
        super.onCreateView(rootView, savedInstanceState);

        // R.array.drawer_filters holds one label per AppDrawerItem, in the enum's order.
        list.setAdapter(new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_multiple_choice,
                getResources().getStringArray(R.array.drawer_filters)));

        // Checks are set by position, so row i matches the enum constant at index i, while the row
        // labels come from the string array above.
        AppDrawerItem[] items = AppDrawerItem.values();
        for (int i = 0; i < items.length; i++) {
            list.setItemChecked(i, appPrefs.isToiletFilterOn(items[i]));
        }
    }

    @OnItemClick(R.id.list)
    void onItemClicked(int position) {
        AppDrawerItem item = AppDrawerItem.values()[position];
        // Flips the stored value rather than the row's check; for example, stored off gives isOn
        // true, which is saved and shown checked.
        boolean isOn = !appPrefs.isToiletFilterOn(item);
        appPrefs.setToiletFilter(item, isOn);
        list.setItemChecked(position, isOn);
        itemClickSubject.onNext(item);
    }

    public Observable<AppDrawerItem> observeItemClick() {
        return itemClickSubject;
    }
}
