/*
 * Shows one contact's details from a PersonBean passed as the "personDetailInfo" extra: name,
 * avatar, up to three mobile and three work numbers, email, QQ and the name of the contact's
 * parent entry. The mobile and work phone strings are split on commas. Entries 0 to 2 fill fixed
 * rows, and a row's layout is made visible only when its entry exists. Each dial and SMS handler
 * reads its number back from the row's text view at click time. The title's right button opens
 * ContactDetailOperateActivity with the bean's primary id.
 */
package com.welvatra.hx.contact.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.service.PersonService;
import com.welvatra.xhzwt.R;

/**
 * 联系人详细信息Activity
 */
public class ContactDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "ContactDetailActivity";
	private Button infosend;

	private ImageView sendMailIv;
	private PersonBean bean;
	/**
	 * First holds the launching intent, then titleRightBtnClickListener overwrites it with the
	 * intent it starts.
	 */
	private Intent intent;
	private TextView nameTv;
	private ImageView nameBgTv;// 联系人头像
	private TextView postTv;
	private RelativeLayout workPhoneLayout, workPhoneLayout1, workPhoneLayout2;

	private RelativeLayout mobileLayout, mobileLayout1, mobileLayout2;

	private RelativeLayout emailLayout;
	private TextView mailTv;

	private TextView workFaxTv;

	private ImageView iv_workPhoneIv, iv_workPhoneIv1, iv_workPhoneIv2;
	private TextView workPhoneTv, workPhoneTv1, workPhoneTv2; // 办公电话

	private ImageView mobilePhoneLine, mobilePhoneLine1, mobilePhoneLine2;
	private ImageView mobilePhoneIv, mobilePhoneIv1, mobilePhoneIv2;
	private TextView mobilePhoneTv, mobilePhoneTv1, mobilePhoneTv2;
	private ImageView workPhoneLine3, workPhoneLine4, workPhoneLine5;

	private ImageView messageIv,messageIv1,messageIv2;
	private ImageView iv_messageIv;
	
	private TextView skypeTv;
	private TextView qqTv;

	private RelativeLayout skypeLayout, qqLayout, workFaxLayout;
	private PersonService personService = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");
		View view = getLayoutInflater().inflate(R.layout.contact_detail_v3,null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		this.mainView.addView(view,params);
		intent = getIntent();
		// initView dereferences bean without a check, so the extra must be present.
		bean = (PersonBean) intent.getSerializableExtra("personDetailInfo");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	// 页面初始化方法
	private void initView() {
		// Used only at the end of initView to look up the name shown in postTv.
		personService = new PersonService(this);

		mobilePhoneLine = (ImageView) findViewById(R.id.mobilePhoneLine);
		mobilePhoneLine2 = (ImageView) findViewById(R.id.mobilePhoneLine2);
		workPhoneLine4 = (ImageView) findViewById(R.id.workPhoneLine4);
		workPhoneLine5 = (ImageView) findViewById(R.id.workPhoneLine5);
		this.setTitleText("详情");
		workPhoneLayout = (RelativeLayout) findViewById(R.id.workPhoneLayout);
		workPhoneLayout1 = (RelativeLayout) findViewById(R.id.workPhoneLayout1);
		workPhoneLayout2 = (RelativeLayout) findViewById(R.id.workPhoneLayout2);
		mobileLayout = (RelativeLayout) findViewById(R.id.mobileLayout);
		mobileLayout1 = (RelativeLayout) findViewById(R.id.mobileLayout1);
		mobileLayout2 = (RelativeLayout) findViewById(R.id.mobileLayout2);
		emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
		workFaxLayout = (RelativeLayout) findViewById(R.id.workFaxLayout);
		skypeLayout = (RelativeLayout) findViewById(R.id.skypeLayout);
		qqLayout = (RelativeLayout) findViewById(R.id.qqLayout);

		nameTv = (TextView) findViewById(R.id.nameTv);
		nameTv.setText(bean.getName());
		nameBgTv = (ImageView) findViewById(R.id.nameBgTv);
		imageLoader.displayImage("file://" + Constants.SAVE_IMAGE_PATH+ "HeadAvatar/"
				+ bean.getAvatar().substring(bean.getAvatar().lastIndexOf("/")+ 1, bean.getAvatar().length()), nameBgTv, options);
		this.setTitleLeftButton("通讯录", R.drawable.title_leftbutton_selector,null);
		this.setTitleRightButton("操作", R.drawable.title_rightbutton_selector,null);

		// 给IV绑定点击事件
		sendMailIv = (ImageView) findViewById(R.id.sendMailIv);
		// buttonClickListener's sendMailIv case opens a mailto chooser for the contact's email.
		sendMailIv.setOnClickListener(buttonClickListener);
		iv_workPhoneIv = (ImageView) findViewById(R.id.iv_workPhoneIv);
		iv_workPhoneIv1 = (ImageView) findViewById(R.id.iv_workPhoneIv1);
		iv_workPhoneIv2 = (ImageView) findViewById(R.id.iv_workPhoneIv2);
		messageIv = (ImageView)findViewById(R.id.messageIv);
		iv_messageIv = (ImageView)findViewById(R.id.iv_messageIv);
		messageIv1 = (ImageView)findViewById(R.id.messageIv1);
		messageIv2 = (ImageView)findViewById(R.id.messageIv2);
		
		mobilePhoneIv = (ImageView) findViewById(R.id.mobilePhoneIv);
		mobilePhoneIv1 = (ImageView) findViewById(R.id.mobilePhoneIv1);
		mobilePhoneIv2 = (ImageView) findViewById(R.id.mobilePhoneIv2);
		// When a mobile number exists, the branch below replaces these listeners with
		// number-specific ones. buttonClickListener's switch has no case for these ids.
		mobilePhoneIv.setOnClickListener(buttonClickListener);
		mobilePhoneIv1.setOnClickListener(buttonClickListener);

		mobilePhoneTv = (TextView) findViewById(R.id.mobilePhoneTv);
		mobilePhoneTv1 = (TextView) findViewById(R.id.mobilePhoneTv1);
		mobilePhoneTv2 = (TextView) findViewById(R.id.mobilePhoneTv2);

		workFaxTv = (TextView) findViewById(R.id.workFaxTv);
		skypeTv = (TextView) findViewById(R.id.skypeTv);
		qqTv = (TextView) findViewById(R.id.qqTv);

		// A null or empty mobile hides the dial and SMS icons of all three mobile rows. The row
		// layouts keep whatever visibility the layout file gives them.
		if (bean.getMobile() == null || "".equals(bean.getMobile())) {
			mobilePhoneIv.setVisibility(View.GONE);
			messageIv.setVisibility(View.GONE);
			mobilePhoneIv1.setVisibility(View.GONE);
			messageIv1.setVisibility(View.GONE);
			mobilePhoneIv2.setVisibility(View.GONE);
			messageIv2.setVisibility(View.GONE);
		}else {
			// The whole string is trimmed, but the pieces are not. For example, "111,222" gives
			// two entries: rows 0 and 1 are filled and row 2's icons are hidden. A value made only
			// of commas splits to an empty array, so the loop never runs and the icons keep their
			// initial listeners.
			String [] mobiles = bean.getMobile().trim().split(",");
			// The body never uses i, so every pass repeats the same assignments and the outcome
			// equals a single pass.
			for (int i = 0; i < mobiles.length; i++) {
					if (mobiles.length > 0) {
						mobilePhoneTv.setText(mobiles[0]);
						messageIv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The number is read from the text view when clicked, not captured
								// when the listener is made.
								Uri smsToUri = Uri.parse("smsto:"+mobilePhoneTv.getText().toString());
					            Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);
					            startActivity(mIntent);
							}
						});
						mobilePhoneIv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent phoneintent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" +mobilePhoneTv.getText().toString()));
								// Dial intents carry FLAG_ACTIVITY_NEW_TASK, unlike the SMS
								// intents.
								phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(phoneintent);
							}
						});
					}else {
						mobilePhoneIv.setVisibility(View.GONE);
						messageIv.setVisibility(View.GONE);
					}
					if (mobiles.length > 1) {
						// The second and third rows become visible only here and at the matching
						// step for index 2.
						mobileLayout1.setVisibility(View.VISIBLE);
						mobilePhoneTv1.setText(mobiles[1]);
						mobilePhoneIv1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent phoneintent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" +mobilePhoneTv1.getText().toString()));
								phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(phoneintent);
							}
						});
						messageIv1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Uri smsToUri = Uri.parse("smsto:"+mobilePhoneTv1.getText().toString());
					            Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);
					            startActivity(mIntent);
							}
						});
					}else {
						mobilePhoneIv1.setVisibility(View.GONE);
						messageIv1.setVisibility(View.GONE);
					}
					if (mobiles.length > 2) {
						mobileLayout2.setVisibility(View.VISIBLE);
						mobilePhoneTv2.setText(mobiles[2]);
						mobilePhoneIv2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent phoneintent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" +mobilePhoneTv2.getText().toString()));
								phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(phoneintent);
							}
						});
						messageIv2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Uri smsToUri = Uri.parse("smsto:"+mobilePhoneTv2.getText().toString());
					            Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);
					            startActivity(mIntent);
							}
						});
					}
					else {
						mobilePhoneIv2.setVisibility(View.GONE);
						messageIv2.setVisibility(View.GONE);
					}
			}
		}
		workPhoneTv = (TextView) findViewById(R.id.workPhoneTv);
		workPhoneTv1 = (TextView) findViewById(R.id.workPhoneTv1);
		workPhoneTv2 = (TextView) findViewById(R.id.workPhoneTv2);
		// iv_messageIv is the SMS icon of the first work-phone row. It is hidden with the dial
		// icons when there is no work phone.
		if (bean.getWorkPhone() == null || "".equals(bean.getWorkPhone())) {
			iv_workPhoneIv.setVisibility(View.GONE);
			iv_messageIv.setVisibility(View.GONE);
			iv_workPhoneIv1.setVisibility(View.GONE);
			iv_workPhoneIv2.setVisibility(View.GONE);
		} else {
			// Unlike the mobile string, this value is not trimmed before splitting, so surrounding
			// spaces stay in the first and last entries.
			String[] workphone = bean.getWorkPhone().split(",");
			for (int j = 0; j < workphone.length; j++) {
					if (workphone.length > 0) {
						// The SMS icon is made visible explicitly, so it shows whenever a first
						// work number exists.
						iv_messageIv.setVisibility(View.VISIBLE);
						workPhoneLayout.setVisibility(View.VISIBLE);
						workPhoneTv.setText(workphone[0]);
						iv_workPhoneIv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent phoneintent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" +workPhoneTv.getText().toString()));
								phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(phoneintent);
							}
						});
						iv_messageIv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Uri smsToUri = Uri.parse("smsto:"+workPhoneTv.getText().toString());
					            Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO,smsToUri);
					            startActivity(mIntent);
							}
						});
					} else {
						iv_workPhoneIv.setVisibility(View.GONE);
						iv_messageIv.setVisibility(View.GONE);
						}
					
					if (workphone.length > 1) {
						workPhoneLayout1.setVisibility(View.VISIBLE);
						workPhoneTv1.setText(workphone[1]);
						workPhoneLine4.setVisibility(View.VISIBLE);
						iv_workPhoneIv1.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent phoneintent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" +workPhoneTv1.getText().toString()));
								phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(phoneintent);
							}
						});
					} else {
						iv_workPhoneIv1.setVisibility(View.GONE);
					}
					if (workphone.length > 2) {
						workPhoneLayout2.setVisibility(View.VISIBLE);
						workPhoneTv2.setText(workphone[2]);
						workPhoneLine5.setVisibility(View.VISIBLE);
						iv_workPhoneIv2.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent phoneintent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" +workPhoneTv2.getText().toString()));
								phoneintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(phoneintent);
							}
						});
					} else{
						iv_workPhoneIv2.setVisibility(View.GONE);
					}
			}
		}
		mailTv = (TextView) findViewById(R.id.mailTv);
		// The email row and its text are always shown; only the send icon depends on an email
		// being present.
		emailLayout.setVisibility(View.VISIBLE);
		mailTv.setVisibility(View.VISIBLE);
		if (bean.getEmail() != null && !"".equals(bean.getEmail())) {
			sendMailIv.setVisibility(View.VISIBLE);
			mailTv.setText(bean.getEmail());
			// Tapping the address text sends an ACTION_SEND with text/plain and the address in
			// EXTRA_EMAIL, through a chooser. The icon instead uses a mailto ACTION_SENDTO in
			// buttonClickListener.
			mailTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent email = new Intent(android.content.Intent.ACTION_SEND);
					email.setType("text/plain");
					email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mailTv.getText().toString() });
					email.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
					email.putExtra(android.content.Intent.EXTRA_TEXT, "");
					startActivity(Intent.createChooser(email, "请选择邮件发送软件"));
				}
			});
		} else {
			sendMailIv.setVisibility(View.GONE);
		}

		// The QQ row is shown even when empty, in which case the text stays as the layout sets it.
		if (bean.getQq() != null && !"".equals(bean.getQq())) {
			qqTv.setText(bean.getQq());
		}
		qqLayout.setVisibility(View.VISIBLE);
		qqTv.setVisibility(View.VISIBLE);
		postTv = (TextView) findViewById(R.id.postTv);
		// postTv shows the name that queryPersonParentN returns for the bean's parent id.
		String parentName = personService.queryPersonParentN(bean.getParentId());
		postTv.setText(parentName);

	}

	// 标题按钮没有单独的监听器："操作"打开操作页，其余交给父类(返回)
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_rightBtn) {
			titleRightBtnClickListener(v);
		} else {
			super.onClick(v);
		}
	}

	// 操作按钮点击事件
	public void titleRightBtnClickListener(View v) {
		// Only the primary id is passed. The operate screen reloads the bean from the store, so
		// its follow state does not depend on this screen's copy.
		intent = new Intent();
		intent.setClass(this, ContactDetailOperateActivity.class);
		intent.putExtra("personBeanId",bean.getPrimaryId());
		startActivity(intent);
	}

	/**
	 * 点击事件
	 * 
	 */
	MOAOnClickListener buttonClickListener = new MOAOnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_workPhoneIv:
				// 点击办公电话图标按钮时拨号
				Intent callePhone = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + bean.getMobile()));
				callePhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(callePhone);
				break;

			case R.id.sendMailIv:
				// 设置图标显示
				sendMailIv.setVisibility(View.VISIBLE);
				Log.i(TAG, "邮箱为：" + bean.getEmail());
				// Only reachable when the icon is visible, which initView allows only for a
				// non-null, non-empty email, so trim is not called on null here.
				Uri dizhi = Uri.parse("mailto:"+ bean.getEmail().trim());
				Intent mailintent = new Intent(Intent.ACTION_SENDTO);// 选择邮件发送软件
				mailintent.setData(dizhi);
				startActivity(Intent.createChooser(mailintent, "请选择邮件客户端"));
				break;
			case R.id.title_leftBtn:
				finish();
			default:
				break;
			}
		}
	};

}
