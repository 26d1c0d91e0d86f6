/*
 * Drives the login screen against the stub shop server by typing an account and password and
 * clicking the login image. A good login must finish the screen, store shop "1" with its title and
 * open the main screen. Empty fields, no network, an unknown account, a wrong password and a
 * stopped server must each show their own toast, keep the screen open and leave the shop id empty.
 */
package com.cylenia.shangjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.cylenia.shangjia.activity.DengLuActivity;
import com.cylenia.shangjia.activity.ErJiYeActivity;
import com.yzf.huilian.shangjia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DengLuActivityTest extends ShopServerTestBase {

	private DengLuActivity login = start(DengLuActivity.class, new Intent());

	private void tryLogIn(String account, String password) {
		((EditText) login.findViewById(R.id.phone_et)).setText(account);
		((EditText) login.findViewById(R.id.password_et)).setText(password);
		login.findViewById(R.id.denglu_img).performClick();
	}

	private void shows(String toast) throws Exception {
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// An empty shop id shows the attempt stored nothing.
		assertEquals("", MyApplication.getInstance().getShopId());
	}

	@Test
	public void logsInAndOpensTheMainScreen() throws Exception {
		tryLogIn("13800000001", "123456");
		waitFor(() -> login.isFinishing());
		assertEquals("1", MyApplication.getInstance().getShopId());
		assertEquals("街角便利店", MyApplication.getInstance().getTitle());
		assertEquals(ErJiYeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFieldsOrNoNetworkPostNothing() throws Exception {
		tryLogIn("", "123456");
		shows("账号不能为空!");
		tryLogIn("13800000001", "");
		shows("密码不能为空!");
		// With no active network, the attempt must stop at the network check.
		shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tryLogIn("13800000001", "123456");
		shows("网络未连接,请连接您的网络!");
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void wrongAccountOrPasswordOrFailedRequestGiveTheirToasts() throws Exception {
		tryLogIn("13800000009", "123456");
		shows("用户名不存在");
		tryLogIn("13800000001", "654321");
		shows("密码错误");
		// With the server gone, the proxied request fails, which gives the slow-network toast.
		server.stop();
		tryLogIn("13800000001", "123456");
		shows("网络缓慢，请重试。");
	}
}
