/*
 * Gives an ImageButton a round two-state background: setFloatingActionColor builds an oval in the
 * given colour for the normal state and a darker oval for pressed, and setFloatingActionIcon sets
 * the centred image.
 */
package com.sellara.android.justintime.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Round button in one colour, darker while pressed, with an icon in the middle.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFloatingActionColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scaling the HSV value to 70% darkens the colour while keeping its hue and saturation;
        // for example, a value of 1.0 becomes 0.7.
        hsv[2] *= 0.7f;

        StateListDrawable background = new StateListDrawable();
        // The pressed state is added first because a StateListDrawable uses the first matching
        // entry, and the empty state set matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, oval(Color.HSVToColor(hsv)));
        background.addState(new int[]{}, oval(color));
        //noinspection deprecation
        setBackgroundDrawable(background);
    }

    public void setFloatingActionIcon(int iconResId) {
        setImageResource(iconResId);
    }

    private static ShapeDrawable oval(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        return drawable;
    }
}
