/*
 * Confirmation dialog run as an activity and configured entirely by intent extras. msg and title
 * set the message and heading, and each boolean flag checked below reveals the cancel button.
 * editTextShow reveals a text field, and position is echoed back to the caller. Pressing OK
 * returns result code 100 with position and the field's text. A touch the views do not handle, or
 * cancel(View), just finishes the activity, so the caller gets no 100 and treats that as declined,
 * as ErJiYeActivity does for logout.
 */
package com.cylenia.shangjia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yzf.huilian.shangjia.R;

/**
 * 
 *  对话框.
 */

public class MyAlertDialog extends BaseActivity  implements View.OnClickListener{
	private TextView mTextView;
	private Button mButton,ok_bt;
	/**
	 * Caller-supplied index, returned unchanged in the result by ok.
	 */
	private int position;
	ProgressDialog pd;
	private ImageView imageView;
	private String voicePath;
	private EditText editText;
	/**
	 * Only controls whether the field is shown; ok reads the field's text either way.
	 */
	private boolean isEditextShow;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		mTextView = (TextView) findViewById(R.id.title);
		mButton = (Button) findViewById(R.id.btn_cancel);
		imageView = (ImageView) findViewById(R.id.image);
		editText  = (EditText)findViewById(R.id.edit);
		ok_bt  =(Button) findViewById(R.id.ok_bt);
		// Only the OK button gets a listener here; cancel(View) has the public void method(View)
		// form that a layout onClick attribute can call.
		ok_bt.setOnClickListener(this);
		String msg = getIntent().getStringExtra("msg");
		String title = getIntent().getStringExtra("title");
		// Defaults to -1 when the caller sends no position.
		position = getIntent().getIntExtra("position", -1);
		
		boolean titleIsCancel = getIntent().getBooleanExtra("titleIsCancel", false);
		
		boolean quitlogin = getIntent().getBooleanExtra("quitlogin", false);
		boolean pinglun = getIntent().getBooleanExtra("pinglun", false);
		boolean xiugaimima = getIntent().getBooleanExtra("xiugaimima", false);
		boolean addfriend = getIntent().getBooleanExtra("addfriend", false);
		boolean qiyong = getIntent().getBooleanExtra("qiyong", false);
		boolean tusong = getIntent().getBooleanExtra("tusong", false);
		boolean dial = getIntent().getBooleanExtra("dial", false);
		boolean clearcache = getIntent().getBooleanExtra("clearcache", false);
		boolean cleardata = getIntent().getBooleanExtra("cleardata", false);
		boolean fenxiangsonghuiyuan = getIntent().getBooleanExtra("fenxiangsonghuiyuan", false);
		boolean saveperson = getIntent().getBooleanExtra("saveperson", false);
		boolean submit_pinglun  = getIntent().getBooleanExtra("submit_pinglun", false);
		boolean savenick = getIntent().getBooleanExtra("savenick", false);
		boolean update_gonggao = getIntent().getBooleanExtra("update_gonggao", false);
		boolean clear_data = getIntent().getBooleanExtra("clear_data", false);
		// Read under the key delete_pro.
		boolean isDelete = getIntent().getBooleanExtra("delete_pro", false);
		boolean wancheng = getIntent().getBooleanExtra("wancheng", false);
		boolean wancheng_delete = getIntent().getBooleanExtra("wancheng_delete", false);
		boolean delete_friends = getIntent().getBooleanExtra("delete_friends", false);
		boolean cancel = getIntent().getBooleanExtra("cancel", false);
		isEditextShow = getIntent().getBooleanExtra("editTextShow", false);
		String forwardImage = getIntent().getStringExtra("forwardImage");
		boolean clearzhanneimessage_data = getIntent().getBooleanExtra("clearzhanneimessage_data", false);

		// Each text is set only when its extra is present; otherwise the layout's own text stays.
		if (msg != null) {
			((TextView) findViewById(R.id.alert_message)).setText(msg);
		}
		if (title != null) {
			mTextView.setText(title);
		}
		// Each check can only make the cancel button visible. If several flags are true the result
		// is the same, and with none true the button keeps its layout visibility.
		if (titleIsCancel) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (fenxiangsonghuiyuan) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (cleardata) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (xiugaimima) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (qiyong) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (tusong) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (pinglun) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (submit_pinglun) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (dial) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (addfriend) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (savenick) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (clearzhanneimessage_data) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (wancheng) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (wancheng_delete) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (delete_friends) {
			mButton.setVisibility(View.VISIBLE);
		}
	
		if (saveperson) {
			mButton.setVisibility(View.VISIBLE);
		}
		
		if (quitlogin) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (clearcache) {
			mButton.setVisibility(View.VISIBLE);
		}
		if (update_gonggao) {
			mButton.setVisibility(View.VISIBLE);
		}
		if(clear_data){
			mButton.setVisibility(View.VISIBLE);
		}
		if(isDelete){
			mButton.setVisibility(View.VISIBLE);
		}
		
		// Without this flag the field stays as the layout defines it, and ok still sends its
		// current text.
		if(isEditextShow){
			editText .setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Result code 100 is what ErJiYeActivity.onActivityResult tests for. The edittext extra is an
	 * empty string when nothing was typed.
	 */
	public void ok() {
		setResult(100, new Intent().putExtra("position", position).putExtra("edittext", editText.getText().toString()));
		finish();
	}

	/**
	 * Finishes without setResult, so the caller sees no 100 and takes no action.
	 */
	public void cancel(View view) {
		finish();
	}

	/**
	 * Activity.onTouchEvent gets touches that no view handled, so such a touch, even a down event,
	 * closes the dialog with no result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_bt:
			ok();
			break;
		default:
			break;
		}
	}
}
