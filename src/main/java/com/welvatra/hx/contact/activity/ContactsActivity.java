/*
 * Shows the contact directory as a list, with a side letter bar that jumps to a section, a search
 * box that swaps in matching people, and paging that appends more people when scrolling stops on
 * the last row. onCreate runs initView and then initData, and only then binds the adapter. As a
 * result the adapter receives the full list that initData loaded, not the first page that initView
 * fetched. m_personList is the list every handler indexes: onItemClick opens the tapped person's
 * detail screen, and the search and paging handlers replace or extend it and push it to the
 * adapter.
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
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 通讯录主界面
 */
public class ContactsActivity extends BaseActivity implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener,TextWatcher{
	
	private static final String TAG = "ContactsActivity";
	
	
	private View view;
	private Pattern pattern = Pattern.compile("[0-9]*"); 
	
	private ContactPersonService personService;
	private boolean isselect = false;
	
	/**
	 * Replaced by initData and onTextChanged and extended by paging; item clicks and the letter
	 * bar index whichever list was last handed to the adapter.
	 */
	private List<PersonBean> m_personList = new ArrayList<PersonBean>();
	
	private RightCharacterListView m_rightCharacterListView;
	
	
	private ListView m_contactsListView;
	private EditText m_queryContactEdt;
	
	private ContactPersonService m_personDb;
	private ContactListAdapter m_contactListAdapter;
	
	/**
	 * Index of the last visible row, recorded by onScroll and compared with the adapter's last
	 * index when scrolling stops.
	 */
	private int m_iLastIndex = 0;
	private int m_iCurrentCount;
	
	/**
	 * Page size and offset passed to queryPersonByNum; initData sets the offset and
	 * onScrollStateChanged advances it.
	 */
	private int m_iQueryNum = 100;
	private int m_iQueryPosition = 0;
	
	private RelativeLayout.LayoutParams params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
		initData();
		
		m_contactListAdapter = new ContactListAdapter(this, m_personList);
		m_contactsListView.setAdapter(m_contactListAdapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initView(){
		view = getLayoutInflater().inflate(R.layout.activity_contact_list_main, null);		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		
		mainView.addView(view,params);			
		
		m_contactsListView = (ListView)view.findViewById(R.id.listViewContacts);
		m_rightCharacterListView = (RightCharacterListView)view.findViewById(R.id.listViewContactRightCharacter);
		m_queryContactEdt = (EditText)view.findViewById(R.id.edtContactsSearch);
		
		m_contactsListView.setDivider(getResources().getDrawable(R.drawable.line));
		m_contactsListView.setOnItemClickListener(this);
		m_contactsListView.setOnScrollListener(this);
		
		m_rightCharacterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
		
		personService = new ContactPersonService(this);
		// This first page is overwritten by initData's full query before the adapter exists, so
		// what carries forward from here is the personService instance, which search uses.
		m_personList = personService.queryPersonByNum("", m_iQueryNum, m_iQueryPosition);
		
		
		m_queryContactEdt.addTextChangedListener(this);
		
		setTitleText("通讯录");
		// This activity is passed as the third argument, and onClick below handles title_leftBtn
		// by finishing.
		setTitleLeftButton("返回", R.drawable.title_leftbutton_selector, this);
	}

	private void initData(){
		m_personDb = new ContactPersonService(getApplicationContext());
		m_personList = m_personDb.queryAllPerson("");
		// 已列出全部人员，滚到底时的分页从列表末尾开始，不再重复加入
		m_iQueryPosition = m_personList.size() - m_iQueryNum;
	}
	
	public class LetterListViewListener implements RightCharacterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// num counts rows whose sort index is below the touched letter's bound and becomes the
			// row to scroll to; touching "a" keeps it at 0, the top.
			int num = 0;
			for(int i =0;i<m_personList.size();i++){
				if("a".equals(s)){
					num = 0;
				}else if(character2ASCII(m_personList.get(i).getSortIndex())<character2ASCII(s)+32){
					num++;
				}
			}
			// Puts the first row past the counted ones at the top edge of the list.
			m_contactsListView.setSelectionFromTop(num, 0);
		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes m_personList, which lines up with the adapter's rows because the search
		// and paging handlers push every change to the field on to the adapter.
		PersonBean bean = m_personList.get(position);
		
		Intent intent = new Intent();
		intent.setClass(this, ContactDetailActivity.class);
		// putExtra only accepts the whole bean if PersonBean is Serializable or Parcelable;
		// ContactDetailActivity reads it under "personDetailInfo".
		intent.putExtra("personDetailInfo", bean);
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		m_iCurrentCount = visibleItemCount;
		// Example: rows 20 to 29 on screen give firstVisibleItem 20 and visibleItemCount 10, so
		// the last visible index is 29.
		m_iLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int iItemLastIndex = m_contactListAdapter.getCount() - 1;
		
		// The next page loads only when scrolling stops with the adapter's last row visible. The
		// offset moves ahead by 100 before each query, even when the previous query returned nothing.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && m_iLastIndex == iItemLastIndex){
			m_iQueryPosition += m_iQueryNum;			
			
			Log.i(TAG, "当前已经滑动到列表最后一项，加载新数据，位置为："+m_iQueryPosition);
			List<PersonBean> dataList = m_personDb.queryPersonByNum("", m_iQueryNum, m_iQueryPosition);

			// A null or empty page leaves both the list and the adapter untouched and only logs
			// the current total.
			if(dataList != null && dataList.size() > 0){
				m_personList.addAll(dataList);
				m_contactListAdapter.dataChangeNotify(m_personList);
			}else{
				Log.i(TAG, "当前联系人数据已全部加载完成，共有联系人记录："+m_personList.size()+"条");
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_leftBtn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Writes each char's decimal code one after another and parses the result, so "AB" gives
	 * "6566" and then 6566. An empty string, or digits past Integer.MAX_VALUE (such as five
	 * lower-case letters), makes Integer.parseInt throw NumberFormatException.
	 */
	public static int character2ASCII(String str) {  
        char[] temp = str.toCharArray();  
        StringBuilder sb = new StringBuilder();  
        for (char c : temp) {  
            sb.append((int)c);  
        }  
        String asc = sb.toString();  
        return Integer.parseInt(asc);  
    } 

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 清空搜索框时重新列出全部人员
		if (!s.toString().equals("")) {
			// Non-empty text is searched through personService; the result replaces the list so
			// item clicks and the letter bar index the filtered rows.
			m_personList = personService.queryPersonInfo(s.toString());
		} else {
			m_personList = m_personDb.queryAllPerson("");
		}
		m_contactListAdapter.setDataChanged(m_personList);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
