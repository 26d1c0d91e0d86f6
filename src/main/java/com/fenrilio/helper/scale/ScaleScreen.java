/*
 * Stores screen width and height for subclasses, but only when SignHelper.sign accepts the
 * subclass instance; otherwise both stay 0.
 */
package com.fenrilio.helper.scale;

import android.content.Context;

import com.fenrilio.helper.sign.SignHelper;
import com.fenrilio.helper.util.UtilScreen;

/**
 * 根据屏幕尺寸初始化的Scale
 *
 */
abstract class ScaleScreen {

    int SCREEN_WIDTH;//宽
    int SCREEN_HEIGHT;//高

    /**
     * 获取屏幕自动缩放工具
     */
    public ScaleScreen(Context context) {
        if (SignHelper.sign(context, this)) {
            // Index 0 is taken as the width and index 1 as the height.
            int[] size = UtilScreen.screenSize(context);
            SCREEN_WIDTH = size[0];
            SCREEN_HEIGHT = size[1];
        }
    }
}
