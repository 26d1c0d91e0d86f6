/*
 * Fades a view as its spring moves toward 1, setting alpha to 1 minus progress times chromatism.
 * When the spring rests it calls onClick, so a click listener fires after the press returns to 0.
 */
package com.fenrilio.helper.rebound.simple;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * @Title Rebound实现
 * @desc 回弹效果简单实现之变细
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ReboundThin extends Rebound {

    /**
     * Fraction of opacity removed at full progress; 1 makes the view invisible at progress 1.
     */
    private float chromatism;//色差度 0-1之间;

    public ReboundThin(View view, Spring spring, float chromatism) {
        this(view, spring, chromatism, null);
    }

    public ReboundThin(View view, Spring spring, float chromatism, OnClickListener onClickListener) {
        super(view, spring, onClickListener);
        this.chromatism = chromatism;
    }

    @Override
    protected SimpleSpringListener getSimpleSpringListener() {
        return new SimpleSpringListener() {
            // 动画进度
            private float value;
            // 透明度
            private float alpha;

            @Override
            public void onSpringUpdate(Spring spring) {
                // 进度改变
                value = (float) spring.getCurrentValue();
                // With chromatism 0.3, progress 1 gives alpha 0.7 and progress 0 restores full
                // opacity.
                alpha = 1 - value * chromatism;
                // 透明度影响
                view.setAlpha(alpha);
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                // Fires for every rest, but the click goes out only at value 0.
                onClick();
            }
        };
    }
}
