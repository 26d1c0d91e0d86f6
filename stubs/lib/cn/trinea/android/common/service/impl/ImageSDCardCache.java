// Replacement written for this project: images downloaded into an SD card folder, url -> file, least recently used goes first.
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.trinea.android.common.entity.FailedReason;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageSDCardCache {

	/** 缓存项：文件路径、放入时间、最后使用时间 */
	static class Entry {
		String path;
		long enter, used;

		Entry(String path, long enter, long used) {
			this.path = path;
			this.enter = enter;
			this.used = used;
		}
	}

	private final int maxCount;
	private final ExecutorService pool;
	// 以下状态只在主线程读写
	private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();
	private final Map<String, List<View>> waiting = new HashMap<String, List<View>>();
	private String cacheFolder = Environment.getExternalStorageDirectory() + File.separator + "ImageSDCardCache";
	private OnImageSDCallbackListener listener;
	private RemoveTypeLastUsedTimeFirst<?> removeType = new RemoveTypeLastUsedTimeFirst<Object>();
	private FileNameRuleImageUrl fileNameRule = new FileNameRuleImageUrl();
	private int readTimeOut = 10 * 1000;
	private boolean openWaitingQueue;
	private long validTime = -1;

	public ImageSDCardCache(int maxCount) {
		this(maxCount, 4);
	}

	public ImageSDCardCache(int maxCount, int threadPoolSize) {
		this.maxCount = maxCount;
		pool = Executors.newFixedThreadPool(threadPoolSize, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r);
				t.setDaemon(true);
				return t;
			}
		});
	}

	/** 读回 saveDataToDb 保存的缓存列表，丢掉文件已不在的项 */
	public void initData(Context context, String tag) {
		for (Map.Entry<String, ?> e : prefs(context, tag).getAll().entrySet()) {
			String[] v = String.valueOf(e.getValue()).split(" ", 3);
			if (v.length == 3 && new File(v[2]).exists()) {
				entries.put(e.getKey(), new Entry(v[2], Long.parseLong(v[0]), Long.parseLong(v[1])));
			}
		}
	}

	public void saveDataToDb(Context context, String tag) {
		SharedPreferences.Editor editor = prefs(context, tag).edit().clear();
		for (Map.Entry<String, Entry> e : entries.entrySet()) {
			Entry en = e.getValue();
			editor.putString(e.getKey(), en.enter + " " + en.used + " " + en.path);
		}
		editor.commit();
	}

	private static SharedPreferences prefs(Context context, String tag) {
		return context.getSharedPreferences("ImageSDCardCache_" + tag, Context.MODE_PRIVATE);
	}

	/** 无需 Context：数据的读写由 initData / saveDataToDb 的参数完成 */
	public void setContext(Context context) {
	}

	public void setCacheFolder(String cacheFolder) {
		this.cacheFolder = cacheFolder;
	}

	public void setOnImageSDCallbackListener(OnImageSDCallbackListener listener) {
		this.listener = listener;
	}

	public void setCacheFullRemoveType(RemoveTypeLastUsedTimeFirst<?> removeType) {
		this.removeType = removeType;
	}

	public void setFileNameRule(FileNameRuleImageUrl fileNameRule) {
		this.fileNameRule = fileNameRule;
	}

	public void setHttpReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	/** 打开后，同一 URL 下载中再次请求的 view 排队等同一结果 */
	public void setOpenWaitingQueue(boolean openWaitingQueue) {
		this.openWaitingQueue = openWaitingQueue;
	}

	/** 缓存有效期（毫秒），-1 为永不过期 */
	public void setValidTime(long validTime) {
		this.validTime = validTime;
	}

	/** 在主线程调用：缓存中有则立即回调，否则下载后回调 */
	public void get(String imageUrl, View view) {
		if (listener == null) {
			return;
		}
		listener.onPreGet(imageUrl, view);
		long now = System.currentTimeMillis();
		Entry en = entries.get(imageUrl);
		if (en != null && (validTime < 0 || now - en.enter <= validTime) && new File(en.path).exists()) {
			en.used = now;
			listener.onGetSuccess(imageUrl, en.path, view, true);
			return;
		}
		listener.onGetNotInCache(imageUrl, view);
		List<View> views = openWaitingQueue ? waiting.get(imageUrl) : null;
		if (views != null) {
			views.add(view);
			return;
		}
		views = new ArrayList<View>();
		views.add(view);
		if (openWaitingQueue) {
			waiting.put(imageUrl, views);
		}
		download(imageUrl, views);
	}

	private void download(final String imageUrl, final List<View> views) {
		final File file = new File(cacheFolder, fileNameRule.getFileName(imageUrl));
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Exception error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
					conn.setReadTimeout(readTimeOut);
					if (conn.getResponseCode() / 100 != 2) {
						throw new IOException("HTTP " + conn.getResponseCode());
					}
					file.getParentFile().mkdirs();
					try (InputStream in = conn.getInputStream()) {
						Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				} catch (Exception e) {
					file.delete();
					error = e;
				}
				final Exception err = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (waiting.get(imageUrl) == views) {
							waiting.remove(imageUrl);
						}
						String path = file.getPath();
						if (err == null) {
							long now = System.currentTimeMillis();
							entries.put(imageUrl, new Entry(path, now, now));
							while (entries.size() > maxCount) {
								remove(removeType.pick(entries));
							}
						}
						for (View v : views) {
							if (err == null) {
								listener.onGetSuccess(imageUrl, path, v, false);
							} else {
								listener.onGetFailed(imageUrl, path, v, new FailedReason(err));
							}
						}
					}
				});
			}
		});
	}

	/** 缓存图片的本地路径，不在缓存中时为 null */
	public String getImagePath(String imageUrl) {
		Entry en = entries.get(imageUrl);
		return en == null ? null : en.path;
	}

	/** 删除一项及其文件 */
	public void remove(String imageUrl) {
		Entry en = entries.remove(imageUrl);
		if (en != null) {
			new File(en.path).delete();
		}
	}

	public void clear() {
		for (Entry en : entries.values()) {
			new File(en.path).delete();
		}
		entries.clear();
	}

	public interface OnImageSDCallbackListener extends Serializable {

		void onPreGet(String imageUrl, View view);

		void onGetNotInCache(String imageUrl, View view);

		void onGetSuccess(String imageUrl, String imagePath, View view, boolean isInCache);

		void onGetFailed(String imageUrl, String imagePath, View view, FailedReason failedReason);
	}
}
