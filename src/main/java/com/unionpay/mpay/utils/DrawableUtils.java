package com.unionpay.mpay.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public final class DrawableUtils {
    private static final float radius = 10f;

    /**
     * Shows the first drawable while pressed or selected, the second otherwise.
     */
    public static Drawable selector(Drawable selected, Drawable normal) {
        // StateListDrawable uses the first state set that matches, so the empty set has to be
        // added last. Otherwise it would catch every state.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, selected);
        drawable.addState(new int[]{android.R.attr.state_selected}, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * A rectangle rounded at all four corners, in the selected or the normal row colour.
     */
    public static Drawable roundedBackground(boolean selected) {
        // 15 sets all four corner bits (1+2+4+8).
        return roundedRect(selected ? -787971 : -12607521, 15);
    }

    /**
     * Bits of cornerFlags pick the rounded corners: 1 top left, 2 top right, 4 bottom right and
     * 8 bottom left, so 3 rounds the top two and 12 the bottom two.
     */
    public static GradientDrawable roundedRect(int color, int cornerFlags) {
        // Two entries per corner (x and y radius), in the order top left, top right, bottom right,
        // bottom left. For example, 3 gives {10,10,10,10,0,0,0,0}.
        float[] radii = new float[8];
        for (int corner = 0; corner < 4; corner++) {
            // Bits above 8 are ignored; 0 gives square corners.
            if ((cornerFlags & (1 << corner)) != 0) {
                radii[corner * 2] = radius;
                radii[corner * 2 + 1] = radius;
            }
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }
}
