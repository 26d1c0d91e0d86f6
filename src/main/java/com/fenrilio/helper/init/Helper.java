/*
 * Runs an authorization check at start-up. Initialize reads the stored state from InitInfo and
 * then either sends the InitAppauth request or closes at once. The request callbacks write results
 * into InitInfo and update the static state that GetState returns. onEnd calls Close, which nulls
 * both objects, so Initialize must not run again afterwards.
 */
package com.fenrilio.helper.init;

import android.content.Context;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;
import com.fenrilio.helper.sign.Url;
import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilMD5;

public final class Helper {

    private static boolean IS_INITIALIZE;
    private static int CURRENT_STATE = InitState.OFF;
    private static InitInfo INIT_INFO;

    private static InitAppauth INIT_APPAUTH = new InitAppauth(new AsyCallBack<InitAppauth.Info>() {

        @Override
        public void onStart(int code) throws Exception {
            // Before the request, stores the MD5EncodeCount result (count 4) of the HttpServer
            // plus HttpInlet annotation values; the ON branch of Initialize later compares it with
            // InitSign's Url value.
            INIT_INFO.setUrl(UtilMD5.MD5EncodeCount(
                    INIT_APPAUTH.getClass().getAnnotation(HttpServer.class).value() +
                            INIT_APPAUTH.getClass().getAnnotation(HttpInlet.class).value(), "UTF-8", 4));
            CURRENT_STATE = INIT_INFO.getState();
        }

        @Override
        public void onSuccess(String t, int code, InitAppauth.Info info) throws Exception {
            INIT_INFO.setState(CURRENT_STATE = InitState.ON);
            INIT_INFO.setPostTime(info.posttime);
            // Expiry is now plus info.cycle days, e.g. cycle "3" adds 259,200,000 ms; Long.valueOf
            // throws on a non-numeric cycle.
            INIT_INFO.setCycle(System.currentTimeMillis() + (24 * 60 * 60 * 1000) * Long.valueOf(info.cycle));
        }

        @Override
        public void onFail(String t, int code) throws Exception {
            // Only an empty failure text resets the stored state to OFF; other failures keep the
            // earlier state.
            if (t.equals(""))
                INIT_INFO.setState(CURRENT_STATE = InitState.OFF);
        }

        @Override
        public void onEnd(String t, int code) throws Exception {
            Helper.Close();
        }

    });

    private Helper() {
    }

    public static void Initialize(Context c, String applicationtitle) {
        IS_INITIALIZE = true;

        INIT_APPAUTH.apptitle = applicationtitle;
        INIT_APPAUTH.passtitle = UtilMD5.MD5EncodeCount(UtilApp.getPackageInfo(c).packageName, "UTF-8", 2);
        INIT_INFO = new InitInfo(c, new InitRandom(c));
        CURRENT_STATE = INIT_INFO.getState();

        // OFF falls through to INIT, so both send the request; an empty table reads -1, which is
        // INIT.
        switch (CURRENT_STATE) {
            case InitState.OFF:
                CURRENT_STATE = InitState.INIT;
            case InitState.INIT:
                INIT_APPAUTH.execute(c, false);
                break;
            case InitState.ON:
                // When ON, a matching URL re-sends only after the cycle time has passed and
                // otherwise closes; a mismatch resets to OFF and re-sends.
                if (InitSign.INSTANCE.getClass().getAnnotation(Url.class).value()
                        .equals(INIT_INFO.getUrl()))
                    if (System.currentTimeMillis() > INIT_INFO.getCycle())
                        INIT_APPAUTH.execute(c, false);
                    else
                        Close();
                else {
                    INIT_INFO.setState(CURRENT_STATE = InitState.OFF);
                    INIT_APPAUTH.execute(c, false);
                }
                break;
        }
    }

    public static int GetState() {
        return CURRENT_STATE;
    }

    public static boolean IsInitialize() {
        return IS_INITIALIZE;
    }

    private static void Close() {
        IS_INITIALIZE = false;
        INIT_APPAUTH = null;
        INIT_INFO = null;
    }



}
