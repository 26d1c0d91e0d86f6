package com.fenrilio.helper.rebound;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenrilio.helper.rebound.simple.Rebound;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title spring动画组
 * @desc 由Spring动画组成的组 每个动画产生错落效果
 * @Description 该类还是存在隐患 因为依赖Handler延迟播放下一个动画 如果动画非常频繁的话
 * 可能会有bug。
 * @使用方式 1.addRebound()添加动画
 * 2.play()
 */
@SuppressLint("HandlerLeak")
public class ReboundList {

    private List<Rebound> rebounds = new ArrayList<Rebound>();

    /**
     * The view is hidden and the spring is snapped to 1 with no animation, so play() can reveal it
     * and spring it back to 0.
     */
    public void addRebound(Rebound rebound) {
        rebound.view.setVisibility(View.INVISIBLE);
        rebound.spring.setCurrentValue(1);//动画进度为1
        rebounds.add(rebound);
    }

    public void play() {
        // The handler is created on the calling thread, so play() must be called on a thread with
        // a Looper.
        new Handler() {
            // The size is captured once when play() starts, so rebounds added while playing are
            // not reached by this run.
            private int size = rebounds.size();

            @Override
            public void handleMessage(Message msg) {
                // An index past the end of the list, for example after clear() from an earlier
                // play(), is swallowed here and stops the chain.
                try {
                    Rebound rebound = rebounds.get(msg.what);
                    rebound.setEndValue(0);
                    rebound.view.setVisibility(View.VISIBLE);

                    // Each later item starts 100 ms after the one before, and the first starts 200
                    // ms after play().
                    if (msg.what < this.size - 1) {
                        this.sendEmptyMessageDelayed(msg.what + 1, 100);
                    } else {
                        // The items played are removed after the last one, so each addRebound batch
                        // plays only once and rebounds added while playing wait for the next play().
                        rebounds.subList(0, this.size).clear();
                    }
                } catch (Exception e) {
                }
            }
        }.sendEmptyMessageDelayed(0, 200);
    }
}
