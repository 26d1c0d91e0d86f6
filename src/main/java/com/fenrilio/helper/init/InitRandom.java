/*
 * Creates and remembers, per install, the random number and key names InitInfo uses; each is made
 * on first read and then kept in preferences under a fixed label.
 */
package com.fenrilio.helper.init;

import android.content.Context;

import com.fenrilio.helper.util.UtilApp;
import com.fenrilio.helper.util.UtilMD5;

import java.util.Random;

class InitRandom extends InitPreferences {

    public InitRandom(Context c) {
        super(c, UtilMD5.MD5EncodeCount(UtilApp.getPackageInfo(c).packageName, "UTF-8", 4));
    }

    public String getStateName() {
        String result = getString("STATE_NAME", "");
        // Empty means never written; the name is characters 10 to 19 of the MD5EncodeCount result
        // of the random number, with each getter using its own count from 5 to 8.
        if (result.equals(""))
            putString("STATE_NAME",
                    result = UtilMD5.MD5EncodeCount(
                            String.valueOf(getRandom()), "UTF-8", 5)
                            .substring(10, 20));
        return result;
    }

    public String getPostTime() {
        String result = getString("POST_TIME", "");
        if (result.equals(""))
            putString("POST_TIME", result = UtilMD5.MD5EncodeCount(
                    String.valueOf(getRandom()), "UTF-8", 6).substring(10,
                    20));
        return result;
    }

    public String getCycle() {
        String result = getString("CYCLE", "");
        if (result.equals(""))
            putString("CYCLE", result = UtilMD5.MD5EncodeCount(
                    String.valueOf(getRandom()), "UTF-8", 7).substring(10,
                    20));
        return result;
    }

    public String getUrl() {
        String result = getString("URL", "");
        if (result.equals(""))
            putString("URL", result = UtilMD5.MD5EncodeCount(
                    String.valueOf(getRandom()), "UTF-8", 8).substring(10,
                    20));
        return result;
    }

    public int getRandom() {
        int result = getInt("RANDOM", -1);
        // -1 marks no stored value; Random is seeded with the constant 999999, so nextInt() gives
        // the same number on every install.
        if (result == -1)
            putInt("RANDOM",
                    result = new Random(999999L).nextInt());
        return result;
    }

}
