/*
 * Shows a payment QR code fetched from the shop API. The intent extras decide the request. Type
 * "1" posts the shop id and an order number to the order-code endpoint, and any other type posts
 * the shop id and an amount to the money-code endpoint, as ShuRuJinEShouKuanActivity does with
 * type "2". When the reply's message is "1", the callbacks fill in the amounts and load the QR
 * image from the returned picurl. Network failures and malformed JSON both show the same retry
 * toast.
 */
package com.cylenia.shangjia.activity;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylenia.shangjia.MyApplication;
import com.yzf.huilian.shangjia.R;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *  付款二维码.
 */
public class FuKuanErWeiMaActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout back_rel;
	private TextView title_tv;
	private ImageView erweima_img;
	private Bundle bundle;
	/**
	 * Filled from the intent extras in onCreate; they remain null when the activity is started
	 * with no extras.
	 */
	private String ordernumber,type,money;
	private TextView zhekou_tv,jine_tv,shijixiaofeijine_tv;
	private LinearLayout xiaofeijine_tv;
	
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
   	    // Set after the window feature and before setContentView, so the layout is inflated under
   	    // the Transparent style.
   	    setTheme(R.style.Transparent);
		setContentView(R.layout.fukuanerweima_activity);	
		
		bundle = getIntent().getExtras();
		if(bundle != null){
			// Missing keys default to empty strings, so an absent type falls through to the amount
			// branch in initValue.
			ordernumber=bundle.getString("ordernumber", "");
			type=bundle.getString("type", "");
			money=bundle.getString("money", "");
		}
		
		// initValue reads ordernumber, type and money, so the extras must be parsed before these
		// calls.
		initView();
		initValue();
		setListener();
	}
	
	public void initView() {
		back_rel=(RelativeLayout)findViewById(R.id.back_rel);
		title_tv=(TextView)findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);

		shijixiaofeijine_tv=(TextView)findViewById(R.id.shijixiaofeijine_tv);
	    zhekou_tv=(TextView)findViewById(R.id.zhekou_tv);
	    xiaofeijine_tv=(LinearLayout)findViewById(R.id.xiaofeijine_tv);
		jine_tv=(TextView)findViewById(R.id.jine_tv);
		erweima_img=(ImageView)findViewById(R.id.erweima_img);
	}

	public void initValue() {
		title_tv.setText("付款二维码");
		
		// In the order flow, only the actual-amount line and the QR image are filled later, so the
		// discount and amount views are hidden up front.
		if(type.equals("1")){
			zhekou_tv.setVisibility(View.GONE);
			xiaofeijine_tv.setVisibility(View.GONE);
			jine_tv.setVisibility(View.GONE);
			AjaxParams params = new AjaxParams();
			   params.put("shopid", MyApplication.getInstance().getShopId());
			   params.put("ordernumber", String.valueOf(ordernumber));
			   FinalHttp finalHttp = new FinalHttp();
			   // No retries and a 5000 ms timeout, so a slow network reaches onFailure after one
			   // attempt of about five seconds.
			   finalHttp.configRequestExecutionRetryCount(0);
			   finalHttp.configTimeout(5000);
			   finalHttp.post("https://shop-api.example/interface/json_setordercode.php", 
					   params, new AjaxCallBack<String>() {
				   @Override
				   public void onFailure(Throwable t, int errorNo, String strMsg) {
					   Toast.makeText(FuKuanErWeiMaActivity.this, "网络缓慢，请重试。", Toast.LENGTH_SHORT).show();
				   }
    			   @Override
				   public void onSuccess(String t) {
					   try {
						   // Made visible before the JSON is parsed, so the line appears even when
						   // message is not "1".
						   shijixiaofeijine_tv.setVisibility(View.VISIBLE);
						   JSONObject jo = new JSONObject(t);
						   // Any message other than "1" leaves the views unfilled and shows no
						   // toast.
						   if(jo.optString("message").equals("1")){
							   shijixiaofeijine_tv.setText("实际消费金额: ￥"+jo.optString("acount"));
							   erweima_img.setVisibility(View.VISIBLE);
							   MyApplication.UtilAsyncBitmap.set(R.drawable.erweima);
			    			   // picurl is appended after the host's trailing slash, so it must be
			    			   // a path relative to the API host.
			    			   MyApplication.UtilAsyncBitmap.get("https://shop-api.example/"+jo.optString("picurl"), erweima_img);
						   }
					   } catch (JSONException e) {
						   e.printStackTrace();
						   Toast.makeText(FuKuanErWeiMaActivity.this, "网络缓慢，请重试。", Toast.LENGTH_SHORT).show();
					   }
    		           }
    			   @Override
    			   public void onStart() {
	    			   }
    			});
		}else{
			// Amount flow: the typed amount is sent and the server returns the discount, the
			// original amount and the amount actually charged.
			AjaxParams params = new AjaxParams();
			   params.put("shopid", MyApplication.getInstance().getShopId());
			   params.put("money", String.valueOf(money));
			   FinalHttp finalHttp = new FinalHttp();
			   finalHttp.configRequestExecutionRetryCount(0);
			   finalHttp.configTimeout(5000);
			   finalHttp.post("https://shop-api.example/interface/json_setmoneycode.php", 
					   params, new AjaxCallBack<String>() {
				   @Override
				   public void onFailure(Throwable t, int errorNo, String strMsg) {
					   Toast.makeText(FuKuanErWeiMaActivity.this, "网络缓慢，请重试。", Toast.LENGTH_SHORT).show();
				   }
    			   @Override
				   public void onSuccess(String t) {
					   try {
						   // All four amount views are shown before parsing, ahead of the message
						   // check.
						   zhekou_tv.setVisibility(View.VISIBLE);
						   xiaofeijine_tv.setVisibility(View.VISIBLE);
						   jine_tv.setVisibility(View.VISIBLE);
						   shijixiaofeijine_tv.setVisibility(View.VISIBLE);
						   JSONObject jo = new JSONObject(t);
						   if(jo.optString("message").equals("1")){
							    // The rebate is shown with the 折 suffix; for example, a rebate of
							    // "9" reads as 9折.
							    zhekou_tv.setText("商家折扣: "+jo.optString("rebate")+"折");
							    jine_tv.setText("￥"+jo.optString("money"));
							    erweima_img.setVisibility(View.VISIBLE);
							    shijixiaofeijine_tv.setText("实际消费金额: ￥"+jo.optString("acount"));
							    MyApplication.UtilAsyncBitmap.set(R.drawable.erweima);
			    			    MyApplication.UtilAsyncBitmap.get("https://shop-api.example/"+jo.optString("picurl"), erweima_img);
						   }
					   } catch (JSONException e) {
						   e.printStackTrace();
						   Toast.makeText(FuKuanErWeiMaActivity.this, "网络缓慢，请重试。", Toast.LENGTH_SHORT).show();
					   }
    		           }
    			   @Override
    			   public void onStart() {
	    			   }
    			});
		}
	}

	public  void setListener(){
		back_rel.setOnClickListener(this);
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
		// Only the back area is handled; tapping it closes the QR screen.
		switch (view.getId()) {
		case R.id.back_rel:
			finish();
			break;
		default:
			break;
		}
	}
}
