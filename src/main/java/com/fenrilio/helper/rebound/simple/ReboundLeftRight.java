/*
 * Slides a view sideways as its spring moves, mapping progress linearly from 0..1 onto 0..x pixels
 * of X translation. It takes no click listener, so callers move it with setEndValue.
 */
package com.fenrilio.helper.rebound.simple;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

/**
 * @Title Rebound实现
 * @desc 回弹动画简单实现之左右移动
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ReboundLeftRight extends Rebound {

    /**
     * Read on each spring update; negative values move the view left.
     */
    private int x;

    public ReboundLeftRight(View view, Spring spring, int x) {
        super(view, spring);
        this.x = x;
    }

    @Override
    protected SimpleSpringListener getSimpleSpringListener() {
        return new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // 进度映射为平移距离
                float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(
                        (float) spring.getCurrentValue(), 0, 1, 0, x);
                // With x = 200 and progress 0.5, the translation is 100; progress 0 puts the view
                // back at its layout position.
                view.setTranslationX(mappedValue);
            }
        };
    }
}
