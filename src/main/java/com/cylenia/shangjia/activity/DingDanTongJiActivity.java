/*
 * Shows a shop's order statistics: a paged list of orders plus a total amount and a today amount,
 * fetched from a server endpoint. The request is filtered by values held in static fields of
 * MyApplication (start time, end time, order number, mobile). initPull installs the refresh
 * listener and starts a pull-down refresh. Pull-down runs downrefsh, which fetches page 1 and
 * replaces the list; pull-up runs uprefsh, which fetches page pagej and appends. parserJSON fills
 * the shared list and updates the paging fields, then ends the refresh indicators through a short
 * delayed message to handler.
 */
package com.cylenia.shangjia.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylenia.shangjia.MyApplication;
import com.cylenia.shangjia.adapter.DingDanTongJiListViewAdapter;
import com.cylenia.shangjia.bean.DingDanTongJiBean;
import com.cylenia.shangjia.pullrefresh.PullToRefreshBase;
import com.cylenia.shangjia.pullrefresh.PullToRefreshListView;
import com.yzf.huilian.shangjia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单统计
 */
public class DingDanTongJiActivity extends BaseActivity implements View.OnClickListener{
	ListView listview;
	
	private RelativeLayout back_rel,search_rel;
	private TextView title_tv,totalmoney_tv,todaymoney_tv;
	
	private DingDanTongJiListViewAdapter dingDanListViewAdapter;
	private PullToRefreshListView mylistview;
	/**
	 * The adapter holds this same list object, so every clear or add here must be followed by
	 * notifyDataSetChanged for the ListView to stay in step.
	 */
	private List<DingDanTongJiBean> dingDanListViewBeanList=new ArrayList<DingDanTongJiBean>();
	/**
	 * Pattern has no year, so the last-updated label shows only month, day, hour and minute.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dingdantongji_activity);
		initView();
		initValue();
		setListener();
		initPull();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset before reloading, so each time it is set the list is reloaded only
		// once. Old rows are cleared first so they are not shown while the new refresh runs.
		if (MyApplication.chaxun) {
			MyApplication.chaxun=false;
			dingDanListViewBeanList.clear();
			dingDanListViewAdapter.notifyDataSetChanged();
			initPull();
		}
	}
	public void initView() {
		back_rel=(RelativeLayout) findViewById(R.id.back_rel);
		title_tv=(TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		
		mylistview=(PullToRefreshListView) findViewById(R.id.mylistview);
		// Pull refresh stays off until initPull has registered the refresh listener and turns it
		// back on.
		mylistview.setPullRefreshEnabled(false);
		listview=mylistview.getRefreshableView();
		
		listview.setVerticalScrollBarEnabled(false);
		listview.setDivider(null);
		
		search_rel=(RelativeLayout) findViewById(R.id.search_rel);
		search_rel.setVisibility(View.VISIBLE);
		
		totalmoney_tv=(TextView) findViewById(R.id.totalmoney_tv);
		todaymoney_tv=(TextView) findViewById(R.id.todaymoney_tv);
		
	}
	public void initValue() {
		title_tv.setText("订单统计");
		dingDanListViewAdapter=new DingDanTongJiListViewAdapter(this, dingDanListViewBeanList);
		listview.setAdapter(dingDanListViewAdapter);
		
	}
	public void setListener() {
		back_rel.setOnClickListener(this);
		search_rel.setOnClickListener(this);
	}
	/**
	 * Scroll-to-bottom loading is used instead of a pull-up gesture. doPullRefreshing starts a
	 * pull-down refresh after 500 ms, which reaches downrefsh through the listener. Calling
	 * initPull again replaces the listener and starts a new refresh.
	 */
	private void initPull(){
		mylistview.setPullRefreshEnabled(true);
		mylistview.setScrollLoadEnabled(true);
		mylistview.setPullLoadEnabled(false);
		mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//后台获取最新数据
				downrefsh();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				uprefsh();
			}
		});
		setLastUpdateTime();
		mylistview.doPullRefreshing(true, 500);
	}
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mylistview.setLastUpdatedLabel(text);
		
	}
	
	/**
	 * A time of 0 gives an empty label; any other value is formatted with mDateFormat.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}
	
	/**
	 * page stores the server's "ispage" value, where 0 means there are no more pages. pagej stores
	 * "nextpage", the page number a pull-up asks for. Both start at 0, so a pull-up before the
	 * first successful load only shows the no-more-data toast.
	 */
	public int page=0,pagej=0;
	public void uprefsh() {
		// Both indicators are completed so neither the header nor the footer keeps spinning when
		// nothing is sent.
		if (!((MyApplication)getApplication()).isNetworkConnected()) {
			mylistview.onPullDownRefreshComplete();
			mylistview.onPullUpRefreshComplete();
			Toast.makeText(this, "网络未连接,请连接您的网络!", Toast.LENGTH_SHORT).show();
		}else {
			// No request is sent. The same flags as initPull are applied again and the loading
			// indicators are ended.
			if (page==0) {
				mylistview.setPullRefreshEnabled(true);
				mylistview.setScrollLoadEnabled(true);
				mylistview.setPullLoadEnabled(false);
				mylistview.onPullDownRefreshComplete();
				mylistview.onPullUpRefreshComplete();
				Toast.makeText(this, "没有更多数据!", Toast.LENGTH_SHORT).show();
			}else {
				AjaxParams params = new AjaxParams();
				params.put("shopid", MyApplication.getInstance().getShopId());
				// If the last response had nextpage "3", this pull-up asks the server for page 3.
				params.put("page", pagej+"");
				params.put("begintime", MyApplication.starttime);
				params.put("endtime", MyApplication.endtime);
				params.put("ordernumber", MyApplication.dingdanbianhao_str);
				params.put("mobile", MyApplication.mobile_str);
				FinalHttp finalHttp = new FinalHttp();
				finalHttp.configRequestExecutionRetryCount(0); // 设置重发次数
				finalHttp.configTimeout(5000); // 设置超时长度
				Log.e("统计", "https://shop-api.example/interface/json_orderstatistics.php"+"?"+params);
				finalHttp.post("https://shop-api.example/interface/json_orderstatistics.php",
						params, new AjaxCallBack<String>() {
					
					@Override
					public void onStart() {
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						mylistview.onPullDownRefreshComplete();
						mylistview.onPullUpRefreshComplete();
						setLastUpdateTime();
						Toast.makeText(DingDanTongJiActivity.this, "网络缓慢，请重试。", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(String t) {
						// Rows are appended without clearing, so they build up across pages.
						parserJSON(t);
					}
				});
				
			}
			
		}
	}
public void downrefsh() {
	        
		if (!((MyApplication)getApplication()).isNetworkConnected()) {
			mylistview.onPullDownRefreshComplete();
			mylistview.onPullUpRefreshComplete();
			Toast.makeText(this, "网络未连接,请连接您的网络!", Toast.LENGTH_SHORT).show();
		}else {
			AjaxParams params = new AjaxParams();
			params.put("shopid", MyApplication.getInstance().getShopId());
			// Pull-down always restarts from page 1.
			params.put("page", "1");
			params.put("begintime", MyApplication.starttime);
			params.put("endtime", MyApplication.endtime);
			params.put("ordernumber", MyApplication.dingdanbianhao_str);
			params.put("mobile", MyApplication.mobile_str);
			FinalHttp finalHttp = new FinalHttp();
			finalHttp.configRequestExecutionRetryCount(0); // 设置重发次数
			finalHttp.configTimeout(5000); // 设置超时长度
			Log.e("统计", "https://shop-api.example/interface/json_orderstatistics.php"+"?"+params);
			finalHttp.post("https://shop-api.example/interface/json_orderstatistics.php",
					params, new AjaxCallBack<String>() {
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					mylistview.onPullDownRefreshComplete();
					mylistview.onPullUpRefreshComplete();
					setLastUpdateTime();
					Toast.makeText(DingDanTongJiActivity.this, "网络缓慢，请重试。", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(String t) {
					// The list is cleared only once a response has arrived, so a failed refresh
					// keeps the old rows on screen.
					dingDanListViewBeanList.clear();
					dingDanListViewAdapter.notifyDataSetChanged();
					parserJSON(t);
				}
			});
			
		}
		
		
	}
	public void parserJSON(String t) {
		try {
			JSONObject jsonobject=new JSONObject(t);
			Log.e("jsonsdfsd", t);
			// Only message "1" updates the totals and rows. Any other value leaves them unchanged,
			// but the refresh is still ended below.
			if (jsonobject.optString("message").equals("1")) {
				String totalmoney=jsonobject.optString("totalmoney");
				String todaymoney=jsonobject.optString("todaymoney");
				totalmoney_tv.setText(totalmoney);
				todaymoney_tv.setText(todaymoney);
				JSONArray orderlist=jsonobject.optJSONArray("orderlist");
				for (int i = 0; i < orderlist.length(); i++) {
					DingDanTongJiBean bean=new DingDanTongJiBean();
					JSONObject o=orderlist.optJSONObject(i);
					bean.ordernumber=o.optString("ordernumber");
					bean.posttime=o.optString("posttime");
					bean.mobile=o.optString("mobile");
					bean.money=o.optString("money");
					dingDanListViewBeanList.add(bean);
				}
				// These values drive uprefsh: whether another page exists, and which page number
				// to send.
				page=Integer.parseInt(jsonobject.optString("ispage"));
				pagej=Integer.parseInt(jsonobject.optString("nextpage"));
				
				dingDanListViewAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Completion is posted 100 ms later to handler. It runs whether or not parsing succeeded,
		// so the indicators always stop after a response.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Message msg=new Message();
				msg.what=pager;
				handler.sendMessage(msg);
			}
		}, 100);
	}
	public static final int pager=1;
	/**
	 * Handles only the pager message: it ends both refresh indicators and stamps the last-updated
	 * label.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case pager:
				mylistview.onPullDownRefreshComplete();
				mylistview.onPullUpRefreshComplete();
				setLastUpdateTime();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 判断网络是否连接
	 */
	public boolean isNetworkConnected() {
		// The refresh methods call MyApplication's isNetworkConnected, not this one. This version
		// reports true while a network is still connecting.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.back_rel:
			//返回
			finish();
			break;
		case R.id.search_rel:
		   // Opens the order query screen. onResume reloads the list only if MyApplication.chaxun
		   // is set when this screen resumes.
		   intent.setClass(this, DingDanChaXunActivity.class);
		   startActivity(intent);
			break;

		default:
			break;
		}
	}

	
	
	
}
