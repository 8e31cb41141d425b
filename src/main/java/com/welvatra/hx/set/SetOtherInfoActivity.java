/*
 * Shows the current user's stored profile in editable fields and sends the edited work phone and
 * email to the server. On success it writes the same values back into the local contact store.
 * initView loads the PersonBean for Constants.userId, fills the five fields and attaches one
 * listener to both title buttons. The right button builds a request map, shows the progress dialog
 * pd and calls doActionRequest. pd is then dismissed by whichever of the success, error or
 * exception paths runs. Name, login name and position are only displayed; they are never sent.
 */
package com.welvatra.hx.set;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MAdaptorException;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.service.ContactPersonService;
import com.welvatra.xhzwt.R;

import java.util.HashMap;

public class SetOtherInfoActivity extends BaseActivity {
	private final static String TAG = "SetOtherInfoActivity";
	/**
	 * loginNameEdit is filled from the bean's mobile value, not from a login name.
	 */
	private EditText editName, editPhone, editEmail, loginNameEdit,
			positionEdit;
	private View.OnClickListener backClickListener;
	private SharedPreferences.Editor editor;
	private ProgressDialog pd;
	private View view;
	private ContactPersonService personService;
	private PersonBean personBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "in onCreate method");
		initView();// 初始化UI和按钮事件
	}

	/**
	 * Inflates the form into mainView, which BaseActivity provides, so the base title bar stays
	 * above it.
	 */
	private void initView() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		view = getLayoutInflater().inflate(R.layout.set_other_info, null);

		mainView.addView(view, param);
		personService = new ContactPersonService(this);
		// The bean is kept in a field because onSuccess changes and saves this same object instead
		// of querying again.
		personBean = personService.queryPersonByUserId(Constants.userId);
		editName = (EditText) view.findViewById(R.id.EditName);
		editName.setText(personBean.getName());
		editPhone = (EditText) view.findViewById(R.id.EditPhone);
		editPhone.setText(personBean.getWorkPhone());
		editEmail = (EditText) view.findViewById(R.id.EditEmail);
		editEmail.setText(personBean.getEmail());
		loginNameEdit = (EditText) view.findViewById(R.id.loginNameEdit);
		loginNameEdit.setText(personBean.getMobile());
		positionEdit = (EditText) view.findViewById(R.id.positionEdit);
		positionEdit.setText(personBean.getPost());

		backClickListener = new View.OnClickListener() {

			public void onClick(View v) {

				switch (v.getId()) {

				// 当点击右上角确定按钮时
				case R.id.title_rightBtn:
					HashMap<String, Object> requestMap = new HashMap<String, Object>();
					// Empty fields are left out of the map, so the server gets only non-empty
					// values; with phone "" and email "a@b" the map holds just email and userId.
					if (!"".equals(editPhone.getText().toString())) {
						requestMap.put("workPhone", editPhone.getText().toString());
					}
					if (!"".equals(editEmail.getText().toString())) {
						requestMap.put("email", editEmail.getText().toString());

					}
					requestMap.put("userId", Constants.userId);
					// pd is assigned before the request starts so the callbacks below can dismiss
					// it.
					pd = ProgressDialog.show(SetOtherInfoActivity.this, "",
							"信息修改中");
					doActionRequest(requestMap);
					break;

				// 当点击标题左边返回按钮时
				case R.id.title_leftBtnBack:
					finish();
					break;

				default:
					break;
				}
			}
		};

		// 设置标题
		this.setTitleText("个人信息修改");
		this.setTitleLeftButtonBack("", R.drawable.back_selector,
				backClickListener); // 标题左侧返回按钮的监听事件
		this.setTitleRightButton("提交", R.drawable.title_rightbutton_selector,
				backClickListener);
	}

	private void doActionRequest( HashMap<String, Object> requestMap){
		try {
			// The action URL is Constants.UrlHead followed by the action name, so changing UrlHead
			// redirects every such request.
			ServerAdaptor.getInstance(SetOtherInfoActivity.this).doAction(
					Constants.UrlHead
							+ "client.action.UserAction$updatePersonalInformation",
					requestMap, new ServiceSyncListener() {
							@Override
							public void onSuccess(ActionResponse returnObject) {
								super.onSuccess(returnObject);
								if (pd != null && pd.isShowing())
									pd.dismiss();
								Toast.makeText(SetOtherInfoActivity.this,
										"用户信息修改成功", Toast.LENGTH_SHORT).show();
								
								// Copies the field text as it is at callback time into the cached
								// bean, so the local store matches what was just submitted; an
								// empty field was not sent and keeps its stored value.
								if (!"".equals(editEmail.getText().toString()))
									personBean.setEmail(editEmail.getText().toString());
								if (!"".equals(editPhone.getText().toString()))
									personBean.setWorkPhone(editPhone.getText().toString());
								// Saves the changed bean before finish, so the local record
								// already holds the new phone and email when the screen closes.
								personService.updatePersonInfo(personBean);
								finish();
							}

							@Override
							public void onError(ActionResponse returnObject) {
								// The screen stays open on error, so the user keeps the typed
								// values and can submit again; the toast shows the server's
								// message.
								super.onError(returnObject);
								if (pd != null && pd.isShowing())
									pd.dismiss();
								Toast.makeText(SetOtherInfoActivity.this,
										returnObject.getMessage(),
										Toast.LENGTH_SHORT).show();
							}

						});
		} catch (MAdaptorException e) {
			// doAction can throw MAdaptorException directly; this path also dismisses the dialog
			// that was shown before the call.
			e.printStackTrace();
			if (pd != null && pd.isShowing())
				pd.dismiss();
			Toast.makeText(SetOtherInfoActivity.this, e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

}
