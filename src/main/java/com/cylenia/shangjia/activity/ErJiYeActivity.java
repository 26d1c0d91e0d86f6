/*
 * Home screen shown after login. On creation it starts an update check, clears the query filters
 * held in MyApplication's static fields, and greets the shop by its stored title. It also records
 * in the "first_pref" preferences that the first run is over, which WelcomeActivity reads to
 * choose its next screen. Three image buttons open the order-payment, amount-entry and
 * order-statistics screens. The fourth opens MyAlertDialog under QUIT_LOGIN, and a result code of
 * 100 logs the shop out and returns to login. Back must be pressed twice within three seconds to
 * exit the app.
 */
package com.cylenia.shangjia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylenia.shangjia.MyApplication;
import com.umeng.update.UmengUpdateAgent;
import com.yzf.huilian.shangjia.R;

/**
 * 
 *  登录后的主界面.
 */
public class ErJiYeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView dingdanshoukuan_img,dingdantongji_img,tuichudenglu_img,shurujineshoukuan_img;
	/**
	 * Same preferences name as in WelcomeActivity; the two must match or the flag written in
	 * onCreate is never read there.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	/**是否退出*/
    private boolean isExit = false;
    /**
     * Request code passed to startActivityForResult in quitLogin and matched again in
     * onActivityResult.
     */
    public static final int QUIT_LOGIN = 2;
    private TextView name_tv;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.erjiye_activity);

		UmengUpdateAgent.setUpdateCheckConfig(false);
		// Lifts the Wi-Fi-only restriction, so the update check below runs on any network type.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(ErJiYeActivity.this);
			
		// Resets the shared query filters, so screens opened from here start with no date range,
		// phone number or order number, and with chaxun off.
		MyApplication.starttime="";
		MyApplication.endtime="";
		MyApplication.mobile_str="";
		MyApplication.dingdanbianhao_str="";
		MyApplication.chaxun=false;
		initView();
		initValue();
		setListener();
		
		// Marks the first run as done. WelcomeActivity reads isFirstIn with a default of true and
		// only routes to this screen when it is false and a shop id is stored; commit writes
		// synchronously.
		SharedPreferences sharedPreferences = this.getSharedPreferences(SHAREDPREFERENCES_NAME,  
                MODE_PRIVATE);  
    	SharedPreferences.Editor editor = sharedPreferences.edit();  
    	editor.putBoolean("isFirstIn", false);  
    	editor.commit();
	}
	
	public void initView() {
		name_tv=(TextView)findViewById(R.id.name_tv);
		dingdanshoukuan_img=(ImageView)findViewById(R.id.dingdanshoukuan_img);
		shurujineshoukuan_img=(ImageView)findViewById(R.id.shurujineshoukuan_img);
		dingdantongji_img=(ImageView)findViewById(R.id.dingdantongji_img);
		tuichudenglu_img=(ImageView)findViewById(R.id.tuichudenglu_img);
	}

	public void initValue() {
		// Shows the title kept in MyApplication, which onActivityResult clears on logout.
		name_tv.setText("欢迎登录: "+MyApplication.getInstance().getTitle());
	}
	
	public  void setListener(){
		dingdanshoukuan_img.setOnClickListener(this);
		shurujineshoukuan_img.setOnClickListener(this);
		dingdantongji_img.setOnClickListener(this);
		tuichudenglu_img.setOnClickListener(this);
	}

	
	/**
	 * True only when an active network exists and is connected or connecting; a null NetworkInfo
	 * gives false.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	@Override
	public void onClick(View view) {
		// One Intent is shared by every branch; only the branch taken sets its target class.
		Intent intent = new Intent();
		switch (view.getId()) {
		case  R.id.dingdanshoukuan_img:
			intent.setClass(this, DingdanShouKuanActivity.class);
			startActivity(intent);
			break;
		case  R.id.shurujineshoukuan_img:
			intent.setClass(this, ShuRuJinEShouKuanActivity.class);
			startActivity(intent);
			break;
		case  R.id.dingdantongji_img:
			intent.setClass(this, DingDanTongJiActivity.class);
			startActivity(intent);
			break;
		case R.id.tuichudenglu_img:
			quitLogin();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 退出当前登录用户
	 * 
	 */
	public void quitLogin() {
		// The quitlogin flag makes the dialog show its cancel button; the answer comes back to
		// onActivityResult under QUIT_LOGIN.
		startActivityForResult((new Intent(this, MyAlertDialog.class).putExtra("quitlogin", true).putExtra("msg", "是否退出登录").putExtra("cancel", true)), QUIT_LOGIN);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the code set by MyAlertDialog.ok. Cancelling or touching outside only finishes
		// the dialog without setting it, so nothing happens here.
		if (resultCode == 100 && requestCode == QUIT_LOGIN) {
			MyApplication.INSTANCE.finishAllActivity();
			// The shop id is emptied, so WelcomeActivity routes the next launch to the login
			// screen instead of here.
			MyApplication.getInstance().setShopID("");
			MyApplication.getInstance().setTitle("");
			Intent intent = new Intent();
			intent.setClass(this, DengLuActivity.class);
			startActivity(intent);
		} 
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The first press sets the flag, shows a toast and schedules a reset 3000 ms later.
            // For example, presses at 0 s and 2 s exit the app, while presses at 0 s and 4 s just
            // show the toast again.
            if (!isExit)
            {
                isExit = true;
                Toast.makeText(ErJiYeActivity.this, "再按一次退出!", Toast.LENGTH_SHORT).show();
                Handler mHandler = new Handler()
                {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        isExit = false;
                    }
                };
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }
            else
            {
            	MyApplication.INSTANCE.AppExit(ErJiYeActivity.this);
                // Returns false after asking the application to exit, rather than true as for the
                // first press.
                return false;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
