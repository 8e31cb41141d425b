/*
 * Shows a small untitled chooser with three option buttons and a cancel button, and hands the
 * choice back to the calling activity as a result code before closing. A touch that reaches the
 * activity itself, not a button, closes it too.
 */
package com.welvatra.hx.information.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.welvatra.xhzwt.R;

/**
 * 详细信息界面中选附件
 * 主要方法：initViews 
 * 		                加载视图组件，设置点击事件
 *  		    onTouchEvent
 *  		    	             触摸退出
 * 
 * @ClassName: ContactDetailOperateActivity
 */
public class ContactDetailOperateActivity extends Activity implements View.OnClickListener{

	private static final String TAG = "ContactDetailOperateActivity";
	private Button file, file_add, img_add, cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this order
		// cannot be swapped.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.affix_detail_operate);
		Log.d(TAG, "in onCreate method");
		initViews();
	}
	
	private void initViews(){
		file = (Button) findViewById(R.id.file);
		file_add = (Button) findViewById(R.id.file_add);
		img_add = (Button) findViewById(R.id.img_add);
		cancel = (Button) findViewById(R.id.cancel);
		file.setOnClickListener(this);
		file_add.setOnClickListener(this);
		img_add.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent only receives touches that no child view consumed, so taps on the buttons
		// still go to onClick; returning true marks the event handled.
		finish();
		return true;
	}
	
	@Override
	public void onClick(View v) {
		// Each option button sets its own result code (7, 6 or 3) before finishing; cancel
		// finishes without setResult, so the caller sees the default RESULT_CANCELED.
		switch(v.getId()){
		case R.id.file:
			setResult(7);
			finish();
			break;
		case R.id.file_add:
			setResult(6);
			finish();
			break;
		case R.id.img_add:
			setResult(3);
			finish();
			break;
		case R.id.cancel:
			finish();
			break;
		}
	}
}
