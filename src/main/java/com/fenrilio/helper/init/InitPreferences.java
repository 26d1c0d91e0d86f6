/*
 * Preferences base whose table name mixes slices of InitSign's Key and Sign annotation values with
 * a slice of the caller's name.
 */
package com.fenrilio.helper.init;

import android.content.Context;

import com.fenrilio.helper.app.AppPreferences;
import com.fenrilio.helper.sign.Key;
import com.fenrilio.helper.sign.Sign;
import com.fenrilio.helper.util.UtilMD5;

class InitPreferences extends AppPreferences {

    public InitPreferences(Context c, String table) {
        // Key needs 30+ characters, Sign 20+, table 24+, or substring throws.
        super(c, UtilMD5.MD5EncodeCount(new StringBuilder().append(
                InitSign.INSTANCE.getClass().getAnnotation(Key.class).value().substring(20, 30))
                .append(InitSign.INSTANCE.getClass().getAnnotation(Sign.class).value().substring(10, 20))
                .append(table.substring(8, 24)).toString(), "UTF-8", 3));
    }




}
