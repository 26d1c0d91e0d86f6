/*
 * Lists a shop's orders awaiting collection, paged from a server endpoint, and lets each row
 * cancel its order after a confirmation dialog. Paging follows the same pattern as the statistics
 * screen, with three differences: no filter fields are sent, initPull runs on every onResume, and
 * parserJSON ends the refresh indicators right away. The adapter calls back quxiao, which stores
 * the order number and opens MyAlertDialog for a result. onActivityResult then posts the cancel
 * request, and after a successful cancel it reloads the list through initPull.
 */
package com.cylenia.shangjia.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylenia.shangjia.MyApplication;
import com.cylenia.shangjia.adapter.DingDanListViewAdapter;
import com.cylenia.shangjia.bean.DingDanListViewBean;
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
 *订单收款
 */
public class DingdanShouKuanActivity extends BaseActivity implements View.OnClickListener,DingDanListViewAdapter.QuXiao{
	private RelativeLayout back_rel;
	private TextView title_tv;
	
	ListView listview;
	
	private DingDanListViewAdapter dingDanListViewAdapter;
	private PullToRefreshListView mylistview;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * The adapter holds this same list object, so every clear or add here is followed by
	 * notifyDataSetChanged.
	 */
	private List<DingDanListViewBean> dingDanListViewBeanList=new ArrayList<DingDanListViewBean>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dingdanshoukuan_activity);
		initView();
		initValue();
		setListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Because initPull runs here and not in onCreate, every return to this screen starts a
		// fresh page-1 refresh. That includes returning from the confirm dialog.
		initPull();
	}
	public void initView() {
		back_rel=(RelativeLayout) findViewById(R.id.back_rel);
		title_tv=(TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		
		mylistview=(PullToRefreshListView) findViewById(R.id.mylistview);
		mylistview.setPullRefreshEnabled(false);
		listview=mylistview.getRefreshableView();
		listview.setVerticalScrollBarEnabled(false);
		listview.setDivider(null);
		
	}
	public void initValue() {
		title_tv.setText("订单收款");
		// Passing this as the third argument gives the adapter the QuXiao callback, so cancel taps
		// in a row arrive at quxiao.
		dingDanListViewAdapter=new DingDanListViewAdapter(this, dingDanListViewBeanList,this);
		listview.setAdapter(dingDanListViewAdapter);
		
	}
	public void setListener() {
		back_rel.setOnClickListener(this);
	}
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
	
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}
		
		return mDateFormat.format(new Date(time));
	}
	
	/**
	 * page stores the server's "ispage" value, where 0 means no more pages. pagej stores
	 * "nextpage". Starting at 0, a pull-up before any load only shows the no-more-data toast.
	 */
	public int page=0,pagej=0;
	public void uprefsh() {
		
		if (!((MyApplication)getApplication()).isNetworkConnected()) {
			mylistview.onPullDownRefreshComplete();
			mylistview.onPullUpRefreshComplete();
			Toast.makeText(this, "网络未连接,请连接您的网络!", Toast.LENGTH_SHORT).show();
		}else {
			// With no further page, nothing is sent; the loading indicators are ended and a toast
			// is shown.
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
				// This endpoint receives only the shop id and page number, with no time or search
				// filters.
				params.put("page", pagej+"");
				FinalHttp finalHttp = new FinalHttp();
				finalHttp.configRequestExecutionRetryCount(0); // 设置重发次数
				finalHttp.configTimeout(5000); // 设置超时长度
				finalHttp.post("https://shop-api.example/interface/json_orderreceivinglist.php",
						params, new AjaxCallBack<String>() {
					
					@Override
					public void onStart() {
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						mylistview.onPullDownRefreshComplete();
						mylistview.onPullUpRefreshComplete();
						setLastUpdateTime();
						Toast.makeText(DingdanShouKuanActivity.this, "网络缓慢，请重试。", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(String t) {
						
						// Appends to the rows already shown, so the list grows page by page.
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
			FinalHttp finalHttp = new FinalHttp();
			finalHttp.configRequestExecutionRetryCount(0); // 设置重发次数
			finalHttp.configTimeout(5000); // 设置超时长度
			finalHttp.post("https://shop-api.example/interface/json_orderreceivinglist.php",
					params, new AjaxCallBack<String>() {
				
				@Override
				public void onStart() {
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					mylistview.onPullDownRefreshComplete();
					mylistview.onPullUpRefreshComplete();
					setLastUpdateTime();
					Toast.makeText(DingdanShouKuanActivity.this, "网络缓慢，请重试。", Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onSuccess(String t) {
					// The list is cleared only after a response arrives, so a failed refresh keeps
					// the previous rows.
					dingDanListViewBeanList.clear();
					dingDanListViewAdapter.notifyDataSetChanged();
					parserJSON(t);
				}
			});
			
		}
		
		
	}
	public void parserJSON(String t) {
		try {
			Log.e("json", t);
			JSONObject jsonobject=new JSONObject(t);
			// Any message other than "1" leaves the list unchanged. The indicators are still ended
			// below.
			if (jsonobject.optString("message").equals("1")) {
				JSONArray orderlist=jsonobject.optJSONArray("orderlist");
				// Every field is copied as a string. A key missing from an item yields optString's
				// empty string rather than an error.
				for (int i = 0; i < orderlist.length(); i++) {
					DingDanListViewBean bean=new DingDanListViewBean();
					JSONObject o=orderlist.optJSONObject(i);
					bean.ordernumber=o.optString("ordernumber");
					bean.checkinfo=o.optString("checkinfo");
					bean.picurl=o.optString("picurl");
					bean.title=o.optString("title");
					bean.info=o.optString("info");
					bean.price=o.optString("price");
					bean.profit=o.optString("profit");
					bean.shoptitle=o.optString("shoptitle");
					bean.shopid=o.optString("shopid");
					bean.acount=o.optString("acount");
					bean.posttime=o.optString("posttime");
					bean.number=o.optString("number");
					dingDanListViewBeanList.add(bean);
				}
				// These values control uprefsh: whether another page exists, and which page number
				// to request.
				page=Integer.parseInt(jsonobject.optString("ispage"));
				pagej=Integer.parseInt(jsonobject.optString("nextpage"));
				
				dingDanListViewAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//刷新数据
		mylistview.onPullDownRefreshComplete();
		// The indicators are ended directly, with no delayed handler. This is reached after
		// success, a non-"1" message, or a caught JSONException.
		mylistview.onPullUpRefreshComplete();
		setLastUpdateTime();
	}
	public static final int pager=1;
	
	/**
	 * 判断网络是否连接
	 */
	public boolean isNetworkConnected() {
		// The refresh methods use MyApplication's isNetworkConnected, not this one. This version
		// treats a connecting network as connected.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_rel:
			//返回
			finish();
			break;

		default:
			break;
		}
	}
	/**
	 * Holds the order chosen in quxiao until onActivityResult sends the cancel request. A newer
	 * quxiao call overwrites it.
	 */
	private String ordernumber;
	@Override
	public void quxiao(String ordernumber) {
		this.ordernumber=ordernumber;
		confirmCancelOrder();
	}
	
	/**
	 * 确认取消订单的请求码
	 */
	public static final int CONFIRM_CANCEL_ORDER = 0X02;
	
	/**
	 * The dialog's answer comes back through onActivityResult under CONFIRM_CANCEL_ORDER.
	 */
	public void confirmCancelOrder() {
		startActivityForResult(new Intent(this, MyAlertDialog.class).putExtra(
				"quitlogin", true).putExtra("msg", "确认取消订单").putExtra("cancel", true), CONFIRM_CANCEL_ORDER);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 counts as confirmation. Any other result code, or a different request
		// code, does nothing.
		if (resultCode == 100 && requestCode == CONFIRM_CANCEL_ORDER) {// 已确认取消订单
			final ProgressDialog pd = new ProgressDialog(this);
			pd.setCanceledOnTouchOutside(false);
			// The dialog can be dismissed with back, but its cancel listener is empty, so the
			// request still runs. The callbacks below dismiss it in every outcome.
			pd.setCancelable(true);
			pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			pd.setMessage("正在取消订单...");
			pd.show();
			
			AjaxParams params=new AjaxParams();
			params.put("shopid", MyApplication.getInstance().getShopId());
			// Sends the order number stored by the most recent quxiao call.
			params.put("ordernumber", ordernumber);
			FinalHttp finalHttp = new FinalHttp();
			finalHttp.configRequestExecutionRetryCount(0); // 设置重发次数
			finalHttp.configTimeout(5000); // 设置超时长度
			Log.e("取消订单", "https://shop-api.example/interface/json_ordercansel.php"+"?"+params);
			finalHttp.post("https://shop-api.example/interface/json_ordercansel.php", params,
					new AjaxCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onFailure(Throwable t, int errorNo, String strMsg) {
							// 请求异常后的处理代码
							if (pd != null) {
								pd.dismiss();
							}
							Log.e("登录请求异常", strMsg + "");
							Toast.makeText(DingdanShouKuanActivity.this,
									"网络缓慢，请重试。", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(String t) {
							// 请求成功后的处理代码
							try {
								if (pd != null) {
									pd.dismiss();
								}
								JSONObject jsonobject = new JSONObject(t);
								String message=jsonobject.optString("message");
								// "0" reports failure and "1" reports success. Any other value
								// only dismisses the dialog, with no toast.
								if (message.equals("0")) {
									Toast.makeText(DingdanShouKuanActivity.this, "取消订单失败", Toast.LENGTH_SHORT).show();
								}else if (message.equals("1")) {
									Toast.makeText(DingdanShouKuanActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
									// Reloads from page 1 so the cancelled order's new state is
									// fetched.
									initPull();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								// A body that is not valid JSON is reported to the user as a
								// failed cancel.
								Toast.makeText(DingdanShouKuanActivity.this, "取消订单失败", Toast.LENGTH_SHORT).show();
							}
						}

					});

		}
	}
	
}
