/*
 * Builds a two-button alert dialog from string resources and reports the pressed button through an
 * Observable. newInstance resolves the four resource ids to strings at once and stores them in the
 * arguments bundle, and createDialog reads them back, so the texts survive the fragment being
 * recreated. Both buttons share one listener that forwards the platform's which value,
 * BUTTON_POSITIVE or BUTTON_NEGATIVE, to the subject.
 */
package com.sellara.android.justintime.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * A title, a message and two buttons. The button pressed is published as its
 * DialogInterface.BUTTON_* value.
 */
public class AlertDialogFragment extends BaseDialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";

    /**
     * A PublishSubject replays nothing, so a subscriber must be attached before the press; each
     * fragment instance has its own subject, so a recreated fragment starts with a new one.
     */
    private final PublishSubject<Integer> buttonClickedSubject = PublishSubject.create();

    public static AlertDialogFragment newInstance(Context context, int title, int message, int positive, int negative) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, context.getString(title));
        args.putString(ARG_MESSAGE, context.getString(message));
        args.putString(ARG_POSITIVE, context.getString(positive));
        args.putString(ARG_NEGATIVE, context.getString(negative));

        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public Observable<Integer> observeButtonClicked() {
        return buttonClickedSubject;
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                buttonClickedSubject.onNext(which);
            }
        };

        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(args.getString(ARG_POSITIVE), listener)
                .setNegativeButton(args.getString(ARG_NEGATIVE), listener)
                .create();
    }
}
