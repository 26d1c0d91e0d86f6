package com.fenrilio.helper.scale;

import android.content.Context;

public final class ScaleScreenHelperFactory {

    /**
     * @param designWidth width in px that the layouts were written for
     * @param factor      extra factor on the scale (1f keeps it)
     */
    public static ScaleScreenHelper create(Context context, int designWidth, float factor) {
        // designWidth must not be 0. The scale is screen width / designWidth * factor.
        return new ScaleScreenHelper(context, designWidth, factor);
    }
}
