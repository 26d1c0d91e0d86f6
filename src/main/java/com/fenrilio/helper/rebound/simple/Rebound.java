/*
 * Ties a view to a spring; each subclass listener turns the spring's current value into a visual
 * change. Given a click listener, the constructor installs a touch handler that drives the spring
 * toward 1 on press and back to 0 on release or cancel. Subclass listeners call onClick when the
 * spring rests, and the click fires only when the value is 0.
 */
package com.fenrilio.helper.rebound.simple;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * @Title Rebound的封装
 * @desc 回弹效果的简单封装	
 * @使用方式  1.获取指定View的Rebound的子类（必须）
 * 2.调用Rebound的setEndValue设置动画终点 范围0-1
 * （如果点击事件使用的是该动画设置的点击事件则不需要调用该方法）
 */
public abstract class Rebound {

    public OnClickListener onClickListener;
    public View view;
    public Spring spring;

    public Rebound(View view, Spring spring) {
        this(view, spring, null);
    }

    /**
     * @params onClickListener 这里是你的点击事件，默认的点击事件会有一定的效果
     */
    public Rebound(View view, Spring spring, final OnClickListener onClickListener) {
        super();
        this.view = view;
        this.spring = spring;
        this.onClickListener = onClickListener;
        if (onClickListener != null) {
            //设置触摸动画
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            setEndValue(1);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            setEndValue(0);
                            break;
                        default:
                            break;
                    }
                    // Consuming every event keeps the view's own touch handling from running, so
                    // standard click listeners never fire and clicks arrive only through onClick.
                    return true;
                }
            });
        }
        // Runs before a subclass assigns its fields, but the listeners read those fields on each
        // update, so values set after super() still apply.
        spring.addListener(getSimpleSpringListener());
    }

    /**
     * 设置动画终点值
     */
    public void setEndValue(double f) {
        spring.setEndValue(f);
    }

    /**
     * 设置当前动画进度<br>
     * 把动画设置指定值 即刻生效 没有过度动画
     */
    public void setCurrentValue(double f) {
        spring.setCurrentValue(f);
    }

    /**
     * 返回一个动画监听
     * 该动画监听是根据当前动画进度变化来产生动画效果。
     * 如果要同步动画进度请使用setCurrentValue()来设置当前动画效果进度。内部的spring.getCurrentValue()为当前动画效果进度。
     */
    protected abstract SimpleSpringListener getSimpleSpringListener();

    protected void onClick() {
        // Resting after a press, with the value at 1, does not fire; only the rest back at 0 does.
        if (onClickListener != null && spring.getCurrentValue() == 0)
            onClickListener.onClick(view);
    }

    /**
     * 回弹动画的点击事件返回
     */
    public interface OnClickListener {
        void onClick(View v);
    }
}
