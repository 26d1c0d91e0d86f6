package com.fenrilio.helper.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Licence request: posts apptitle and passtitle; answer status "1" carries posttime and cycle.
 */
@HttpServer("http://licence.example/")
@HttpInlet("interface/json_appauth.php")
public class InitAppauth {

    private static final String TAG = "InitAppauth";

    public String apptitle, passtitle;

    private final AsyCallBack<Info> callBack;

    public static class Info {
        public String posttime;
        public String cycle;
    }

    public InitAppauth(AsyCallBack<Info> callBack) {
        this.callBack = callBack;
    }

    /**
     * onStart runs here; the request runs on a background thread and the other callbacks on the
     * main looper. The code is 200 for an answer and 0 when the request failed.
     */
    public void execute(Context context, final boolean cache) {
        try {
            callBack.onStart(0);
        } catch (Exception e) {
            Log.e(TAG, "onStart", e);
        }
        final String url = getClass().getAnnotation(HttpServer.class).value()
                + getClass().getAnnotation(HttpInlet.class).value();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("apptitle", apptitle);
        params.put("passtitle", passtitle);
        new Thread() {
            @Override
            public void run() {
                String msg;
                int code = 0;
                Info info = null;
                try {
                    JSONObject json = new JSONObject(Http.getInstance().post(url, params, cache));
                    code = 200;
                    msg = json.optString("msg");
                    if ("1".equals(json.optString("status"))) {
                        info = new Info();
                        info.posttime = json.optString("posttime");
                        info.cycle = json.optString("cycle");
                    }
                } catch (Exception e) {
                    // A non-empty text, so a failed request keeps the stored state.
                    msg = e.toString();
                }
                finish(msg, code, info);
            }
        }.start();
    }

    private void finish(final String msg, final int code, final Info info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (info != null)
                        callBack.onSuccess(msg, code, info);
                    else
                        callBack.onFail(msg, code);
                } catch (Exception e) {
                    Log.e(TAG, "callback", e);
                }
                try {
                    callBack.onEnd(msg, code);
                } catch (Exception e) {
                    Log.e(TAG, "onEnd", e);
                }
            }
        });
    }
}
