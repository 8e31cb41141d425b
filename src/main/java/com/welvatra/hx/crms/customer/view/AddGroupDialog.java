/*
 * Shows a small dialog for entering a new group name and saves it to the local group database. The
 * constructor inflates the layout and wires both buttons. The confirm handler turns a non-empty
 * name into a one-item list for GroupDb, then sends a "RefreshGroup" broadcast so receivers can
 * reload their groups. An empty name just closes the dialog.
 */
package com.welvatra.hx.crms.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.welvatra.hx.crms.contact.bean.GroupBean;
import com.welvatra.hx.crms.contact.db.GroupDb;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加分组效果.
 * 
 */
public class AddGroupDialog extends Dialog {

	private static final String TAG = "AddGroupDialog";

	private Context context;

	private LayoutInflater layoutInflater;

	private View view;

	private EditText m_groupNameEdt;

	private Button m_cancelBtn;

	private Button m_sureBtn;

	private RelativeLayout.LayoutParams params;

	private String m_strGroupName = "";

	private GroupDb m_groupDb;

	/**
	 * The custom_dialog style comes from the superclass call. The view is added with
	 * addContentView instead of setContentView, so it wraps to its content inside whatever frame
	 * the style supplies.
	 */
	public AddGroupDialog(Context context) {
		super(context, R.style.custom_dialog);
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		view = layoutInflater.inflate(R.layout.activity_add_group, null);
		m_groupNameEdt = (EditText) view.findViewById(R.id.edtAddGroupName);
		m_cancelBtn = (Button) view.findViewById(R.id.btnAddGroupCancel);
		m_sureBtn = (Button) view.findViewById(R.id.btnAddGroupSure);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		addContentView(view, params);
		m_cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddGroupDialog.this.dismiss();
			}
		});

		m_sureBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the name is read. This is harmless because the EditText
				// keeps its text after dismissal.
				AddGroupDialog.this.dismiss();
				m_strGroupName = m_groupNameEdt.getText().toString();
				// The text of an EditText comes back as a string, not null, so only the empty
				// check filters anything. Whitespace-only names still pass and get saved.
				if (m_strGroupName != null && !"".equals(m_strGroupName)) {
					List<GroupBean> groupList = new ArrayList<GroupBean>();
					GroupBean bean = new GroupBean();
					bean.setGroupName(m_strGroupName);
					groupList.add(bean);
					m_groupDb.insertGroup(groupList);
					/**
					 * 创建广播.
					 */
					Intent intent = new Intent();
					// 设置intent的Action属性
					intent.setAction("RefreshGroup");
					// 发送广播
					context.sendBroadcast(intent);
				}
			}
		});

		// This is created after the listeners are attached, but it is still ready before any
		// click, because clicks can only arrive once the dialog is shown.
		m_groupDb = new GroupDb(context);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
	}

}
