/*
 * Edits a feedback text on a dialog-style screen and hands it back to the caller. The editor is
 * prefilled from the "content" extra. Yes returns the text under "content" with result code 3, and
 * No closes without setting a result.
 */
package com.welvatra.hx.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.welvatra.xhzwt.R;

public class MeetingContnetActivity extends Activity implements View.OnClickListener  {
	EditText editText;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_up);
		intent = getIntent();
		editText = (EditText) findViewById(R.id.editTextPopUp);
		editText.setText(intent.getStringExtra("content"));
		Button buttonYes = (Button)findViewById(R.id.buttonYes);
		Button buttonNo = (Button)findViewById(R.id.buttonNo);
		buttonNo.setOnClickListener(this);
		buttonYes.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.buttonYes:
			String outString=editText.getText().toString();
			// Empty text leaves the screen open, so the caller never receives an empty string
			// through code 3.
			if(outString!=null&&!"".equals(outString)){//有内容
				Intent intent = new Intent();
				intent.putExtra("content", outString);
				setResult(3, intent);
				finish();
			}
			break;
		case R.id.buttonNo:

			finish();
			break;
		
		}
		
	}
	
}
