/*
 * Tests the order statistics screen, which lists orders ten to a page, newest first, with the
 * total and today's sums above the list. stats logs shop 1 in, sets the four filters as static
 * MyApplication fields and builds the screen. It is shared with DingDanChaXunActivityTest,
 * together with text and list. After the last page, a further scroll only toasts. A pull-down
 * refresh for a shop the server refuses empties the list and brings the header back to rest.
 */
package com.cylenia.shangjia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylenia.shangjia.activity.DingDanTongJiActivity;
import com.cylenia.shangjia.pullrefresh.PullToRefreshListView;
import com.yzf.huilian.shangjia.R;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class DingDanTongJiActivityTest extends ShopServerTestBase {

	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.mylistview)).getRefreshableView();
	}

	/** The statistics screen opened with these filters, once loaded. */
	static ActivityController<DingDanTongJiActivity> stats(String from, String to, String phone, String number) throws Exception {
		logIn();
		MyApplication.starttime = from;
		MyApplication.endtime = to;
		MyApplication.mobile_str = phone;
		MyApplication.dingdanbianhao_str = number;
		ActivityController<DingDanTongJiActivity> c = Robolectric.buildActivity(DingDanTongJiActivity.class).setup();
		// A filled-in total is the sign that the first load has come back.
		waitFor(() -> !text(c.get().findViewById(R.id.totalmoney_tv)).isEmpty());
		return c;
	}

	@Test
	public void listsPaidOrdersNewestFirstAndPages() throws Exception {
		DingDanTongJiActivity a = stats("", "", "", "").get();
		ListView lv = list(a);
		assertEquals(10, lv.getCount());
		View row = lv.getChildAt(0);
		// The stub's newest order carries today's date, so the expected text is built from the
		// clock.
		assertEquals(LocalDate.now() + " 11:20", text(row.findViewById(R.id.date_tv)));
		assertEquals("10010013", text(row.findViewById(R.id.dingdanbianhao_tv)));
		assertEquals("13912345678", text(row.findViewById(R.id.shoujihaoma_tv)));
		assertEquals("￥7.23", text(row.findViewById(R.id.jine_tv)));
		assertEquals("379.37", text(a.findViewById(R.id.totalmoney_tv)));
		assertEquals("80.08", text(a.findViewById(R.id.todaymoney_tv)));
		scrollToEnd(lv);
		// The second page adds three orders, 13 in all.
		waitFor(() -> lv.getCount() == 13);
		scrollToEnd(lv);
		waitFor(() -> "没有更多数据!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(13, lv.getCount());
		MyApplication.getInstance().setShopID("99"); // a shop that the server refuses: message 0
		PullToRefreshListView ptr = a.findViewById(R.id.mylistview);
		pullDown(ptr);
		waitFor(() -> lv.getCount() == 0 && refreshed(ptr));
	}

	/** Scrolls to the last row once the last load's completion (100 ms later) has run. */
	private static void scrollToEnd(ListView lv) {
		lv.setSelection(lv.getCount() - 1);
		// 200 ms covers the 100 ms delay before the last load completes, so the end scroll is seen
		// after it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Calling the listener directly reports the scroll as stopped at the last row, the point
		// where the screen asks for more.
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
