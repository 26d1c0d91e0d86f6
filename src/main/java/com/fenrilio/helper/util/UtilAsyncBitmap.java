/*
 * Loads images from URLs into views through a trinea ImageSDCardCache kept on external storage,
 * showing a placeholder at once and swapping in a downsampled bitmap when the file is ready. The
 * constructor sets up the cache, folders and placeholder only when SignHelper.sign accepts the
 * context. get tags each view with its URL so that a result arriving for a view since reused for
 * another URL is ignored. The anonymous listener reads keyId, drawable and screen from the outer
 * object.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.FileNameRuleImageUrl;
import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;

import com.fenrilio.helper.sign.Sign;
import com.fenrilio.helper.sign.SignHelper;

import java.io.File;

@Sign()
public final class UtilAsyncBitmap {

	private Drawable drawable;

	private String cache;

	private int[] screen;

	private int keyId;

	private ImageSDCardCache IMAGE_SD_CACHE = new ImageSDCardCache(5 * 1024, 10);

	private ImageSDCardCache.OnImageSDCallbackListener imageCallBack = new ImageSDCardCache.OnImageSDCallbackListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void onPreGet(String imageUrl, View view) {
		}

		@Override
		public void onGetNotInCache(String imageUrl, View view) {
			// A per-view resource ID stored under keyId takes priority over the shared default
			// drawable.
			if (view != null && view instanceof ImageView) {
				ImageView image = (ImageView) view;
				Object object = image.getTag(keyId);
				if (object != null) {
					image.setImageResource((int) object);
				} else {
					image.setImageDrawable(drawable);
				}
			}
		}

		@Override
		public void onGetSuccess(String imageUrl, String imagePath, View view, boolean isInCache) {
			// Stale-result guard: a recycled view whose plain tag now holds a different URL keeps
			// its current content.
			if (view.getTag().equals(imageUrl)) {
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inSampleSize = getImageScale(imagePath);
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath, option);
				if (bitmap != null) {
					ImageView image = (ImageView) view;
					image.setImageBitmap(bitmap);
					// Only freshly downloaded images fade in over one second; images already in
					// the cache appear instantly.
					if (!isInCache) {
						image.startAnimation(getInAlphaAnimation(1000));
					}
				}
			}
		}

		@Override
		public void onGetFailed(String imageUrl, String imagePath, View view, FailedReason failedReason) {
			IMAGE_SD_CACHE.remove(imageUrl);
		}

	};

	/**
	 * Construction
	 * 
	 * @param context
	 *            Application Context Object
	 * @param cacheName
	 *            Storage location name
	 * @param keyId
	 *            Bind keys
	 * @param drawableId
	 *            If view binding keys are not default pictures under the
	 *            Resource ID
	 */
	public UtilAsyncBitmap(Context context, String cacheName, int keyId, int drawableId) {
		if (SignHelper.sign(context, this)) {
			this.keyId = keyId;
			screen = UtilScreen.screenSize(context);
			// No separator is inserted here, so the SD card path must already end with one or
			// cacheName must begin with one.
			String cachePath = UtilSDCard.getSDCardPath() + cacheName;
			createFilePath(cachePath + File.separator);
			// The .nomedia entry is created as a directory by mkdirs; its presence still keeps the
			// media scanner out of the cache folder.
			createFilePath(cachePath + File.separator + ".nomedia");
			cache = cacheName;
			IMAGE_SD_CACHE.initData(context, cacheName);
			IMAGE_SD_CACHE.setContext(context);
			IMAGE_SD_CACHE.setCacheFolder(cachePath);
			IMAGE_SD_CACHE.setOnImageSDCallbackListener(imageCallBack);
			IMAGE_SD_CACHE.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<String>());
			IMAGE_SD_CACHE.setFileNameRule(new FileNameRuleImageUrl());
			// 10 * 60 * 1000 = 600000 ms, a ten-minute read timeout.
			IMAGE_SD_CACHE.setHttpReadTimeOut(10 * 60 * 1000);
			IMAGE_SD_CACHE.setOpenWaitingQueue(true);
			IMAGE_SD_CACHE.setValidTime(-1L);

			drawable = context.getResources().getDrawable(drawableId);
		}
	}

	private void createFilePath(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/** 获取图片缩放比例 */
	private int getImageScale(String imagePath) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, option);
		int scale = 1;
		while (true) {
			// Halves until both sides fit strictly inside the screen, e.g. a 4000x3000 image on a
			// 1080x1920 screen: 4000, then 2000, fail; at scale 4 it is 1000x750, so 4 is
			// returned.
			if ((option.outWidth / scale) < screen[0] && (option.outHeight / scale) < screen[1]) {
				break;
			}
			scale *= 2;
		}
		return scale;
	}

	/**
	 * 渐显动画
	 * 
	 * @param duration
	 *            动画时间
	 */
	private AlphaAnimation getInAlphaAnimation(long duration) {

		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(duration);

		return animation;
	}

	/** 获取图片 */
	public void get(String imageUrl, View view, int defaultID) {
		// Stored before the load so onGetNotInCache picks this resource as the placeholder for
		// this view.
		view.setTag(keyId, defaultID);
		get(imageUrl, view);
	}

	/** 获取图片 */
	public void get(String imageUrl, View view) {
		if (imageUrl != null) {
			// Must precede the cache request, because onGetSuccess compares this tag with the URL.
			view.setTag(imageUrl);
			// Clears any previous bitmap from a reused view right away; the empty URL is fine
			// because the placeholder logic ignores it.
			imageCallBack.onGetNotInCache("", view);
			IMAGE_SD_CACHE.get(imageUrl, view);
		}
	}

	/**
	 * 通过图片Url获取其在本地的路径
	 * 
	 * @param imageUrl
	 *            图片Url
	 * @return 图片本地路径
	 */
	public String getImagePath(String imageUrl) {
		return IMAGE_SD_CACHE.getImagePath(imageUrl);
	}

	/** 保存缓存数据 */
	public void saveDataToDb(Context context) {
		// Uses the same cache name given to initData in the constructor.
		IMAGE_SD_CACHE.saveDataToDb(context, cache);
	}

	/** 删除指定图片缓存 */
	public void remove(String imageUrl) {
		IMAGE_SD_CACHE.remove(imageUrl);
	}

	/** 清理缓存 */
	public void clear() {
		IMAGE_SD_CACHE.clear();
	}

}
