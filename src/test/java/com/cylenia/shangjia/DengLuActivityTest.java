package com.cylenia.shangjia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.cylenia.shangjia.activity.DengLuActivity;
import com.cylenia.shangjia.activity.ErJiYeActivity;
import com.yzf.huilian.shangjia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DengLuActivityTest extends ShopServerTestBase {

	@Test
	public void logsInAndOpensTheMainScreen() throws Exception {
		DengLuActivity login = start(DengLuActivity.class, new Intent());
		((EditText) login.findViewById(R.id.phone_et)).setText("13800000001");
		((EditText) login.findViewById(R.id.password_et)).setText("123456");
		login.findViewById(R.id.denglu_img).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals("1", MyApplication.getInstance().getShopId());
		assertEquals("街角便利店", MyApplication.getInstance().getTitle());
		assertEquals(ErJiYeActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}
}
