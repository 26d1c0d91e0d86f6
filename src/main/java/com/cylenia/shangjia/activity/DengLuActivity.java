/*
 * Login screen that checks that the account and password are non-empty and that a network is
 * connected. It then posts the account and a twice-hashed password to the login endpoint while a
 * cancellable progress dialog is shown. The server's message code selects the outcome. On success
 * the shop id and title are stored through MyApplication, and the screen opens ErJiYeActivity and
 * finishes. Touching the screen hides the keyboard, and the back key needs two presses within
 * three seconds to leave the app.
 */
package com.cylenia.shangjia.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cylenia.shangjia.MD5Util;
import com.cylenia.shangjia.MyApplication;
import com.cylenia.shangjia.URLs;
import com.yzf.huilian.shangjia.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 *
 */
public class DengLuActivity extends BaseActivity implements OnClickListener {
	private ImageView denglu_img;
	/**
	 * True for three seconds after the first back press; a second press inside that window exits.
	 */
	private boolean isExit = false;
	/**
	 * Cleared when the user cancels the progress dialog, so a success response that arrives later
	 * is ignored.
	 */
	private boolean progressShow;
	private EditText phone_et, mima_et;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity);
		initView();
		initValue();
		setListener();
	}

	public void initView() {
		denglu_img = (ImageView) findViewById(R.id.denglu_img);
		phone_et = (EditText) findViewById(R.id.phone_et); 
		mima_et = (EditText) findViewById(R.id.password_et);//password_et
	}

	public void initValue() {

	}

	public void setListener() {
		denglu_img.setOnClickListener(this);
	}

	/**
	 * True when an active network exists and is connected or connecting; onClick uses the
	 * application's check with the same body instead.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.denglu_img:
			if ("".equals(phone_et.getText().toString())) {
				Toast.makeText(this, "账号不能为空!", Toast.LENGTH_SHORT).show();
				phone_et.requestFocus();
				return;
			} else if ("".equals(mima_et.getText().toString())) {
				Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
				mima_et.requestFocus();
				return;
			}
			MyApplication myApplication = (MyApplication) getApplication();
			if (!myApplication.isNetworkConnected()) {
				Toast.makeText(this, "网络未连接,请连接您的网络!", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (!TextUtils.isEmpty(phone_et.getText().toString())
						&& !TextUtils.isEmpty(mima_et.getText().toString())) {
					progressShow = true;
					final ProgressDialog pd = new ProgressDialog(this);
					pd.setCanceledOnTouchOutside(false);
					pd.setCancelable(true);
					pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(final DialogInterface dialog) {
							progressShow = false;
						}
					});
					pd.setMessage("正在登录...");

					pd.show();

					AjaxParams params = new AjaxParams();
					params.put("username", phone_et.getText().toString());
					// The password is passed through MD5Util.getMD5String twice, the second time
					// on the first result, and only that result is sent.
					params.put("password", MD5Util.getMD5String(MD5Util
							.getMD5String(mima_et.getText().toString())));
					FinalHttp finalHttp = new FinalHttp();
					// No retries and a 5000 timeout, so a slow server ends in onFailure instead of
					// a repeated login post.
					finalHttp.configRequestExecutionRetryCount(0);
					finalHttp.configTimeout(5000);
					finalHttp.post(URLs.LOGIN, params, new AjaxCallBack<String>() {
						@Override
						public void onFailure(Throwable t, int errorNo,	String strMsg) {
							// The failure toast appears even after the dialog was cancelled,
							// because progressShow is not checked here.
							if (pd != null && !isFinishing()) {
								pd.dismiss();
							}
							Log.e("登录请求异常", strMsg + "");
							Toast.makeText(DengLuActivity.this,"网络缓慢，请重试。",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onStart() {

						}

						@SuppressLint("ShowToast")
						@Override
						public void onSuccess(String t) {
							if (!progressShow) {
								return;
							}
							try {
								if (pd != null) {
									pd.dismiss();
								}
								Intent intent = new Intent();
								JSONObject jsonobject = new JSONObject(t);
								String message = jsonobject.optString("message");
								// Message codes: 0 failed, 1 success, 2 unknown user, 3 wrong
								// password. Any other value just closes the dialog with no toast,
								// and unparsable JSON shows the failure toast.
								if (message.equals("0")) {
									Toast.makeText(DengLuActivity.this,
											"登录失败", Toast.LENGTH_SHORT).show();
								} else if (message.equals("1")) {
										Toast.makeText(DengLuActivity.this,
												"登录成功", Toast.LENGTH_SHORT)
												.show();
										
										// Saved to the default preferences through commit before
										// the activity is left; a missing field stores an empty
										// string.
										MyApplication.getInstance().setShopID(jsonobject.optString("shopid")); //存储shopid
										MyApplication.getInstance().setTitle(jsonobject.optString("title")); //商家名称
										intent.setClass(DengLuActivity.this,
												ErJiYeActivity.class);
										startActivity(intent);
										finish();
									
								} else if (message.equals("2")) {
									Toast.makeText(DengLuActivity.this, "用户名不存在", Toast.LENGTH_SHORT).show();
								}else if (message.equals("3")) {
									Toast.makeText(DengLuActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(DengLuActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
			break;
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

		// Any touch on the activity hides the soft keyboard of the focused view; the returned
		// value is whether the keyboard was hidden, not whether the touch was handled.
		return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
               0); //强制隐藏键盘
		
		
	}

	/**
	 * 手机号验证
	 * 
	 * @param str
	 * @return 验证通过返回true
	 */
	public static boolean isMobile(String str) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		// Eleven digits, first 1, second from the listed set; e.g. 13812345678 matches, while
		// 12812345678 fails on its second digit.
		p = Pattern.compile("^[1][3,4,5,7,8,9][0-9]{9}$"); // 验证手机号
		m = p.matcher(str);
		b = m.matches();
		return b;
	}

	@SuppressLint("HandlerLeak") 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isExit == false) {
				isExit = true;
				Toast.makeText(this, "再按一次退出!", Toast.LENGTH_SHORT).show();
				Handler mHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						isExit = false;
					}
				};
				// Clears isExit after 3000 ms, closing the double-press window.
				mHandler.sendEmptyMessageDelayed(0, 3000);
			} else {
				MyApplication.INSTANCE.AppExit(this);
				return false;
			}
		}
		// The back key is always reported as consumed here; other keys fall through to the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
