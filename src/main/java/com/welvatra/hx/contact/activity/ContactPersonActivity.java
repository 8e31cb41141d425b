/*
 * Lists the members of one group from the local contact store and lets the user search them, jump
 * by letter and open a person's details. The group comes from the GroupData extra, and the list
 * queries made after initView are filtered by its primary id through ContactPersonService.
 * m_personList is the list the adapter shows and the one item clicks and letter jumps index into,
 * so each query reassigns it before the adapter is updated. onResume re-runs the search with the
 * current text, which also reloads the members after returning from GroupManaActivity.
 */
package com.welvatra.hx.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.contact.adapter.ContactListAdapter;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.service.ContactPersonService;
import com.welvatra.hx.contact.view.RightCharacterListView;
import com.welvatra.hx.crms.contact.bean.GroupBean;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通讯录主界面
 */
public class ContactPersonActivity extends BaseActivity implements 
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener,TextWatcher{


	private static final String TAG = "ContactsActivity";

	private ListView m_contactsListView;
	private ContactListAdapter m_contactListAdapter;

	private RightCharacterListView m_rightCharacterListView;
	private EditText m_queryContactEdt;
	
	private Pattern pattern = Pattern.compile("[0-9]*"); 
	//是否是第一次按搜索按钮
	private boolean isselect = false;
	//加载到父类mainView中的布局
	private View view;
	private RelativeLayout.LayoutParams params;
	private ContactPersonService personService;
	// 通讯录数据库服务
	private ContactPersonService m_personDb;
	private GroupBean m_groupBean;
	private List<PersonBean> m_personList = new ArrayList<PersonBean>();
	/** 当前可见的最后一项的位置  */
	private int m_iLastIndex = 0;
	/** 加载数据时  第一项的位置  */
	private int m_iQueryPosition = 0;
	/**
	 * Page size passed to queryPersonByNum in initView.
	 */
	private int m_iQueryNum = 100;
	/** 当前可见数据个数  */
	private int m_iCurrentCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化组件
		initView();
		// 初始化数据
		initData();
		// The adapter is built only after initData, so it starts with the group members, not the
		// lists loaded earlier in initView and initData.
		m_contactListAdapter = new ContactListAdapter(this, m_personList);
		m_contactsListView.setAdapter(m_contactListAdapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	
	
	/**
	 * 初始化组件
	 */
	private void initView()
	{
		view = getLayoutInflater().inflate(
				R.layout.activity_contact_list_main, null);
		
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mainView.addView(view, params);//添加到父类的mainView
		
		m_contactsListView = (ListView) view.findViewById(R.id.listViewContacts);
		m_rightCharacterListView = (RightCharacterListView) view.findViewById(R.id.listViewContactRightCharacter);
		m_queryContactEdt = (EditText) view.findViewById(R.id.edtContactsSearch);
		m_contactsListView.setDivider(getResources().getDrawable(R.drawable.line));
		m_contactsListView.setOnItemClickListener(this);
		m_contactsListView.setOnScrollListener(this);
		m_rightCharacterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		
		personService = new ContactPersonService(this);

		// initData replaces this list before the adapter is created.
		m_personList = personService.queryPersonByNum("", m_iQueryNum, 0) ;
		
		m_queryContactEdt.addTextChangedListener(this);
		
		setTitleText("通讯录");

		//将标题中的左侧按钮设置为返回样式
		setTitleLeftButton("返回",R.drawable.title_leftbutton_selector, this);
		//右侧按钮进入群组成员管理
		setTitleRightButton("管理",R.drawable.title_rightbutton_selector, this);
			
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		m_personDb = new ContactPersonService(getApplicationContext());
		m_personList = m_personDb.queryAllPerson("");
		Bundle bundle = getIntent().getExtras();
		if(null != bundle)
		{
			m_groupBean = (GroupBean)bundle.getSerializable("GroupData");
		}
		
		//查询本地数据库
		m_personDb = new ContactPersonService(getApplicationContext());
		// Requires the GroupData extra: without it m_groupBean stays null and getPrimaryId throws
		// NullPointerException.
		m_personList = m_personDb.queryPersonByGroup(m_groupBean.getPrimaryId());
	}
	
	/**
	 * ListView-Item项事件监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		
		PersonBean bean =   m_personList.get(position);
		Intent intent = new Intent();
		intent.setClass(this, ContactDetailActivity.class);
		intent.putExtra("personDetailInfo", bean);
		startActivity(intent);
		
	}

	/**
	 * ListView滚动监听
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount)
	{
		m_iCurrentCount = visibleItemCount;
		// For example, first visible row 10 with 8 visible rows gives last index 17.
		m_iLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	/**
	 * ListView滚动监听-滚动状态改变时
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		// 群组成员已全部列出；分页查询的是全部人员，所以这里不再加载
	}

	/**
	 * 字母列表触摸监听类
	 */
	public class LetterListViewListener implements RightCharacterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			// Counts entries whose sortIndex code is below the touched letter's code plus 32, the
			// gap from an uppercase ASCII letter to its lowercase; C gives 67+32=99, so for
			// entries a, b, b, c it counts 3 and jumps to the c row. For a, num stays 0 and the
			// list goes to the top.
			int num = 0;
			for (int i = 0; i < m_personList.size(); i++) {
				if("a".equals(s))
					num = 0;
				else if (character2ASCII(m_personList.get(i).getSortIndex()) < (character2ASCII(s) + 32)) {
					num++;
				}
			}
			m_contactsListView.setSelectionFromTop(num, 0);
		}
	}
	
	/**
	 * 触发-主页上的返回按钮
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		//返回	
		case R.id.title_leftBtn:
			finish();
			break;
		//群组成员管理
		case R.id.title_rightBtn:
			// The same group goes to the management screen; onResume reloads the members on
			// return.
			Intent intent = new Intent(this, GroupManaActivity.class);
			intent.putExtra("GroupData", m_groupBean);
			startActivity(intent);
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * 把字符串各字符的编码依次拼接后转为整数
	 */
	public static int character2ASCII(String s) 
	{ 
		// Joins decimal char codes, e.g. a gives 97 and ab gives 9798; five or more lowercase
		// letters exceed int range, and parseInt throws NumberFormatException.
		char[] chars = s.toCharArray(); 
		StringBuilder builder = new StringBuilder(); 
		for(char item : chars) { 
			builder.append((int)item); 
		} 
		String str = builder.toString(); 
		return Integer.parseInt(str); 
	}
	//输入框
	@Override
	public void afterTextChanged(Editable s) {
	
	
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
			/*在群组成员中查询联系人数据，清空时列出全部成员*/
			if(!s.toString().equals(""))
			{
				// Non-empty text searches only inside this group; empty text lists all members
				// again.
				m_personList = personService.queryGroupPersonInfo(m_groupBean.getPrimaryId(), s.toString());
			} else {
				m_personList = personService.queryPersonByGroup(m_groupBean.getPrimaryId());
			}
			m_contactListAdapter.setDataChanged(m_personList);
		
	}
	
		@Override
		protected void onResume() {
			super.onResume();
			// 从群组管理返回时重新列出成员（搜索框有字时按其查询）
			onTextChanged(m_queryContactEdt.getText(), 0, 0, 0);
		}
	}
