package com.lanmevia.sdk.activity.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 像素转换类
 */
public final class DpUtils {

    /**
     * Converts device specific pixels to density independent pixels.
     *
     * @param src     要转换的源
     * @param context 上下文对象
     * @return An int value to represent dp equivalent to px value
     */
    static public int toPixels(float src, Activity context) {
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        // Divides by density, so the result is in dp, rounded half up: 31 px at density 2.0 gives
        // 16.
        return (int) ((src / screen.density) + 0.5f);
    }

}
