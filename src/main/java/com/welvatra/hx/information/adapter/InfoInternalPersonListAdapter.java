/*
 * Binds a list of PersonBean rows to two row layouts and keeps their tick boxes in step with the
 * contact tree held by ContactPersonTreeService. A row whose group id is the empty string is drawn
 * as a person, with the last character of the name, the full name, the mobile and a tick box.
 * Every other row is drawn as a department, with its name and a tick box. A tick box shows ticked
 * only when the row's person type is "1". Clicking one has the service tick the node and its
 * parents, or untick the ids that iteratorList gathers for it, then re-reads that level and sends
 * 1 or 0 to the handler so the hosting screen can refresh.
 */
package com.welvatra.hx.information.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.information.service.ContactPersonTreeService;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 适配内部通讯录下的人员列表界面和部门列表界面
 * 本适配器在人员列表和部门列表中均可使用
 */
public class InfoInternalPersonListAdapter extends BaseAdapter {
	/** 上下文环境 */
	private Context context;
	 /** 用户集合 */
	private List<PersonBean> personList;
	/** 通讯录查询service */
	private ContactPersonTreeService personService ;
	/**
	 * Row being bound by the latest getView call; each listener keeps its own reference, so a
	 * later bind does not change which row a click acts on.
	 */
	private PersonBean bean;
	/** 用于更新子view */
	private Handler handler;
	/**
	 * <p>
	 * InfoInternalPersonListAdapter
	 * </p>
	 * 信息内部通讯录用户信息构造方法
	 */
	public InfoInternalPersonListAdapter(Context context, List<PersonBean> list,Handler handler) {
		this.context = context;
		if (personList == null) {
			personList = new ArrayList<PersonBean>();
		}
		//内部人员信息
		personList = list;
		//初始化通讯录查询service
		personService = new ContactPersonTreeService(context);
		this.handler = handler;
	}
	
	public InfoInternalPersonListAdapter(Context context, List<PersonBean> list) {
		this.context = context;
		if (personList == null) {
			personList = new ArrayList<PersonBean>();
		}
		//内部人员信息
		personList = list;
		//初始化通讯录查询service
		personService = new ContactPersonTreeService(context);
		// 没有界面要更新时，勾选的消息发给这个空 handler
		this.handler = new Handler();
	}

	/**
	 * 获取显示条目数量
	 */
	public int getCount() {
		return personList.size();
	}

	/**
	 * 获取显示的项
	 */
	public Object getItem(int position) {
		return personList.get(position);
	}

	/**
	 * 获取项ID 
	 */
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and change when rows are
		// inserted or removed.
		return position;
	}
	
	/**
	 * 得到视图的布局
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		bean = personList.get(position);
		// Only an exact empty group id makes a person row; a null group id falls to the department
		// branch because "".equals(null) is false.
		if("".equals(bean.getGroupId())){
			ViewHolder holder;
			// 根据显示条目技术进行判断是否重用之前的视图
			if (convertView == null || convertView.getId() == 1) {
				holder = new ViewHolder();
				/* 
				 * inflate()方法
				 * 这个方法告诉Android去使用自定义的XML来显示组件
				 * 第一个参数告诉Android我们的视图文件名
				 * 第二个参数校验布局的引用
				 * 返回值是显示视图定义的视图对象
				 */
				convertView = LayoutInflater.from(context).inflate(R.layout.internal_selected_list_item, null);
				convertView.setId(0);
				holder.contactNameBgTv = (TextView) convertView.findViewById(R.id.contactNameBgTv);
				holder.txtView_constant = (TextView) convertView.findViewById(R.id.txtView_constant);
				holder.phoneNumView = (TextView) convertView.findViewById(R.id.phoneNumView);
				holder.cbSelectedPerson = (CheckBox) convertView.findViewById(R.id.cb_selected_person);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Shows the name's last character as the avatar text, so a three-character name shows
			// its third character; the name must be non-empty, as an empty one gives start index
			// -1 and substring throws.
			holder.contactNameBgTv.setText(bean.getName().substring(bean.getName().length()-1, bean.getName().length()));
			holder.txtView_constant.setText(bean.getName());
			holder.phoneNumView.setText(bean.getMobile());
			// Both states are set because a recycled view may still carry the previous row's tick.
			if("1".equals(bean.getPersonType())){
				holder.cbSelectedPerson.setChecked(true);
			}else{
				holder.cbSelectedPerson.setChecked(false);
			}
			// A fresh listener on every bind replaces the recycled view's old one, so the click
			// reaches this row's bean.
			holder.cbSelectedPerson.setOnClickListener(new CheckBoxEditorActionListener(bean));
		}else{
			ViewHolder holder;
			// 根据显示条目技术进行判断是否重用之前的视图
			if (convertView == null || convertView.getId() == 0) {
				holder = new ViewHolder();
				/* 
				 * inflate()方法
				 * 这个方法告诉Android去使用自定义的XML来显示组件
				 * 第一个参数告诉Android我们的视图文件名
				 * 第二个参数校验布局的引用
				 * 返回值是显示视图定义的视图对象
				 */
				convertView = LayoutInflater.from(context).inflate(R.layout.internalchoose_list_item, null);
				convertView.setId(1);
				holder.orgImageIcon = (ImageView) convertView.findViewById(R.id.orgImageIcon);
				holder.organizationalTv = (TextView) convertView.findViewById(R.id.organizationalTv);
				holder.orgChooseCb = (CheckBox) convertView.findViewById(R.id.orgChooseCb);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			if("1".equals(bean.getPersonType())){
				holder.orgChooseCb.setChecked(true);
			}else{
				holder.orgChooseCb.setChecked(false);
			}
			
			holder.organizationalTv.setText(bean.getName());
			// As for person rows, the listener is replaced on every bind so it targets this
			// department's bean.
			holder.orgChooseCb.setOnClickListener(new DeptCheckBoxEditorActionListener(bean));
		}
		
		return convertView;
	}
	
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public List<PersonBean> getPersonList() {
		return personList;
	}

	public void setPersonList(List<PersonBean> personList) {
		this.personList = personList;
	}

	/**
	 * 用户列表视图构件对象
	 * 
	 */
	public static class ViewHolder {
		public View convertView;
		/**人员图标背景**/
		public TextView contactNameBgTv;
		/**手机号码**/
		public TextView phoneNumView;
		/**用户名**/
		public TextView txtView_constant;
		/**部门名称**/
		public TextView organizationalTv;
		/**当前部门用户数**/
		public TextView personCountTv;
		/**组织图标**/
		public ImageView orgImageIcon;
		/**右指向图标**/
		public ImageView orgImageIv;
		/**选择项**/
		public  CheckBox cbSelectedPerson;
		/**选择项**/
		public  CheckBox orgChooseCb;
	}
	
	/**
	 * 个人监听器
	 * 
	 */
	class CheckBoxEditorActionListener implements View.OnClickListener{
		private PersonBean bean;
		
		public CheckBoxEditorActionListener(PersonBean bean) {
			//内部人员信息
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			// By the time onClick runs the CheckBox has already toggled, so this is the new state.
			boolean flag = ((CheckBox)v).isChecked();

			List<PersonBean> personList = new ArrayList<PersonBean>();
			personList.add(bean);
			// Ticking marks only this node's id as "1", then lets changeParentNodeState update the
			// ancestors.
			if(flag){
				ArrayList<String> checkedIds = new ArrayList<String>();
				checkedIds.add(bean.getPrimaryId());
				personService.changeNodeState(checkedIds,"1");
				personService.changeParentNodeState(bean);
			}else{
				// Unticking lets iteratorList collect ids into the service's update list, writes
				// them as "0", then empties that list so the next click does not reuse them; the
				// read of that list must come before the reset.
				personService.iteratorList(personList,1);
				personService.changeNodeState(personService.getUpdateNode(),"0");
				personService.setUpdateNode(new ArrayList<String>());
			}
			// Reads this node's level again, unticked first, and tells the handler 1 if all of it is
			// now ticked, else 0. This needs at least one row back.
			List<PersonBean> levelList = personService.selectNodeData(bean.getParentId(), 1);
			if("1".equals(levelList.get(0).getPersonType())){
				handler.sendEmptyMessage(1);
			}else{
				handler.sendEmptyMessage(0);
			}
		}
	}
	
	/**
	 * 部门监听器
	 * 
	 */
	class DeptCheckBoxEditorActionListener implements View.OnClickListener{
		private PersonBean bean;
		
		public DeptCheckBoxEditorActionListener(PersonBean bean) {
			//内部人员信息
			this.bean = bean;
		}

		@Override
		public void onClick(View v) {
			boolean flag = ((CheckBox)v).isChecked();
			List<PersonBean> personList = new ArrayList<PersonBean>();
			personList.add(bean);
			if(flag){
				ArrayList<String> checkedIds = new ArrayList<String>();
				checkedIds.add(bean.getPrimaryId());
				personService.changeNodeState(checkedIds,"1");
				personService.changeParentNodeState(bean);
			}else{
				// Unlike the person listener, the update list here is reset below on both
				// branches.
				personService.iteratorList(personList,1);
				personService.changeNodeState(personService.getUpdateNode(),"0");
			}
			personService.setUpdateNode(new ArrayList<String>());
			// Same level check as for a person, but with 0 as the second argument to
			// selectNodeData; the result must hold at least one row or get(0) throws.
			List<PersonBean> levelList = personService.selectNodeData(bean.getParentId(), 0);
			if("1".equals(levelList.get(0).getPersonType())){
				handler.sendEmptyMessage(1);
			}else{
				handler.sendEmptyMessage(0);
			}
		}
	}
}
