/*
 * Wraps an ImageSDCardCache that downloads images to storage and calls back when a file is ready,
 * then decodes that file downsampled to fit a maximum width and height and shows it in an
 * ImageView. init must run before get. get tags the view with its URL so that a callback for a URL
 * the view no longer shows is dropped. A successful decode fades the image in unless it came from
 * cache, and an optional getImagePath listener receives the local file path.
 */
package com.cylenia.shangjia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.FileNameRuleImageUrl;
import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;

import com.yzf.huilian.shangjia.R;

import java.io.File;

public class UtilAsyncBitmap {

	private static final int CACHE_SIZE = 10240;
	// 缓存标签
	private static final String TAG_CACHE = "yewuquan";
	// 定义处理发送图片的最大高宽
	private static int IMAGE_MAX_WIDTH = 480;
	/**
	 * These limits are static, so initDisplayPixels on any instance replaces them for every
	 * loader.
	 */
	private static int IMAGE_MAX_HEIGHT = 800;
	private static final String DEFAULT_CACHE_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + TAG_CACHE;
	private int res = R.drawable.morentu; // 加载中图片
	/**
	 * Retry counter for failed decodes, shared by all loads through this instance rather than kept
	 * per URL.
	 */
	private int getcs = 0;
	private ImageSDCardCache IMAGE_SD_CACHE = new ImageSDCardCache(CACHE_SIZE); 
	private getImagePath getImgPath; // 图片路径回调

	private ImageSDCardCache.OnImageSDCallbackListener imageCallBack = new ImageSDCardCache.OnImageSDCallbackListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void onPreGet(String imageUrl, View view) {

		}

		@Override
		public void onGetNotInCache(String imageUrl, View view) {
			if (view != null && view instanceof ImageView) { // 显示默认图片
				((ImageView) view).setImageResource(res);
			}
		}

		@Override
		public void onGetSuccess(String imageUrl, String imagePath,	View view, boolean isInCache) {
			// A view can be reused for another URL before the download finishes; the tag written
			// by get names the URL the view wants now.
			if (!view.getTag().equals(imageUrl)) {
				return;
			}
			BitmapFactory.Options option = new BitmapFactory.Options();
			// 将图片缩小一定的比例  
			option.inSampleSize = getImageScale(imagePath);
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath, option);
			
			if (view != null && bitmap != null) {
				getcs = 0;
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(bitmap);
				if (getImgPath != null) {
					getImgPath.getImagepath(imagePath);					
				}
				// 图片库里面的缓存图片暂不添加动画效果(如有需要修改 isInCache 为 false)
				if (!isInCache) {
					imageView.startAnimation(getInAlphaAnimation(1000));
				}
			}else{
				// When decoding yields no bitmap the same URL is requested again, up to three
				// times in a row, after which the counter resets and the view keeps what it
				// showed.
				if (getcs < 3) {
					getcs++;
					get(imageUrl,view);
				} else {
					getcs = 0;
				}
			}
		}

		@Override
		public void onGetFailed(String imageUrl, String imagePath, View view,FailedReason failedReason) {

		}
	};

	/**
	 * 初始化
	 * @param context
	 */
	public void init(Context context) {
		IMAGE_SD_CACHE.initData(context, TAG_CACHE);
		IMAGE_SD_CACHE.setContext(context);
		IMAGE_SD_CACHE.setOnImageSDCallbackListener(imageCallBack);
		IMAGE_SD_CACHE.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<File>());
		IMAGE_SD_CACHE.setFileNameRule(new FileNameRuleImageUrl());
		IMAGE_SD_CACHE.setHttpReadTimeOut(20 * 1000);
		IMAGE_SD_CACHE.setOpenWaitingQueue(true);
		IMAGE_SD_CACHE.setValidTime(-1);
	}

	/**
	 * activity建立之后调用，确定屏幕大小
	 * @param activity
	 */
	public void initDisplayPixels(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		// 获得屏幕宽
		IMAGE_MAX_WIDTH = display.getWidth();
		// 获得屏幕高
		IMAGE_MAX_HEIGHT = display.getHeight();
	}

	/**
	 * 获取图片
	 * @param imageUrl
	 * @param view
	 */
	public void get(String imageUrl, View view) {
		view.setTag(imageUrl);
		IMAGE_SD_CACHE.get(imageUrl, view);
	}
	
	/**
	 * 图片加载中图
	 */
	public void set(int res) {
		this.res = res;
	}

	/**
	 * 保存操作
	 *
	 */
	public void saveDataToDb(Context context) {
		IMAGE_SD_CACHE.saveDataToDb(context, TAG_CACHE);
	}

	public void clear() {
		IMAGE_SD_CACHE.clear();
	}
	
	/**
	 * 创建一个文件夹
	 * @param filePath 新建文件夹目录
	 */
	private void createFilePath(String filePath) {
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
	/**
	 * 调整图片适合屏幕大小
	 * @param imagePath
	 * @return
	 */
	private int getImageScale(String imagePath) {
		// 将图片的真实大小返回到option内
		BitmapFactory.Options option = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, option);
		// 图片的比例因子
		int scale = 1;
		while (true) {
			//缩小scale倍后宽或高仍不小于最大值时继续加倍
			if (option.outWidth / scale >= IMAGE_MAX_WIDTH || option.outHeight / scale >= IMAGE_MAX_HEIGHT) {
				scale *= 2;
			} else {
				break;
			}
		}
		return scale;
	}
	
	private AlphaAnimation getInAlphaAnimation(long duration) {
		AlphaAnimation mInAlphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		mInAlphaAnimation.setDuration(duration);
		return mInAlphaAnimation;
	}
	
	public void setOnGetImagePath(getImagePath getImgPath) {
		this.getImgPath = getImgPath;
	}
	public interface getImagePath {
		
		public void getImagepath(String imagepath);
	}
}
