/*
 * Shows the signed-in user's account manager: the screen is built, then the manager's name and
 * mobile number are requested from the server. The reply's data is parsed into an OwnManagerBean,
 * and its name and mobile are written into the text views. Tapping the phone icon opens the dialer
 * with that number.
 */
package com.welvatra.hx.set;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MAdaptorException;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.task.bean.OwnManagerBean;
import com.welvatra.hx.task.db.ManagerDb;
import com.welvatra.xhzwt.R;

import java.util.HashMap;

public class MyManagerActivity extends BaseActivity {
	private View view;
	private ImageView call_manager;
	private TextView name_tx,name_tv;
	private TextView mobilephone_tx,mobilephone_tv;
	/**
	 * Starts as an empty bean and is replaced by the parsed server reply, so the click handler
	 * checks for a null mobile instead of a null bean.
	 */
	private OwnManagerBean ownManagerBean = new OwnManagerBean();
	private ManagerDb daoDb = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before getManagerInfo, because the success callback's setData writes into the
		// text views looked up here.
		initViews();

		getManagerInfo();
	}

	private void initViews() {
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		setTitleText("我的客户经理");
		
		daoDb = new ManagerDb(this);

		view = getLayoutInflater().inflate(R.layout.my_manager, null);
		// The inflated layout is added to the base activity's container before the findViewById
		// calls below, so those lookups can find its child views.
		mainView.addView(view, param);
		//左边的按钮
		this.setTitleLeftButtonBack("",R.drawable.back_selector,new View.OnClickListener() {
            
			public void onClick(View v) {
            	MyManagerActivity.this.finish();
            }
        });		
		name_tx =(TextView)findViewById(R.id.name_tx);
		name_tv =(TextView)findViewById(R.id.name_tv);
		mobilephone_tx =(TextView)findViewById(R.id.mobilephone_tx);
		mobilephone_tv =(TextView)findViewById(R.id.mobilephone_tv);
		call_manager =(ImageView)findViewById(R.id.call_manager);
		
		call_manager.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// nothing to dial until the manager info has loaded
				if (ownManagerBean == null || ownManagerBean.getMobile() == null) {
					return;
				}
				// ACTION_DIAL only fills the number into the dialer; the user still places the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ownManagerBean.getMobile()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		
	}
	private void setData(){
		name_tv.setText(ownManagerBean.getUserName());
		mobilephone_tv.setText(ownManagerBean.getMobile());
	}
	
	/**
	 * 获取客户经理基本信息
	 */
	private void getManagerInfo() {
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		// The server looks up the manager for the user id held in Constants.
		requestMap.put("userId", Constants.userId);
		try {
			ServerAdaptor.getInstance(this).doAction(1,
					Constants.UrlHead + "client.action.AnnounceAction$getManagerInfo",
					requestMap, new ServiceSyncListener() {

						// On failure only a toast is shown; the views and bean keep whatever they
						// held before.
						public void onError(ActionResponse returnObject) {
							super.onError(returnObject);
							Toast.makeText(MyManagerActivity.this, "获取失败",
									Toast.LENGTH_SHORT).show();
						}

						public void onSuccess(ActionResponse returnObject) {
							super.onSuccess(returnObject);
							Gson gson = new Gson();
							try {
								// The data field's string form is parsed as JSON; if parsing
								// throws, the assignment is skipped and setData is not reached.
								ownManagerBean = gson.fromJson(returnObject
												.getData().toString(),
												new TypeToken<OwnManagerBean>() {
												}.getType());
								setData();

							} catch (Exception e) {
								e.getStackTrace();
							}
						}
					});
		} catch (MAdaptorException e) {
			e.printStackTrace();
		}
	}


}
