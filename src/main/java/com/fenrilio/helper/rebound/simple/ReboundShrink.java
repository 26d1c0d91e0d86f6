/*
 * Shrinks a view as its spring moves toward 1, setting both scales to 1 minus progress times
 * chromatism. When the spring rests it calls onClick, so a click listener fires after the press
 * animation returns to 0.
 */
package com.fenrilio.helper.rebound.simple;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * @Title Rebound实现
 * @desc 回弹效果简单实现之缩放
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ReboundShrink extends Rebound {

    /**
     * Fraction of size removed at full progress: 0 leaves the view unchanged, 1 shrinks it to
     * nothing.
     */
    private float chromatism;//色差度 0-1之间;

    public ReboundShrink(View view, Spring spring, float chromatism) {
        this(view, spring, chromatism, null);
    }

    public ReboundShrink(View view, Spring spring, float chromatism, OnClickListener onClickListener) {
        super(view, spring, onClickListener);
        this.chromatism = chromatism;
    }

    @Override
    protected SimpleSpringListener getSimpleSpringListener() {
        return new SimpleSpringListener() {
            // 动画进度
            private float value;
            // 缩放比例
            private float scale;

            @Override
            public void onSpringUpdate(Spring spring) {
                // 进度改变
                value = (float) spring.getCurrentValue();
                // With chromatism 0.2, progress 1 gives 0.8 and progress 0 gives 1.
                scale = 1 - value * chromatism;
                // Applying the same factor to X and Y keeps the view's proportions.
                view.setScaleX(scale);
                view.setScaleY(scale);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                // Fires for every rest, but the click goes out only at value 0.
                onClick();
            }
        };
    }

}
