// Replacement written for this project: form POST over HttpURLConnection (honours the JVM proxy settings).
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class FinalHttp {

	private int retryCount;
	private int timeout = 30 * 1000;

	/** IOException 后重发的次数 */
	public void configRequestExecutionRetryCount(int count) {
		retryCount = count;
	}

	/** 连接与读取超时（毫秒） */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** onStart 立即回调；请求在后台线程发出，结果回调到主线程 */
	public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
		callBack.onStart();
		new Thread() {
			@Override
			public void run() {
				Exception error = null;
				int code = 0;
				String body = null;
				for (int i = 0; i <= retryCount; i++) {
					error = null;
					code = 0;
					try {
						HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setConnectTimeout(timeout);
						conn.setReadTimeout(timeout);
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						try (OutputStream out = conn.getOutputStream()) {
							out.write(params.toString().getBytes(StandardCharsets.UTF_8));
						}
						code = conn.getResponseCode();
						if (code / 100 == 2) {
							body = new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
						} else {
							error = new IOException("HTTP " + code + " " + conn.getResponseMessage());
						}
						conn.disconnect();
						break;
					} catch (Exception e) {
						error = e;
						if (!(e instanceof IOException)) {
							break;
						}
					}
				}
				final Exception err = error;
				final int errorNo = code;
				final String result = body;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (err == null) {
							callBack.onSuccess(result);
						} else {
							callBack.onFailure(err, errorNo, err.getMessage());
						}
					}
				});
			}
		}.start();
	}
}
