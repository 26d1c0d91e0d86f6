/*
 * Order-query form with two date fields filled from year-month-day pickers, plus phone and
 * order-number inputs. Its state lives in MyApplication's static query fields, so reopening the
 * screen restores the last submitted values. Pressing the query button writes the four values
 * back, raises MyApplication.chaxun and closes the screen. The back button closes it without
 * saving.
 */
package com.cylenia.shangjia.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylenia.shangjia.MyApplication;
import com.cylenia.shangjia.OptionsPopupWindow;
import com.cylenia.shangjia.TimePopupWindow;
import com.cylenia.shangjia.TimePopupWindow.OnTimeSelectListener;
import com.yzf.huilian.shangjia.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单查询界面
 *
 */
public class DingDanChaXunActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout back_rel;
	private ImageView chaxun_img;
	private TextView title_tv;
	private EditText phone_et;
	private EditText bianhao_et;
	

	private TextView left_tv, right_tv;
	TimePopupWindow pwTime, rightTime;
	OptionsPopupWindow pwOptions;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dingdanchaxun_activity);
		initView();
		initValue();
		setListener();
	}

	public void initView() {
		back_rel = (RelativeLayout)this.findViewById(R.id.back_rel);
		title_tv = (TextView)this.findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		left_tv = (TextView) findViewById(R.id.left_tv);
		right_tv = (TextView) findViewById(R.id.right_tv);
		chaxun_img = (ImageView) findViewById(R.id.chaxun_img);
		phone_et = (EditText) findViewById(R.id.phone_et);
		bianhao_et = (EditText) findViewById(R.id.bianhao_et);
		// Only non-empty saved values overwrite the layout's initial text, so a field never
		// submitted keeps its default.
		if(!"".equals(MyApplication.starttime)){
			left_tv.setText(MyApplication.starttime);
		}
		if(!"".equals(MyApplication.endtime)){
			right_tv.setText(MyApplication.endtime);
		}
		if(!"".equals(MyApplication.mobile_str)){
			phone_et.setText(MyApplication.mobile_str);
		}
		if(!"".equals(MyApplication.dingdanbianhao_str)){
			bianhao_et.setText(MyApplication.dingdanbianhao_str);
		}
		// 时间选择器
		pwTime = new TimePopupWindow(DingDanChaXunActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		// 时间选择后回调
		pwTime.setOnTimeSelectListener(new OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// Each picker writes only its own field, formatted by getTime.
				left_tv.setText(getTime(date));
			}
		});
		rightTime = new TimePopupWindow(DingDanChaXunActivity.this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		// 时间选择后回调
		rightTime.setOnTimeSelectListener(new OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				right_tv.setText(getTime(date));
			}
		});
		left_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each picker is shown at the bottom of the window and is handed the current date
				// rather than the date already in the field.
				pwTime.showAtLocation(left_tv, Gravity.BOTTOM, 0, 0, new Date());
			}
		});
		right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				rightTime.showAtLocation(right_tv, Gravity.BOTTOM, 0, 0, new Date());
			}
		});
	}

	public void initValue() {
		title_tv.setText("订单查询");
	}
	/**
	 * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens; a new
	 * formatter per call keeps it free of shared state.
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	public void setListener() {
		back_rel.setOnClickListener(this);
		chaxun_img.setOnClickListener(this);
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(
				CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.chaxun_img:
			// The text views are saved as shown, so a date never picked is stored as whatever text
			// the layout gave left_tv or right_tv.
			MyApplication.starttime = left_tv.getText().toString();
			MyApplication.endtime = right_tv.getText().toString();
			MyApplication.mobile_str = phone_et.getText().toString();
			MyApplication.dingdanbianhao_str = bianhao_et.getText().toString();
			// Raised only here; the back path below leaves both the flag and the saved values
			// unchanged.
			MyApplication.chaxun = true;
			finish();
			break;
		case R.id.back_rel:
			finish();
			break;
		}
	}

}
