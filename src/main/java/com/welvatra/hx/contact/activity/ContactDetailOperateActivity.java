/*
 * An action screen for one contact, closed by any touch outside its buttons, offering follow or
 * unfollow, sharing by SMS, and adding to a group. It loads the PersonBean fresh from
 * ContactPersonService using the "personBeanId" extra. The bean's skype value "1" marks the
 * contact as followed, and the follow button flips it through setAttentionPerson and then closes.
 * Adding to a group lists all group names in a dialog, maps the pick to a group id, and saves the
 * membership, with the returned boolean choosing the toast.
 */
package com.welvatra.hx.contact.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.service.ContactPersonService;
import com.welvatra.hx.crms.contact.bean.GroupBean;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人详情页面的操作Activity
 */
public class ContactDetailOperateActivity extends Activity implements
		View.OnClickListener {
	private static final String TAG = "ContactDetailOperateActivity";
	private Intent intent;
	private Button contactAttentionBtn;// 加关注
	private Button contactShareBtn;// 推荐
	private Button addGroupBtn; //添加到分组
	private ContactPersonService personService;
	private PersonBean bean;
	private List<GroupBean> groupList;
	private List<String> groups;
	private String[] arr;
	private String groupId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_detail_operate);
		Log.d(TAG, "in onCreate method");
		initViews();
	}
	
	private void initViews(){
		intent = getIntent();
		personService = new ContactPersonService(this);
		// Assumes the query finds the contact; a null bean fails on the next use.
		bean = personService.queryPersonById(intent.getStringExtra("personBeanId"));

		contactAttentionBtn = (Button)findViewById(R.id.contact_attention_btn);
		// The label is changed only for a followed contact; otherwise the layout's own text stays.
		if("1".equals(bean.getSkype()))
			contactAttentionBtn.setText("取消关注");
		contactAttentionBtn.setOnClickListener(this);
		contactShareBtn = (Button)findViewById(R.id.contact_share_btn);
		contactShareBtn.setOnClickListener(this);
		addGroupBtn = (Button)findViewById(R.id.add_group_btn);
		addGroupBtn.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by a button reach here and close the screen; returning true
		// consumes the event.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_group_btn:
			groupList = personService.queryAllGroup(null);
			// With no groups, a toast is shown and no dialog opens.
			if(groupList.size() == 0){
				Toast.makeText(this,"您还未建立分组，请先创建分组",Toast.LENGTH_LONG).show();
				break;
			}
			groups = new ArrayList<String>();
			for(GroupBean gb : groupList){
				groups.add(gb.getGroupName());
			}
			// arr keeps groupList's order, so the dialog's which index lines up with both lists.
			arr = groups.toArray(new String[groups.size()]);
			 new AlertDialog.Builder(this).setTitle("选择").setItems(arr, new DialogInterface.OnClickListener(){
                 @Override
                 public void onClick(DialogInterface dialog, int which){
                	 // Looks up the primary id of the group whose name was picked.
                	 for(GroupBean gb : groupList){
                		 if(gb.getGroupName() == arr[which]){
                			 groupId = gb.getPrimaryId();
                			 break;
                		 }
                	 }
                	 // A false result is reported as the contact already being in that group.
                	 boolean flag = personService.saveGroupByPerson(groupId, bean.getPrimaryId());
                	 if(!flag){
                		 Toast.makeText(ContactDetailOperateActivity.this,"该联系人已在该分组中",Toast.LENGTH_LONG).show();
                	 }else{
                		 Toast.makeText(ContactDetailOperateActivity.this,"成功加入该分组",Toast.LENGTH_LONG).show();
                	 }
                	 dialog.dismiss();
                 }
			 }
			 ).show();
			break;
		case R.id.contact_share_btn:
			// A bare "smsto:" leaves the recipient for the user to choose in the SMS app.
			Uri smsToUri1 = Uri.parse("smsto:");
			Intent employeeMsgIntent = new Intent(Intent.ACTION_SENDTO, smsToUri1);
			// 未存的号码和邮箱留空，不写成"null"
			employeeMsgIntent.putExtra("sms_body", bean.getName()+"\n移动电话:"+(bean.getMobile()==null?"":bean.getMobile())
					+"\n办公电话:"+(bean.getWorkPhone()==null?"":bean.getWorkPhone())+"\n邮箱:"+(bean.getEmail()==null?"":bean.getEmail()));
			startActivity(employeeMsgIntent);
			break;
		case R.id.contact_attention_btn:
			if("1".equals(bean.getSkype())){
				// "0" clears the follow mark. finish afterwards returns to the previous screen,
				// and ContactAttentionActivity re-queries in onResume.
				personService.setAttentionPerson("0",bean.getPrimaryId());
				Toast.makeText(this, "取消关注成功", Toast.LENGTH_SHORT).show();
			}else{
				personService.setAttentionPerson("1",bean.getPrimaryId());
				Toast.makeText(this, "添加关注成功", Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	
}
