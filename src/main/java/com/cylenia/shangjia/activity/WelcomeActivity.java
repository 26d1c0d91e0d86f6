/*
 * Splash screen that picks the next screen when it becomes visible. onStart reads isFirstIn from
 * "first_pref", which ErJiYeActivity sets to false. On first run it opens the login screen after
 * SPLASH_DELAY_MILLIS. Otherwise, after 3000 ms, it opens ErJiYeActivity if a shop id is stored
 * and the login screen if not. onStop removes pending messages, so leaving during the delay
 * cancels the jump and the next onStart schedules it again.
 */
package com.cylenia.shangjia.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.cylenia.shangjia.MyApplication;
import com.yzf.huilian.shangjia.R;

public class WelcomeActivity extends BaseActivity {

	/**
	 * Delay in milliseconds used only for the first-run jump to login; the other routes wait 3000
	 * ms.
	 */
	private final static long SPLASH_DELAY_MILLIS = 1000; 
	public static boolean isForeground = false;
	private static final int GO_HOME = 1000;
	private EditText msgText;
	private static final int sleepTime = 2500;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	boolean isFirstIn = false;
	private final String mPageName = "AnalyticsHome";

	/**
	 * Created on the main thread, so its messages run there and can start activities.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// GO_HOME leads to login and what 4 leads to ErJiYeActivity. Both finish the splash,
			// so Back does not return to it.
			switch (msg.what) {
			case GO_HOME:
				startActivity(new Intent(WelcomeActivity.this, DengLuActivity.class));
				finish();
				break;
			case 4:
				startActivity(new Intent(WelcomeActivity.this, ErJiYeActivity.class));
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

		private void goHome() {
			Intent intent = new Intent(WelcomeActivity.this, ErJiYeActivity.class);
			startActivity(intent);
			finish();
		}

	};
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
	}
	private void init() {
		  //使用SharedPreferences记录程序是否首次运行
    	SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        //取得相应的值，如果没有该值，说明还未启动过该程序，该值为true
         isFirstIn = preferences.getBoolean("isFirstIn", true);
         //首次运行跳转到登录界面，否则已登录时跳转到主界面，未登录时跳转到登录界面
        if (!isFirstIn) 
        {
			// An empty shop id, as left by logout in ErJiYeActivity, routes to login instead of
			// the home screen.
			if(!"".equals(MyApplication.getInstance().getShopId())){
				mHandler.sendEmptyMessageDelayed(4, 3000);
			}else{
				mHandler.sendEmptyMessageDelayed(GO_HOME, 3000);
			}
           
        } else {
        	mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        }
	}
	@Override
	protected void onStart() {
		super.onStart();
		
		  
               // Runs on every onStart, so returning from the background schedules the jump again
               // after onStop cleared it.
               init();
		
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A null token removes every pending message and callback on this handler.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	
	}

	/**
	 * Returns the package's versionName, or a fixed error string when the package lookup fails.
	 */
	private String getVersion() {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packinfo = pm.getPackageInfo(getPackageName(), 0);
			return packinfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return "版本号错误";
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}


}
