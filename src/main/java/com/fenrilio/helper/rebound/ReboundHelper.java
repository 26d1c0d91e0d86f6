package com.fenrilio.helper.rebound;

import android.view.View;

import com.facebook.rebound.SpringSystem;
import com.fenrilio.helper.rebound.simple.Rebound;
import com.fenrilio.helper.rebound.simple.ReboundLeftRight;
import com.fenrilio.helper.rebound.simple.ReboundShrink;
import com.fenrilio.helper.rebound.simple.ReboundThin;
import com.fenrilio.helper.rebound.simple.ReboundTopBottom;

/**
 * @Title spring动画工具
 * @desc 回弹相关动画
 * @使用方式 1。先获取Rebound对象
 * 2。调用Rebound的setEndValue设置动画终点，参数范围0-1 ，开始值是0
 * （如果点击事件使用的是该动画设置的点击事件则不需要调用该方法）
 */
public final class ReboundHelper {

    /**
     * One spring system shared by every Rebound made here, so all their springs are stepped by the
     * same loop.
     */
    public static final SpringSystem springSystem = SpringSystem.create();

    private ReboundHelper() {
    }

    /**
     * 缩小
     *
     * @param view
     * @param chromatism 色差度 0=没有 1=彻底 建议范围 0.1至0.3
     * @param onClickListener
     * @return
     */
    public static Rebound reboundShrink(View view, float chromatism, Rebound.OnClickListener onClickListener) {
        // Passing a listener also installs a touch listener on the view that consumes every touch
        // event.
        return new ReboundShrink(view, springSystem.createSpring(), chromatism, onClickListener);
    }

    /**
     * 变细，看不见
     *
     * @param view
     * @param chromatism
     * @param onClickListener
     * @return
     */
    public static Rebound reboundThin(View view, float chromatism, Rebound.OnClickListener onClickListener) {
        // Same touch handling as reboundShrink, but the spring drives alpha instead of scale.
        return new ReboundThin(view, springSystem.createSpring(), chromatism, onClickListener);
    }

    /**
     * 缩小
     *
     * @param view
     * @param chromatism 色差度 0=没有 1=彻底 建议范围 0.1至0.3
     * @return
     */
    public static Rebound reboundShrink(View view, float chromatism) {
        // No listener, so no touch listener is set; the caller drives the spring through
        // setEndValue.
        return new ReboundShrink(view, springSystem.createSpring(), chromatism);
    }

    /**
     * 变细，看不见
     *
     * @param view
     * @param chromatism
     * @return
     */
    public static Rebound reboundThin(View view, float chromatism) {
        return new ReboundThin(view, springSystem.createSpring(), chromatism);
    }

    /**
     * 上-下 平移
     *
     * @param view
     * @param y 平移的距离
     * @return
     */
    public static Rebound reboundTopBottom(View view, int y) {
        // The spring value goes from 0 to 1 and maps to a translation from 0 to y pixels.
        return new ReboundTopBottom(view, springSystem.createSpring(), y);
    }

    /**
     * 左-右平移
     *
     * @param view
     * @param x 平移的距离
     * @return
     */
    public static Rebound reboundLeftRight(View view, int x) {
        // The spring value goes from 0 to 1 and maps to a translation from 0 to x pixels.
        return new ReboundLeftRight(view, springSystem.createSpring(), x);
    }
}
