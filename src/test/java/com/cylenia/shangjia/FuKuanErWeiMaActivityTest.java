/*
 * Checks the payment code screen from both places that open it: an order row and the amount entry
 * screen. codeScreen starts the screen with the intent the app sent and waits for the QR bitmap.
 * It decodes the bitmap with ZXing, then returns the discount, amount and actual-amount texts
 * joined by '|', followed by the decoded text.
 */
package com.cylenia.shangjia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylenia.shangjia.activity.DingdanShouKuanActivity;
import com.cylenia.shangjia.activity.FuKuanErWeiMaActivity;
import com.cylenia.shangjia.activity.ShuRuJinEShouKuanActivity;
import com.cylenia.shangjia.pullrefresh.PullToRefreshListView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yzf.huilian.shangjia.R;

import org.junit.Test;

public class FuKuanErWeiMaActivityTest extends ShopServerTestBase {

	/** Opens the code screen that the app started and gives its texts and the text of its QR picture. */
	private static String codeScreen() throws Exception {
		Activity q = start(FuKuanErWeiMaActivity.class, nextStarted());
		ImageView img = q.findViewById(R.id.erweima_img);
		// The picture is ready once it is no longer a resource drawable.
		waitFor(() -> shadowOf(img.getDrawable()).getCreatedFromResId() == -1);
		Bitmap b = ((BitmapDrawable) img.getDrawable()).getBitmap();
		int w = b.getWidth(), h = b.getHeight();
		int[] px = new int[w * h];
		// The pixels are read as ARGB ints, row by row, the form RGBLuminanceSource takes.
		b.getPixels(px, 0, w, 0, 0, w, h);
		StringBuilder s = new StringBuilder();
		for (int id : new int[] { R.id.zhekou_tv, R.id.jine_tv, R.id.shijixiaofeijine_tv })
			s.append(((TextView) q.findViewById(id)).getText()).append('|');
		return s + new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
	}

	@Test
	public void showsAnOrdersCode() throws Exception {
		logIn();
		DingdanShouKuanActivity a = start(DingdanShouKuanActivity.class, new Intent());
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.mylistview)).getRefreshableView();
		// Rows appear only after the list has loaded.
		waitFor(() -> lv.getChildCount() > 0);
		lv.getChildAt(0).findViewById(R.id.saomiao_tv).performClick();
		// An order's code leaves the discount and amount fields empty and encodes the shop, order
		// number and actual amount.
		assertEquals("||实际消费金额: ￥33.92|shopid=1;ordernumber=10010001;acount=33.92", codeScreen());
	}

	@Test
	public void showsAnAmountsCodeWithTheDiscount() throws Exception {
		logIn();
		Activity s = start(ShuRuJinEShouKuanActivity.class, new Intent());
		((EditText) s.findViewById(R.id.jine_et)).setText("12.34");
		s.findViewById(R.id.shengchengerweima_img).performClick();
		// 12.34 at 8.5折 is 12.34 × 0.85 = 10.489, shown and encoded as 10.49.
		assertEquals("商家折扣: 8.5折|￥12.34|实际消费金额: ￥10.49|shopid=1;money=12.34;rebate=8.5;acount=10.49", codeScreen());
	}
}
