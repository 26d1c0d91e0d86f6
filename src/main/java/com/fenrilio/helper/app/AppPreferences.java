package com.fenrilio.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local key-value store in the private SharedPreferences table named by {@code table}.
 */
public class AppPreferences {

    private final SharedPreferences sp;

    public AppPreferences(Context c, String table) {
        sp = c.getSharedPreferences(table, Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }
}
