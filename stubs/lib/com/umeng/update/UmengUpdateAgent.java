// Stand-in written for this project: the app-update service is not rebuilt; update() finds no update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	/**
	 * This only logs, whereas Umeng's agent would query its update service and could offer a
	 * download.
	 */
	public static void update(Context context) {
		Log.i("UpdateAgent", "stand-in: no update");
	}
}
