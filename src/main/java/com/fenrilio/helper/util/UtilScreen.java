package com.fenrilio.helper.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class UtilScreen {

    /** {width, height} of the screen in pixels. */
    public static int[] screenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Index 0 is the width and index 1 the height, both in pixels from the resources' display
        // metrics.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
