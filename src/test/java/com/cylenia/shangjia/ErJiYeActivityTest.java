/*
 * Tests the main screen: its greeting, the first-run flag it clears, the three buttons and the
 * screens they open, the log-out dialog and the double back press. The log-out dialog is started
 * for a result, so answer starts it by hand, answers it and passes its result back to the main
 * screen. Only OK closes every open screen, clears the shop and title, and opens login.
 */
package com.cylenia.shangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.cylenia.shangjia.activity.*;
import com.yzf.huilian.shangjia.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ErJiYeActivityTest extends ShopServerTestBase {

	private static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent());
	}

	private static String name(Intent i) {
		return i.getComponent().getClassName();
	}

	@Test
	public void greetsMarksNotFirstRunAndOpensItsScreens() {
		logIn();
		ErJiYeActivity m = start(ErJiYeActivity.class);
		assertEquals("欢迎登录: 街角便利店", ((TextView) m.findViewById(R.id.name_tv)).getText().toString());
		// Opening the main screen sets isFirstIn to false.
		assertFalse(m.getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
		int[] ids = {R.id.dingdanshoukuan_img, R.id.shurujineshoukuan_img, R.id.dingdantongji_img};
		Class<?>[] cs = {DingdanShouKuanActivity.class, ShuRuJinEShouKuanActivity.class, DingDanTongJiActivity.class};
		for (int i = 0; i < 3; i++) {
			m.findViewById(ids[i]).performClick();
			assertEquals(cs[i].getName(), name(nextStarted()));
		}
	}

	@Test
	public void logOutOkClosesAllScreensAndClearsTheShop() {
		logIn();
		ErJiYeActivity m = start(ErJiYeActivity.class);
		Activity other = start(ShuRuJinEShouKuanActivity.class);
		MyAlertDialog d = answer(m, 0);
		assertTrue(d.isFinishing() && m.isFinishing() && other.isFinishing());
		// Both values are empty, so the joined string is empty too.
		assertEquals("", MyApplication.getInstance().getShopId() + MyApplication.getInstance().getTitle());
		assertEquals(DengLuActivity.class.getName(), name(nextStarted()));
	}

	@Test
	public void cancelOrTouchOutsideClosesOnlyTheDialog() {
		logIn();
		ErJiYeActivity m = start(ErJiYeActivity.class);
		for (int how = 1; how < 3; how++) {
			assertTrue(answer(m, how).isFinishing());
			assertFalse(m.isFinishing());
			// Cancel and an outside touch start no screen.
			assertNull(nextStarted());
			assertEquals("1", MyApplication.getInstance().getShopId());
		}
	}

	/** Opens the log-out dialog from the main screen, answers it (0 OK, 1 cancel, 2 touch outside), hands its result back. */
	private static MyAlertDialog answer(ErJiYeActivity m, int how) {
		m.findViewById(R.id.tuichudenglu_img).performClick();
		Intent req = nextStarted();
		MyAlertDialog d = start(MyAlertDialog.class, req);
		// This dialog shows its cancel button.
		assertTrue(d.findViewById(R.id.btn_cancel).isShown());
		if (how < 2) {
			d.findViewById(how == 0 ? R.id.ok_bt : R.id.btn_cancel).performClick();
		} else {
			// A touch at -10, -10 lies outside the dialog's window.
			d.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -10, -10, 0));
		}
		shadowOf(m).receiveResult(req, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		return d;
	}

	@Test
	public void backTwiceWithin3sClosesEveryScreen() {
		logIn();
		for (int i = 0; i < 2; i++) {
			// Resetting makes the toast count hold for one round only.
			ShadowToast.reset();
			// Round 0 presses back on the login screen, round 1 on the main screen.
			Activity[] s = {start(DengLuActivity.class), start(ErJiYeActivity.class)};
			back(s[i]);
			// Three seconds pass, so the next press counts as a first press again and shows a
			// second toast.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			back(s[i]);
			assertFalse(s[0].isFinishing() || s[1].isFinishing());
			assertEquals(2, ShadowToast.shownToastCount());
			assertEquals("再按一次退出!", ShadowToast.getTextOfLatestToast());
			// This press comes within 3 s of the last one, so both screens finish.
			back(s[i]);
			assertTrue(s[0].isFinishing() && s[1].isFinishing());
		}
	}

	private static void back(Activity a) {
		// Only the key-down is sent; no key-up follows.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
