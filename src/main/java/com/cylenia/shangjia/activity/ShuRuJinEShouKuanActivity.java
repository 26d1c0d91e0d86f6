/*
 * Screen where the merchant types an amount and taps the generate button. This opens
 * FuKuanErWeiMaActivity with the typed text as money and type "2", which selects the amount-based
 * QR request there. The back area finishes the screen.
 */
package com.cylenia.shangjia.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yzf.huilian.shangjia.R;

/**
 * 
 *  输入金额收款.
 */
public class ShuRuJinEShouKuanActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout back_rel;
	private TextView title_tv;
	private ImageView shengchengerweima_img;
	private EditText jine_et;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shurujineshoukuan_activity);		
		initView();
		initValue();
		setListener();
	}
	
	public void initView() {
		back_rel=(RelativeLayout)findViewById(R.id.back_rel);
		title_tv=(TextView)findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);

		shengchengerweima_img=(ImageView)findViewById(R.id.shengchengerweima_img);
		jine_et=(EditText)findViewById(R.id.jine_et);
	}

	public void initValue() {
		title_tv.setText("输入金额收款");
	}

	public  void setListener(){
		back_rel.setOnClickListener(this);
		shengchengerweima_img.setOnClickListener(this);
	}

	
	/**
	 * True only when an active network exists and is connected or connecting.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		 case R.id.shengchengerweima_img:
			   Bundle bundle = new Bundle();
	           // Passed as raw text without parsing; an empty field sends an empty money string.
	           bundle.putString("money", jine_et.getText().toString());
	           // Any type other than "1" makes FuKuanErWeiMaActivity post the amount instead of an
	           // order number.
	           bundle.putString("type", "2");
	           intent.putExtras(bundle);
			   intent.setClass(this, FuKuanErWeiMaActivity.class);
			   startActivity(intent);
			   break;
		case R.id.back_rel:
			finish();
			break;
		default:
			break;
		}
	}
}
