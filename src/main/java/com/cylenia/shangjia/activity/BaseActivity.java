package com.cylenia.shangjia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.cylenia.shangjia.MyApplication;

/**
 * 所有界面的基类: 加入应用的界面列表(销毁时移出), 并按设计宽度缩放布局.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.INSTANCE.addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) content.getChildAt(0));
	}

	@Override
	protected void onDestroy() {
		MyApplication.INSTANCE.removeActivity(this);
		super.onDestroy();
	}
}
