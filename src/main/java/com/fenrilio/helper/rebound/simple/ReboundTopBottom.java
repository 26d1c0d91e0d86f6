/*
 * Moves a view vertically as its spring moves, mapping progress linearly from 0..1 onto 0..y
 * pixels of Y translation. It takes no click listener.
 */
package com.fenrilio.helper.rebound.simple;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;

/**
 * Has no click listener, so callers move the spring with setEndValue.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ReboundTopBottom extends Rebound {

    /**
     * view下移距离
     */
    public int y;

    public ReboundTopBottom(View view, Spring spring, int y) {
        super(view, spring);
        // The field is public and read on each update, so changing it alters later frames.
        this.y = y;
    }

    @Override
    protected SimpleSpringListener getSimpleSpringListener() {
        return new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // 进度映射为平移距离
                float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(
                        (float) spring.getCurrentValue(), 0, 1, 0, y);
                // With y = 120 and progress 0.25, the view sits 30 pixels down.
                view.setTranslationY(mappedValue);
            }
        };
    }

}
