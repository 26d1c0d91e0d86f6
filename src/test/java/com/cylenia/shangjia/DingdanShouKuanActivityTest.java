/*
 * Tests the order collection screen: one list row per order with its details, paging to 12 orders,
 * pull-down refresh, cancelling through a confirm dialog, and the picture loader behind each row.
 * open sets a, ptr and lv, which the helpers use, so open must run first in each test. Dialog
 * results are passed back by hand through receiveResult.
 */
package com.cylenia.shangjia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylenia.shangjia.activity.DingdanShouKuanActivity;
import com.cylenia.shangjia.activity.MyAlertDialog;
import com.cylenia.shangjia.bean.DingDanListViewBean;
import com.cylenia.shangjia.pullrefresh.PullToRefreshListView;
import com.yzf.huilian.shangjia.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DingdanShouKuanActivityTest extends ShopServerTestBase {

	private DingdanShouKuanActivity a;
	private PullToRefreshListView ptr;
	private ListView lv;

	private void open() throws InterruptedException {
		logIn();
		a = start(DingdanShouKuanActivity.class, new Intent());
		ptr = a.findViewById(R.id.mylistview);
		lv = ptr.getRefreshableView();
		// Rows appear only after the first load, so this waits for one.
		waitFor(() -> lv.getChildCount() > 0);
	}

	private String text(int id) {
		return ((TextView) lv.getChildAt(0).findViewById(id)).getText().toString();
	}

	private void scrollToEnd() {
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * -1 means the drawable was not made from a resource; here it is a downloaded bitmap.
	 */
	private static int resId(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private void cancelFirstRow(String toast) throws InterruptedException {
		lv.getChildAt(0).findViewById(R.id.quxiaodingdan_tv).performClick();
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("确认取消订单", i.getStringExtra("msg"));
		MyAlertDialog d = start(MyAlertDialog.class, i);
		d.findViewById(R.id.ok_bt).performClick();
		// Hands the dialog's OK result to the screen, which then makes the request whose toast is
		// awaited.
		shadowOf(a).receiveResult(i, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void listsPagesAndRefreshesOrders() throws Exception {
		open();
		assertEquals("订单编号:10010001", text(R.id.bianhao_tv));
		assertTrue(String.join(" ", text(R.id.zhuangtai_tv), text(R.id.name_tv), text(R.id.info_tv),
				text(R.id.price_tv), text(R.id.shuliang_tv), text(R.id.postime_tv), text(R.id.fenrun_tv),
				text(R.id.xiaofeijine_tv), text(R.id.shop_tv)).matches(
				"待付款 东北长粒香大米 5kg 当季新米，送货上门 ￥39.90 数量: X1 下单时间: \\d{4}-\\d\\d-\\d\\d 10:42 分润: 1.70 ￥33.92 街角便利店"));
		// The header is the list's first child, and its second child shows the last update time.
		assertTrue(((TextView) ((ViewGroup) ptr.getChildAt(0)).getChildAt(1)).getText().toString()
				.matches("最后更新时间: \\d\\d-\\d\\d \\d\\d:\\d\\d"));
		scrollToEnd();
		waitFor(() -> lv.getCount() == 12);
		assertEquals("10010012", ((DingDanListViewBean) lv.getItemAtPosition(11)).ordernumber);
		scrollToEnd();
		// There is no wait here: the no-more toast is already shown once the looper is idle.
		assertEquals("没有更多数据!", ShadowToast.getTextOfLatestToast());
		assertEquals(12, lv.getCount());
		pullDown(ptr);
		// A refresh goes back to the first page of ten.
		waitFor(() -> lv.getCount() == 10);
		MyApplication.getInstance().setShopID("99"); // a shop that the server refuses: message 0
		pullDown(ptr);
		waitFor(() -> lv.getCount() == 0 && refreshed(ptr));
	}

	@Test
	public void cancelsAWaitingOrderOnly() throws Exception {
		open();
		cancelFirstRow("取消成功");
		// Cancelling the same first row again fails, as only a waiting order can be cancelled.
		cancelFirstRow("取消订单失败");
		waitFor(() -> text(R.id.bianhao_tv).equals("订单编号:10010002"));
	}

	@Test
	public void picturesAreDownloadedAndCachedOnTheSdCard() throws Exception {
		// A one-element array lets the lambda store the path.
		String[] path = new String[1];
		MyApplication.UtilAsyncBitmap.clear();
		MyApplication.UtilAsyncBitmap.setOnGetImagePath(p -> path[0] = p);
		open();
		ImageView row = lv.getChildAt(0).findViewById(R.id.img);
		waitFor(() -> resId(row) == -1);
		MyApplication.UtilAsyncBitmap.setOnGetImagePath(null);
		assertTrue(new File(path[0]).isFile());
		ImageView v = new ImageView(a);
		MyApplication.UtilAsyncBitmap.get("http://img.example/upload/goods/10010001.png", v);
		// There is no wait: the same URL now comes from the cache at once.
		assertEquals(-1, resId(v));
		MyApplication.UtilAsyncBitmap.get("http://img.example/none.png", v);
		// A URL the server lacks leaves the default picture.
		assertEquals(R.drawable.morentu, resId(v));
	}
}
