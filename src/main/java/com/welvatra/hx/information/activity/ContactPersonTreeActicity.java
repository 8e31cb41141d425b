/*
 * Lets the user pick message recipients from a contact tree held by ContactPersonTreeService,
 * showing one level at a time in a ListView. Clicking a department records its checkbox state and
 * opens its children, the back button climbs one level, and the select-all button sets the check
 * state of every node on the shown level. Check state lives in the service's storage rather than
 * the activity, so the confirm button reads the checked nodes back with querySendNode(0) and packs
 * them into one PersonBean returned with result code 1. Handler messages 0 and 1 keep the
 * select-all label matching the shown level, and onDestroy resets stored states to "0".
 */
package com.welvatra.hx.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.information.adapter.InfoInternalPersonListAdapter;
import com.welvatra.hx.information.service.ContactPersonTreeService;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息收件人通讯录树显示
 * 主要方法：initView 
 * 		                加载视图组件，添加事件
 *  		    childNodeBack
 *  		    	             子节点通过点击返回上一节点
 * 
 * @ClassName: ContactPersonTreeActicity
 */
public class ContactPersonTreeActicity extends BaseActivity {

	private static final String TAG = "ContactPersonTreeActicity";
	private List<PersonBean> personList;
	private ContactPersonTreeService service;
	private InfoInternalPersonListAdapter nodeAdapter;
	private List<String> updatePrimaryId;

	private Handler handler;
	private ListView listView;
	private Button leftButton;
	private Button isSelectAllBtn;
	private PersonBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "in onCreate method");
		// Message 0 sets the label to "全选" and message 1 to "全不选"; the label text doubles as the
		// select-all mode, so these messages decide what the next press does.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					isSelectAllBtn.setText("全选");
					break;
				case 1:
					isSelectAllBtn.setText("全不选");
					break;
				}
				return false;
			}
		});
		initView();
	}

	/**
	 * 
	 * 加载视图组件，添加事件
	 */
	private void initView() {
		this.setTitleText("选择收件人");
		this.setTitleRightButton("确定", R.drawable.title_rightbutton_selector, returnButtonClickListener);
		this.setTitleRight1Button("全选", R.drawable.title_rightbutton_selector, returnButtonClickListener);
		View treeNodeView = this.getLayoutInflater().inflate(R.layout.contact_tree_list, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mainView.addView(treeNodeView, params);
		listView = (ListView) findViewById(R.id.contactTreeListView);
		listView.setOnItemClickListener(treeNodeClickListener);

		service = new ContactPersonTreeService(this);

		// 获取根节点及其子节点信息
		personList = service.selectNodeByEnable("0", 0);
		if (personList != null && personList.isEmpty()) {
			Toast.makeText(this, getString(R.string.stringLoadContact), Toast.LENGTH_SHORT).show();
		}
		nodeAdapter = new InfoInternalPersonListAdapter(this, personList, handler);
		listView.setAdapter(nodeAdapter);
		bean = new PersonBean();
		updatePrimaryId = new ArrayList<String>();

		// These title-bar buttons exist only after the setTitle*Button calls above, so the lookups
		// must come after them.
		isSelectAllBtn = (Button) findViewById(R.id.title_rightBtn1);
		leftButton = (Button) findViewById(R.id.title_leftBtnBack);
	}

	MOAOnClickListener returnButtonClickListener = new MOAOnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_rightBtn: // 确定

				// Example: checked nodes A (person, groupId "") and D (department, groupId "g1")
				// give userIds "uA,", moblies "mA,", deptIds "g1," and names "A D ", each keeping
				// a trailing separator.
				StringBuilder userIds = new StringBuilder();
				StringBuilder names = new StringBuilder();
				StringBuilder deptIds = new StringBuilder();
				StringBuilder moblies = new StringBuilder();
				// Checked nodes are read from the service instead of the visible list, so picks
				// made on other levels are included.
				personList = service.querySendNode(0);
				PersonBean tempBean = null;
				for (int i = 0; i < personList.size(); i++) {
					tempBean = personList.get(i);

					if ("".equals(tempBean.getGroupId())) {
						userIds.append(tempBean.getUserId() + ",");
						moblies.append(tempBean.getMobile() + ",");
					} else {
						deptIds.append(tempBean.getGroupId() + ",");
					}
					names.append(tempBean.getName() + " ");
				}
				bean.setMobile(moblies.toString());// 手机号码
				bean.setUserId(userIds.toString()); // Id
				// A single checked node whose parent id is "0" is a root node, which is treated as
				// everyone being chosen, so the name becomes "所有人" instead of the node's name.
				if ((personList.size() == 1 && ("0".equals(personList.get(0).getParentId())))) { // 全选中
					bean.setName("所有人");
				} else {
					bean.setName(names.toString()); // 名字
				}

				bean.setGroupId(deptIds.toString()); // 部门Id

				Intent intent = new Intent(ContactPersonTreeActicity.this, ReplyInfoActivity.class);
				intent.putExtra("sendPerson", bean);
				setResult(1, intent);
				finish();

				break;
			case R.id.title_leftBtnBack: // 返回上一节点

				childNodeBack();

				break;
			case R.id.title_rightBtn1:

				// 本级没有节点（通讯录为空）时没有可全选的
				if (personList.isEmpty()) {
					break;
				}
				String isCheck = "";
				// A press while the label reads "全选" checks the whole level ("1") and flips the
				// label; otherwise it unchecks ("0").
				if ("全选".equals(isSelectAllBtn.getText())) {
					isCheck = "1";
					isSelectAllBtn.setText("全不选");
				} else {
					isCheck = "0";
					isSelectAllBtn.setText("全选");
				}
				PersonBean tempBean2 = null;
				// Only this level's ids are sent, not those of earlier presses.
				updatePrimaryId.clear();
				for (int i = 0; i < personList.size(); i++) {
					tempBean2 = personList.get(i);
					updatePrimaryId.add(tempBean2.getPrimaryId());
				}
				service.changeNodeState((ArrayList<String>) updatePrimaryId, isCheck);

				// The same level is reloaded by its first node's parent id so the rows show the
				// new state, and that first node is then passed to changeParentNodeState.
				personList = service.selectNodeByEnable(personList.get(0).getParentId(), 0);
				nodeAdapter.setPersonList(personList);
				nodeAdapter.notifyDataSetChanged();
				bean = personList.get(0);
				service.changeParentNodeState(bean);

				break;
			}

		}
	};

	/**
	 * 
	 * 子节点通过点击返回上一节点
	 * 
	 */
	private void childNodeBack() {

		// Climbing takes two lookups: the first, keyed by the shown level's parent id with mode 1,
		// yields a node whose own parent id names the level to load with mode 0.
		PersonBean bean = personList.get(0);
		personList = service.selectNodeByEnable(bean.getParentId(), 1);

		// A parent id of "0" means the loaded level is the root, so the back button is hidden
		// there.
		if (personList.get(0).getParentId() != null && "0".equals(personList.get(0).getParentId())) {
			leftButton.setVisibility(View.GONE);
		}
		personList = service.selectNodeByEnable(personList.get(0).getParentId(), 0); // 加载上一节点信息

		nodeAdapter.setPersonList(personList);
		nodeAdapter.notifyDataSetChanged();

		// A further lookup sets the label from the first node's personType: "1" sends message 1
		// ("全不选"), any other value message 0.
		if ("1".equals(service.selectNodeByEnable(personList.get(0).getParentId(), 0).get(0).getPersonType())) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(0);
		}

	}

	AdapterView.OnItemClickListener treeNodeClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			PersonBean bean = personList.get(position);
			// Only entries with a non-empty groupId are departments that can be opened; for a
			// person the label is just refreshed from that person's personType.
			if (bean.getGroupId() != null && !"".equals(bean.getGroupId())) { // 子节点可以显示下级目录

				InfoInternalPersonListAdapter.ViewHolder vHolder = (InfoInternalPersonListAdapter.ViewHolder) view.getTag();
				// The row's checkbox is read from its ViewHolder and stored through
				// updateSelectDirectNode before the children load, so the choice is kept after
				// leaving this level.
				if (vHolder.orgChooseCb.isChecked()) { // 记录选中状态
					bean.setPersonType("1");
				} else {
					bean.setPersonType("0");
				}

				service.updateSelectDirectNode(bean);
				List<PersonBean> childList = service.selectNodeByEnable(bean.getGroupId(), 0);

				// If the child level is empty or null, the list stays unchanged and a toast
				// explains why; the back button is only set once a descent succeeds.
				if (childList != null && !childList.isEmpty()) { // 如果下一级目录数据不为空，listview刷新
					personList = childList;
					nodeAdapter.setPersonList(personList);
					nodeAdapter.notifyDataSetChanged();
					setTitleLeftButtonBack("", R.drawable.back_selector, returnButtonClickListener);

				}else {
					Toast.makeText(ContactPersonTreeActicity.this, "无权限或该部门下暂无联系人", Toast.LENGTH_SHORT).show();
				}
			}

			// 刷新“全选”按钮数据
			if ("1".equals(bean.getPersonType())) {
				handler.sendEmptyMessage(1);
			} else {
				handler.sendEmptyMessage(0);
			}

		}
	};

	@Override
	protected void onDestroy() {

		PersonBean tempBean2 = null;
		// Ids of nodes returned by querySendNode(1) are added to updatePrimaryId and all of them
		// are set to "0" in one changeNodeState call, before super.onDestroy runs.
		ArrayList<PersonBean> list = service.querySendNode(1);
		for (int i = 0; i < list.size(); i++) {
			tempBean2 = list.get(i);
			updatePrimaryId.add(tempBean2.getPrimaryId());
		}
		service.changeNodeState((ArrayList<String>) updatePrimaryId, "0");
		super.onDestroy();
	}

}
