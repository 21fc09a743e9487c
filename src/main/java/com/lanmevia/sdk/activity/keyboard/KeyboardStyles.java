/*
 * Builds the drawables for the secure keypad: a translucent mask for the popup backdrop, and
 * rounded gradient backgrounds for the digit keys and the action keys. Both key styles go through
 * buildStateList, which swaps in a blue pressed gradient whenever the key is pressed or focused.
 * Every call creates new drawable objects, so each button gets its own instances.
 */
package com.lanmevia.sdk.activity.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.lanmevia.sdk.activity.utils.DensityUtil;

public final class KeyboardStyles {
    static ColorDrawable createMaskBackground() {
        // An alpha of 0x55 over black gives a dimmed, see-through backdrop behind the keypad.
        return new ColorDrawable(Color.parseColor("#55000000"));
    }

    public static StateListDrawable createButtonBackground(Context context) {
        int[] colours = new int[]{Color.parseColor("#e4edf4"), Color.parseColor("#c1cad7")};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colours);
        gd.setShape(GradientDrawable.RECTANGLE);
        // The corner radius is 5 dp converted to pixels for this context's screen density.
        gd.setCornerRadius(DensityUtil.dpToPx(context,5));
        Drawable pressedBackground = createPressedBackground(context);

        return buildStateList(gd, pressedBackground);
    }

    /**
     * StateListDrawable uses the first entry whose states all match the view, so the pressed and
     * focused entries must come before the enabled one; the empty set at the end matches any
     * state. Example: a pressed, enabled key skips the first entry and matches the second, so it
     * shows the pressed gradient.
     */
    private static StateListDrawable buildStateList(Drawable defaultBackground, Drawable pressedBackground) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, pressedBackground);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressedBackground);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedBackground);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedBackground);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, defaultBackground);
        stateListDrawable.addState(new int[0], defaultBackground);
        return stateListDrawable;
    }

    public static StateListDrawable createActionBackground(Context context) {
        int[] colours = new int[]{Color.parseColor("#b5c6d6"), Color.parseColor("#7b929d"), Color.parseColor("#95a8b6")};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colours);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(DensityUtil.dpToPx(context,5));
        Drawable pressedBackground = createPressedBackground(context);

        return buildStateList(gd, pressedBackground);
    }

    private static Drawable createPressedBackground(Context context) {
        int[] colours = new int[]{Color.parseColor("#5cace5"), Color.parseColor("#2881bc"), Color.parseColor("#1473b1")};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colours);
        gd.setShape(GradientDrawable.RECTANGLE);
        // Uses the same 5 dp radius as the normal backgrounds, so the key's outline does not
        // change when it is pressed.
        gd.setCornerRadius(DensityUtil.dpToPx(context,5));
        return gd;
    }
}
