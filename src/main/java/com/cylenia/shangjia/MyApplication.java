/*
 * Application subclass that sets up shared services once at process start and exposes them through
 * static fields. These are the HTTP client's logging and cache, the async image loader, crash
 * reporting, a MyPreferences store and a screen-scaling helper. It also keeps the shop id and shop
 * title in the default SharedPreferences. It holds static order-query fields that screens read and
 * write directly. Every static accessor depends on onCreate having run first.
 */
package com.cylenia.shangjia;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.fenrilio.helper.app.AppApplication;
import com.fenrilio.helper.http.Http;
import com.fenrilio.helper.scale.ScaleScreenHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilSDCard;

public class MyApplication extends AppApplication {

	public static MyPreferences YCPreferences;
	public static MyApplication applicationContext;
	private static Context mContext;
	public static ScaleScreenHelper ScaleScreenHelper;
	public static int uid = 0;
	/**
	 * 异步图片加载类
	 */
	public static UtilAsyncBitmap UtilAsyncBitmap = new UtilAsyncBitmap();
	/**
	 * Order-query filters kept for the life of the process; an empty string means no value, and
	 * chaxun is raised when a query is submitted.
	 */
	public static String starttime = "";
	public static String endtime = "";
	public static String dingdanbianhao_str = "";
	public static String mobile_str = "";
	public static boolean chaxun = false;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both contexts are set before anything else, since getInstance, getContextObject and the
		// shop id and title helpers read them.
		mContext = getApplicationContext();
		applicationContext = this;
		Http.getInstance().setIsLog(true);
		// 初始化异步图片加载工具
		UtilAsyncBitmap.init(this);
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false); //Bugly
		Http.getInstance().setCache(UtilSDCard.getSDCardPath() + "yc",
				10485760);
		// 初始化本地存储
		YCPreferences = new MyPreferences(this);
		MyApplication.ScaleScreenHelper = ScaleScreenHelperFactory.
				create(this, 720, 1f);
	}
	public static MyApplication getInstance() {
		return applicationContext;
	}
	public static Context getContextObject() {
		return mContext;
	}
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}
	public void setShopID(String shopid) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(applicationContext);
		// commit writes synchronously, so a getShopId call made right after sees the new value;
		// both getters return an empty string when nothing was stored.
		sp.edit().putString("shopid", shopid).commit();
	}
	
	public String getShopId() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(applicationContext);
		return sp.getString("shopid", "");
	}
	public void setTitle(String title) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(applicationContext);
		sp.edit().putString("title", title).commit();
	}
	
	public String getTitle() {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(applicationContext);
		return sp.getString("title", "");
	}
}
