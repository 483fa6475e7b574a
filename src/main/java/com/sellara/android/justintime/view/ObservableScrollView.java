/*
 * Publishes the new top scroll offset t through a PublishSubject after each onScrollChanged;
 * horizontal offsets are dropped, and subscribers see only the changes made after they subscribe.
 */
package com.sellara.android.justintime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * ScrollView that publishes its vertical scroll position on every scroll change.
 */
public class ObservableScrollView extends ScrollView {

    private final PublishSubject<Integer> scrollSubject = PublishSubject.create();

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollSubject.onNext(t);
    }

    public Observable<Integer> observeScrollChanges() {
        return scrollSubject;
    }
}
