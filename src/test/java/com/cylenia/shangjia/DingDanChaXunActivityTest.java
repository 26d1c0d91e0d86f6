/*
 * Covers the order query screen, whose two date fields each open a popup of year, month and day
 * wheels. A query stores its dates and phone, then finishes, and the statistics screen reloads
 * with them when it resumes. A later query screen shows the same values again. The second test
 * checks that a day past the chosen month's end is pulled back into that month, even when confirm
 * is pressed while the month wheel still moves. It also checks that cancel leaves the field
 * unchanged.
 */
package com.cylenia.shangjia;

import static com.cylenia.shangjia.DingDanTongJiActivityTest.list;
import static com.cylenia.shangjia.DingDanTongJiActivityTest.stats;
import static com.cylenia.shangjia.DingDanTongJiActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cylenia.shangjia.activity.DingDanChaXunActivity;
import com.cylenia.shangjia.activity.DingDanTongJiActivity;
import com.yzf.huilian.shangjia.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class DingDanChaXunActivityTest extends ShopServerTestBase {

	private static PopupWindow open(Activity a, int field) {
		a.findViewById(field).performClick();
		// The click posts work to the main looper; running it lets the popup show before it is
		// fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a.getApplication()).getLatestPopupWindow();
	}

	private static WheelView wheel(PopupWindow p, int id) {
		return (WheelView) p.getContentView().findViewById(id);
	}

	private static void pick(Activity a, int field, int y, int m, int d) {
		PopupWindow p = open(a, field);
		// Wheel items count from 1990, from January and from day 1, so 2025-11-11 is items 35, 10
		// and 10.
		wheel(p, R.id.year).setCurrentItem(y - 1990);
		wheel(p, R.id.month).setCurrentItem(m - 1);
		wheel(p, R.id.day).setCurrentItem(d - 1);
		p.getContentView().findViewById(R.id.confirm_btn).performClick();
	}

	@Test
	public void queryReloadsTheStatisticsWithItsFilters() throws Exception {
		ActivityController<DingDanTongJiActivity> c = stats("", "", "", "");
		DingDanTongJiActivity s = c.get();
		s.findViewById(R.id.search_rel).performClick();
		Intent i = nextStarted();
		assertEquals(DingDanChaXunActivity.class.getName(), i.getComponent().getClassName());
		DingDanChaXunActivity q = start(DingDanChaXunActivity.class, i);
		pick(q, R.id.left_tv, 2025, 11, 11);
		pick(q, R.id.right_tv, 2025, 12, 24);
		assertEquals("2025-11-11", text(q.findViewById(R.id.left_tv)));
		((EditText) q.findViewById(R.id.phone_et)).setText("13912345678");
		q.findViewById(R.id.chaxun_img).performClick();
		assertTrue(q.isFinishing());
		// Pausing and resuming the statistics screen is what makes it load again with the new
		// filters.
		c.pause().resume();
		waitFor(() -> "24.48".equals(text(s.findViewById(R.id.totalmoney_tv))));
		assertEquals("10010025", text(list(s).getChildAt(0).findViewById(R.id.dingdanbianhao_tv)));
		// Started without extras, the screen still shows the last query, so the filters outlive
		// the finished screen.
		q = start(DingDanChaXunActivity.class, new Intent());
		assertEquals("2025-11-11", text(q.findViewById(R.id.left_tv)));
		assertEquals("2025-12-24", text(q.findViewById(R.id.right_tv)));
		assertEquals("13912345678", text(q.findViewById(R.id.phone_et)));
	}

	@Test
	public void pickerKeepsTheDayInTheMonthTheWheelsShowAndCancelKeepsTheField() {
		DingDanChaXunActivity q = start(DingDanChaXunActivity.class, new Intent());
		PopupWindow p = open(q, R.id.left_tv);
		WheelView m = wheel(p, R.id.month);
		// Year item 34 is 2024, month item 0 is January and day item 30 is the 31st.
		wheel(p, R.id.year).setCurrentItem(2024 - 1990);
		m.setCurrentItem(0);
		wheel(p, R.id.day).setCurrentItem(30);
		// the month wheel dragged one row on to February, 确定 pressed before it settles
		int row = m.getHeight() / 5;
		m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		m.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, 10, 300 - row, 0));
		m.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 10, 300 - row, 0));
		p.getContentView().findViewById(R.id.confirm_btn).performClick();
		// The 31st does not fit February 2024, so the day becomes 29, the last day of that leap
		// month.
		assertEquals("2024-02-29", text(q.findViewById(R.id.left_tv)));
		p = open(q, R.id.left_tv);
		p.getContentView().findViewById(R.id.cancel_btn).performClick();
		assertFalse(p.isShowing());
		assertEquals("2024-02-29", text(q.findViewById(R.id.left_tv)));
	}
}
