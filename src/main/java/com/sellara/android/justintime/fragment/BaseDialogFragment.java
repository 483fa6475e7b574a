/*
 * Lets subclasses build a dialog while this class gives every non-null dialog the up-down window
 * animation. It also clears Butter Knife view bindings when the view is torn down. onCreateDialog
 * is final, so subclasses take part only through createDialog.
 */
package com.sellara.android.justintime.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import butterknife.ButterKnife;

import com.sellara.android.justintime.R;

public abstract class BaseDialogFragment extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // A subclass may return null; the animation is applied only to a real dialog, and null is
        // passed back unchanged.
        final Dialog dialog = createDialog(savedInstanceState);
        if (dialog != null) {
            dialog.getWindow().setWindowAnimations(R.style.DialogWindowStyleUpDown);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs after super, so the injected view fields are nulled once the view hierarchy is
        // gone.
        ButterKnife.reset(this);
    }

    protected abstract Dialog createDialog(Bundle savedInstanceState);
}
