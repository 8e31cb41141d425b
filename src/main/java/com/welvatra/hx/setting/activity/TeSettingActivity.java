/*
 * Edits the server IP and a party id, loading both from shared preferences and saving them back
 * there and into static Constants fields. The IP uses the "client_preferences" file held in sf,
 * and the party id uses the inherited preferences sp. The save logic is attached to the title back
 * button by updateButton, so pressing that button is what stores the values.
 */
package com.welvatra.hx.setting.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.xhzwt.R;

public class TeSettingActivity extends BaseActivity {
	// 内外网选择
	private int innerOutIpSelect = -1;

	// 内网
	private String innerNetIp = "";
	// 外网
	private String outNetIp = "";
	// 保存数据
	private SharedPreferences sf;
	private SharedPreferences.Editor editor;

	EditText ipEt;// ip地址

	private EditText memberEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A preferences file separate from the inherited sp; the ip key is read and written only
		// here.
		sf = getSharedPreferences("client_preferences", MODE_PRIVATE);
		View settingView = getLayoutInflater().inflate(
				R.layout.activity_setting_moa, null);
		mainView.addView(settingView);

		setTitleText(resource.getString(R.string.tosettingset));

		updateButton();
		ipEt = (EditText) settingView.findViewById(R.id.tosetip);
		ipEt.setText(sf.getString("ip", Constants.IP));

		// Found through the activity rather than settingView, which works because settingView was
		// already added to mainView above.
		memberEdit = (EditText) findViewById(R.id.member_edit);

		memberEdit.setText(sp.getString("partyId", Constants.partyId));
	}

	/**
	 * Back doubles as save: a valid ip stores both values and closes the screen.
	 */
	public void updateButton() {
		this.setTitleLeftButtonBack("", R.drawable.back_selector,
				new MOAOnClickListener() {

					public void onClick(View v) {
						String ip = ipEt.getText().toString().trim();
						// A blank ip keeps the screen open and changes nothing.
						if ("".equals(ip)) {
							Toast.makeText(TeSettingActivity.this, "ip地址不能为空", 3000).show();

						} else {
							// Constants.IP is set before the commit, so code that reads the
							// constant uses the new address at once.
							Constants.IP = ip;
							editor = sf.edit();
							editor.putString("ip", Constants.IP);
							editor.commit();

							// The party id has no blank check, so an empty value is stored as is.
							Constants.partyId = memberEdit.getText().toString();
							SharedPreferences.Editor editor1 = sp.edit();
							editor1.putString("partyId", memberEdit.getText()
									.toString());
							editor1.commit();

							finish();
						}
					}
				});
	}
}
