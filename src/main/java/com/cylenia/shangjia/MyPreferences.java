package com.cylenia.shangjia;

import android.content.Context;

import com.fenrilio.helper.app.AppPreferences;

/**
 * 本地存储
 */
public class MyPreferences extends AppPreferences {

	public MyPreferences(Context context) {
		super(context, "yc_preferences");
	}
}
