/*
 * Base fragment with helpers that start an activity by class, and that passes itself to
 * UtilClear.Clear once destroyed.
 */
package com.fenrilio.helper.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.fenrilio.helper.util.UtilClear;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class AppV4Fragment extends Fragment {


    /**
     * 打开验证状态的Activity
     *
     * @param cls 将打开的Activty类
     */
    public void startVerifyActivity(Class<?> cls) {
        startVerifyActivity(cls, new Intent());
    }

    /**
     * 打开验证状态的Activity
     *
     * @param cls 将打开的Activty类
     */
    public void startVerifyActivity(Class<?> cls, Intent data) {
        // Keeps the caller's intent extras and only sets its target class, using the hosting
        // activity as context.
        super.startActivity(data.setClass(getActivity(), cls));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UtilClear.Clear(this);
    }

}
