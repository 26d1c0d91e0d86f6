package com.fenrilio.helper.http;

/**
 * Callbacks of a request, all run on the main thread; override the ones needed.
 */
public abstract class AsyCallBack<T> {

    public void onStart(int code) throws Exception {
    }

    public void onSuccess(String text, int code, T result) throws Exception {
    }

    public void onFail(String text, int code) throws Exception {
    }

    /** Runs last, after onSuccess or onFail. */
    public void onEnd(String text, int code) throws Exception {
    }
}
