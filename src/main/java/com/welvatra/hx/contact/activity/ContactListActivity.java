/*
 * Shows the contact directory screen: on creation it fills a list from the local contact database,
 * hosts the organisation, list and attention tabs as embedded activity views, and refreshes the
 * data from the server when the update button is pressed. The refresh goes from updateData through
 * doOrganizeAsyncRequest, which saves the returned timestamps and starts updateDataThread to
 * replace the stored contacts, to a Handler message that reloads personList into the adapter and
 * broadcasts "RefreshOrganize". personList and msg are shared by the main thread, the worker
 * Runnables and the scroll, letter-index and search callbacks, and each of these replaces or
 * extends the list the adapter shows. Tab views are cached in the stacks on Constants, and
 * onDestroy empties the organisation stack.
 */
package com.welvatra.hx.contact.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.JsonUtil;
import com.welvatra.hx.common.MAdaptorException;
import com.welvatra.hx.common.MAdaptorProgressDialog;
import com.welvatra.hx.common.MOAOnClickListener;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.contact.adapter.ContactListAdapter;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.contact.bean.TimestampBean;
import com.welvatra.hx.contact.service.ContactPersonService;
import com.welvatra.hx.contact.service.TimestampDb;
import com.welvatra.hx.contact.view.RightCharacterListView;
import com.welvatra.hx.login.activity.TeLoginActivity;
import com.welvatra.xhzwt.R;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactListActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, TextWatcher,
		RadioGroup.OnCheckedChangeListener, View.OnClickListener
{
    /**
     * 通讯录列表界面Activity
     */
	private static final String TAG="ContactListActivity";//★TEST
	/**
	 * Paged list of contacts; its rows come from personList through contactListAdapter.
	 */
	private ListView contactListView;
	private RightCharacterListView letterList; // 通讯录列表右侧拼音字母索引
	private ContactListAdapter contactListAdapter;
	private List<PersonBean> personList;
	private ContactPersonService personService;// 查询数据库相关
	private Handler handler;
	private Message msg;// 使用handler进行异步处理返回信息的变量
	/**
	 * Gson type used to turn the server's records JSON into a List of PersonBean.
	 */
	private TypeToken<List<PersonBean>> targetType;
	/**
	 * Reused for every refresh request, so each call to updateData overwrites the same three keys.
	 */
	private HashMap<String, Object> requestMap;
	private RadioGroup bottomRadioGroup;
	private Button topRightBtn;// 更新按钮
	private String groupId;// 当前用户所属组的Id
	/**
	 * Server action called by updateData to download the full organisation contact data.
	 */
	private String requestMethod = Constants.UrlHead + "client.action.ContactsAction$getOrganization"; // 第一次获取通讯录信息的action方法
	/**
	 * Filled in onSuccess before updateDataThread starts, because that worker reads it to rebuild
	 * the database.
	 */
	private String m_strJsonData = "";// 获取到的通讯录联系人信息的JSon数据
    private TimestampDb m_timestampDb;
    private TimestampBean m_timestampBean = new TimestampBean();// 获取的通讯录更新时间戳的封装实体类 
    /**
     * Index of the last visible row, set in onScroll and compared with the adapter's last index to
     * trigger paging.
     */
    private int m_iLastIndex = 0;// 记录可视范围内最大显示子项
    /**
     * Page size for lazy loading; each time the list is scrolled to its end, one more page of this
     * many rows is queried.
     */
    private int m_iQueryNum = 100;// 每次加载联系人数据的数量
    /**
     * Offset of the last page loaded, reset to 0 whenever a full reload replaces personList.
     */
    private int m_iQueryPosition = 0;// 记录当前加载到第几项
    private Intent intent;// 界面跳转变量
	private View view;
	private Button titleLeftBtn;// 返回按钮
	/**
	 * Time of the first back press, used by onKeyDown to require a second press within 2000 ms.
	 */
	private long exitTime = 0; // 退出时间
    private RelativeLayout m_contactLayout;
    private RelativeLayout m_organizeLayout;
    private RelativeLayout m_groupLayout;
    private RelativeLayout m_attentionLayout;
    private String contactCountMethod = Constants.UrlHead + "client.action.ContactsAction$getOrganizationSize"; // 获取通讯录人数的action方法
	private long m_lStartTime=0, m_lEndTime=0;
	private int m_iCurrentCount;// 当前可视区域内子项个数
    private SharedPreferences m_organizePreferences;
	
    //标题按钮的点击事件监听器
    MOAOnClickListener buttonClickListener = new MOAOnClickListener()
	{
		@Override
		public void onClick(View v)
		{
		        // Dispatches on the button id, so the same listener can serve both title buttons.
		        Log.d(TAG, v.getId() + "");//★TEST
				switch (v.getId())
				{
					case R.id.contact_title_leftBtn:
						// The left title button closes this screen.
						finish();
						break;
						
					case R.id.contact_title_rightBtn:
							Log.d(TAG, "R.id.title_rightBtn");//★TEST
							// The right "更新" button starts a full server refresh.
							updateData();
						break;

					default:
						break;
				}
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// initViews needs the base layout containers (titleView, mainView, contactTopView) that
    	// the base class sets up.
    	super.onCreate(savedInstanceState);
    	Log.d(TAG, "in onCreate method");//★TEST
        initViews();
        
		// Results from the worker threads and the server callback arrive here on the main thread,
		// where the adapter and views may be touched.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Every message closes the progress dialog that doOrganizeAsyncRequest opened.
				MAdaptorProgressDialog.dismiss();// 等待框消除
				switch (msg.what) {
				// Case 1 expects msg.obj to hold the contact JSON text; "{}" means there are no
				// contacts, otherwise the records are parsed and written to the database before a
				// reload is started.
				case 1:
					//获取原始通讯录信息数据
					String returnString = (String) msg.obj;
					Log.i(TAG, "获取到的数据为：" + returnString);
					if ("{}".equals(returnString)) {//★TEST
						Toast.makeText(ContactListActivity.this, "暂无联系人", Toast.LENGTH_SHORT).show();
					} else {
						//将json数据解析成实体类
						personList = JsonUtil.fromJson(returnString, targetType);
						//将list遍历依次进行插入数据库，存储于数据库中
						personService.personDataOperate(personList);				
						//传入空LIST
						personList.clear();
					}
					//利用子线程存在于队列中查询数据库中通讯录中所有的数据
					new Thread(loadDataThread).start();
					// Paging starts again from the first page because the list is about to be
					// replaced.
					m_iQueryPosition = 0;
					
					//异步操作重新刷新list显示		
					contactListAdapter.setDataChanged(personList);
					//发送广播通知“组织结构列表”刷新数据
					Intent dataIntent = new Intent();
					// Lets the organisation tab reload its tree from the database that was just
					// updated.
					dataIntent.setAction("RefreshOrganize");
					sendBroadcast(dataIntent);
		        break;
					
				// Case 3 is the end of every refresh path (no records, parse error, or
				// updateDataThread done): it reloads the user's group from the database and shows
				// it.
				case 3:
					//获取更新后的数据信息
					personList = personService.queryPerson(groupId);
					// 列表回到第一页，分页从头开始
					m_iQueryPosition = 0;
					contactListAdapter.dataChangeNotify(personList);
					MAdaptorProgressDialog.dismiss();
					//发送广播通知“组织结构列表”刷新数据
					Intent refreshIntent = new Intent();
					refreshIntent.setAction("RefreshOrganize");
					sendBroadcast(refreshIntent);
		        break;

				default:
		        break;
				}
			
				// Returning false leaves the message available to the Handler's own handleMessage.
				return false;
			}
		});
		
		// 展开状态置为false
        m_organizePreferences = getSharedPreferences("Organize", MODE_PRIVATE);
        // Resets the "Child" flag in the "Organize" preferences each time the screen is created,
        // so the organisation view starts collapsed.
        SharedPreferences.Editor editor = m_organizePreferences.edit();
        editor.putBoolean("Child", false);
        editor.commit();
    }
    
    //对通讯录界面部分内容进行初始化
    private void initViews()
	{
		//标题内容更新
    	titleView.setVisibility(View.VISIBLE);
    	// The shared title bar is cleared first so that only the contact header is shown.
    	titleView.removeAllViews();
    	titleView.addView(contactTopView);
		setContactTitleLeftButton("", null);
		setContactTitleRightButton("更新", buttonClickListener);
        
		//第一次通讯录开启后加载新功能介绍页
		if (sp.getBoolean("function_guide_contact", true))
        {
        	// The feature guide is shown only while the "function_guide_contact" preference is
        	// still true (its default).
        	functionGuide("function_guide_contact", R.drawable.image_guide_contacts_view);
        }
		// The contact header is pushed onto a shared stack so the organisation screens can restore
		// it.
		Constants.contactOrgazineTitleStack.add(contactTopView);
		bottomRadioGroup = (RadioGroup) contactTopView.findViewById(R.id.contact_radio);
		bottomRadioGroup.setOnCheckedChangeListener(this);
		
		//标题右更新按钮
		topRightBtn = (Button) contactTopView.findViewById(R.id.contact_title_rightBtn);
		//标题左按钮
		titleLeftBtn = (Button) contactTopView.findViewById(R.id.contact_title_leftBtn);
		
		// The inflated list layout is added to mainView, but the onCheckedChanged call at the end
		// of this method replaces mainView's content with the organisation view.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		View view = getLayoutInflater().inflate(R.layout.contact_listing_list, null);
		mainView.addView(view, layoutParams);
		
		//通讯录界面列表显示区
		letterList = (RightCharacterListView) view.findViewById(R.id.rightSideBar);
		// Touching a letter in the side index scrolls the list through LetterListViewListener.
		letterList.setOnTouchingLetterChangedListener(new LetterListViewListener());
		contactListView = (ListView) view.findViewById(R.id.contact_list);
		contactListView.setOnItemClickListener(this);
		Drawable divider = getResources().getDrawable(R.drawable.line);
		contactListView.setDivider(divider);
		contactListView.setOnScrollListener(this);
		personService = new ContactPersonService(ContactListActivity.this);
		requestMap = new HashMap<String, Object>();
		// The anonymous subclass keeps the generic type List<PersonBean> so Gson can read it at
		// runtime.
		targetType = new TypeToken<List<PersonBean>>() {};
		//获取到该基层管理者的分组ID
		groupId = personService.getLoginUserGroupId();
		//查询数据库获取展现的数据
		personList = personService.queryPerson(groupId);
		//新建通讯录的ListAdapter，将获取到的数据展示出来
		contactListAdapter = new ContactListAdapter(ContactListActivity.this, personList);
		//设置ListAdapter适配器将数据显示
		contactListView.setAdapter(contactListAdapter);
			
		// The four header rows each open their own screen through the click listeners declared at
		// the end of the class.
		m_contactLayout = (RelativeLayout) view.findViewById(R.id.relativeContactContact);
        m_organizeLayout = (RelativeLayout) view.findViewById(R.id.relativeContactOrganize);
        m_groupLayout = (RelativeLayout) view.findViewById(R.id.relativeContactGroup);
        m_attentionLayout = (RelativeLayout) view.findViewById(R.id.relativeContactAttention);
        m_contactLayout.setOnClickListener(contactClickListener);
        m_organizeLayout.setOnClickListener(organizeClickListener);
        m_groupLayout.setOnClickListener(groupClickListener);
        m_attentionLayout.setOnClickListener(attentionClickListener);
        //将通讯录界面添加到contactListStack栈中
        Constants.contactListStack.add(view);
		
		// Holds the department and person timestamps that updateData reads and
		// doOrganizeAsyncRequest writes back.
		m_timestampDb = new TimestampDb(getApplicationContext());

        //第一次进入时默认显示组织结构
        onCheckedChanged(bottomRadioGroup, R.id.radio_organize);
	}
    
    @Override
    protected void onDestroy()
    {
    	// The embedded organisation view belongs to this activity, so the stack is emptied here
    	// and the next instance creates a fresh one in onCheckedChanged.
    	super.onDestroy();
    	Log.e(TAG, "调用ContactListActivity的onDestroy方法。。。。。。");
    	//将组织栈数据清除，防止再次打开的时候仍然使用的是之前打开的旧的对象
    	Constants.contactOrgazineStack.clear();
    }
    
    /**
	 * 数据更新
	 */
	private void updateData() 
	{
		//获取当前通讯录最后一次更新的联系人时间戳
		m_timestampBean = m_timestampDb.selectTimestamp();
		
		// The stored timestamp is only logged; the request below always sends 0 for both
		// timestamps, which asks for the full data set.
		Log.d(TAG, "当前获取到的更新通讯录时间戳为：" + m_timestampBean.getPersonTimestamp());//★TEST
		
		requestMap.put("deptLastReceivedTime", 0);
		requestMap.put("userLastReceivedTime", 0);
		requestMap.put("userId", Constants.userId);
		//开始通讯录数据的，大数据集异步请求
		doOrganizeAsyncRequest(requestMethod, requestMap);
	}
	
	/**
	 * 获取通讯录更新数据
	 * @param serviceMethod
	 * @param map
	 */
	private void doOrganizeAsyncRequest(String serviceMethod, HashMap<String, Object> map) 
	{
		// The dialog is closed by the handler (messages 1 and 3), by onError or when the request can't start.
		MAdaptorProgressDialog.show(this, "", "数据更新中，请稍候", false, null);
		// doAction may throw MAdaptorException before the request starts; the catch below then
		// reports the failure and closes the dialog.
		try {
			//开始通讯录数据的，大数据集异步请求
			ServerAdaptor.getInstance(ContactListActivity.this).doAction(1, serviceMethod, map, new ServiceSyncListener() 
			{
				@Override
				public void onSuccess(ActionResponse returnObject) 
				{
					try 
					{
						// The response's return data must be a JSONObject; a cast or parse failure
						// lands in the catch, which still sends message 3.
						JSONObject object = (JSONObject) returnObject.getReturnData();
						//1、成功之后取出其中的时间戳进行保存
						if (!object.isNull("deptLastReceivedTime"))
						{
							// Absent or null timestamp keys leave the bean's value unchanged; a
							// value such as 1500 is stored as the string "1500".
							long lDepartTime = object.getLong("deptLastReceivedTime");
							if(0 == lDepartTime)
							{
								m_timestampBean.setDepartmentTimestamp("0");
							}
							else
							{
								m_timestampBean.setDepartmentTimestamp(String.valueOf(lDepartTime));
							}
						}
						//2、成功之后取出其中的通讯录人员时间戳进行保存
						if (!object.isNull("userLastReceivedTime"))
						{
							long lUserTime = object.getLong("userLastReceivedTime");
							if(0 == lUserTime)
							{
								m_timestampBean.setPersonTimestamp("0");
							}
							else
							{
								m_timestampBean.setPersonTimestamp(String.valueOf(lUserTime));
							}
						}
						
						//3、将获取到的时间戳更新到数据库中
						m_timestampDb.updateTimestamp(m_timestampBean);
						
						//4、更新成功后更新通讯录全部数据
						if (!object.isNull("records"))
						{
							// The records array is stored as text so updateDataThread can parse it
							// away from the callback.
							JSONArray jsonArray = object.getJSONArray("records");
							m_strJsonData = jsonArray.toString();
							Log.i(TAG, "" + m_strJsonData);
							if ("{}".equals(m_strJsonData))
							{
								//无需要更新的人员信息
								Toast.makeText(ContactListActivity.this, "暂无联系人数据更新", Toast.LENGTH_SHORT).show();
								msg = handler.obtainMessage();
								msg.what = 3;
								handler.sendMessage(msg);
							}
							else
							{
								//存在需要更新的信息
								new Thread(updateDataThread).start();
							}
						}
						else
						{
							// No records key: the screen is just reloaded from the existing
							// database.
							msg = handler.obtainMessage();
							msg.what = 3;
							handler.sendMessage(msg);
						}
					} 
					catch (Exception e) 
					{
						//解析获取到的人员信息异常
		        		Log.e(TAG, "解析获取到的通讯录时间戳异常：" + e.getMessage());
						msg = handler.obtainMessage();
						msg.what = 3;
						handler.sendMessage(msg);
					}
					super.onSuccess(returnObject);
				}
				
				@Override
				public void onError(ActionResponse returnObject) 
				{
					//获取组织结构联系人信息失败
					Toast.makeText(ContactListActivity.this, "获取联系人失败", Toast.LENGTH_SHORT).show();
					// The error path does not post to the handler, so the dialog is closed here.
					MAdaptorProgressDialog.dismiss();
					super.onError(returnObject);
				}
			});
		} 
		catch (MAdaptorException e) 
		{
			e.printStackTrace();
			Log.e(TAG, "通讯录数据加载异常：" + e.getMessage());
			Toast.makeText(ContactListActivity.this, "获取联系人失败", Toast.LENGTH_SHORT).show();
			MAdaptorProgressDialog.dismiss();
		}
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
        // position indexes personList directly, so personList must hold the same rows, in the same
        // order, as the adapter.
        PersonBean bean = personList.get(position);
        Intent intent = new Intent();
        intent.setClass(this, ContactDetailActivity.class);
        // The whole PersonBean is passed to the detail screen under "personDetailInfo".
        intent.putExtra("personDetailInfo", bean);
        startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) 
	{
		m_iCurrentCount = visibleItemCount;
		// For example, firstVisibleItem 90 with 10 visible rows gives a last index of 99.
		m_iLastIndex = firstVisibleItem + visibleItemCount - 1;   
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		int iItemLastIndex = contactListAdapter.getCount() - 1;// 数据集最后一项的索引
		// A page is loaded only when scrolling stops with the last adapter row on screen.
		if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState && m_iLastIndex == iItemLastIndex) 
		{  
			//滑动到最后一项时加载更多数据
			m_iQueryPosition += m_iQueryNum;
			Log.i(TAG, "当前已经滑动到列表最后一项，加载新数据，位置为：" + m_iQueryPosition);
			// Each page query passes an empty string as its first argument.
			List<PersonBean> dataList = personService.queryPersonByNum("", m_iQueryNum, m_iQueryPosition);
			if (dataList != null && dataList.size() > 0)
			{
				// New rows are appended so earlier pages stay in place; an empty result only logs
				// the final count.
				personList.addAll(dataList);
				contactListAdapter.dataChangeNotify(personList);
			}
			else
			{
				Log.i(TAG, "当前联系人数据已全部加载完成，共有联系人记录：" + personList.size() + "条");
			}
        }
		
	}
	
	/**
	 * 将字母转换为对应ASCII码的int值，用于右侧字母列表排序
	 * @param str
	 * @return
	 */
	public static int character2ASCII(String str) {
		// Joins the decimal code of each character: "B" gives "66" and 66, "AB" gives "6566" and
		// 6566.
		char[] chars = str.toCharArray();
		StringBuilder sb = new StringBuilder();
		for (char c : chars) {
			sb.append((int) c);
		}
		String result = sb.toString();
		// parseInt throws NumberFormatException on an empty string, or once the joined digits
		// exceed the int range, for example five characters such as "aaaaa" give 9797979797.
		return Integer.parseInt(result);
	}
	
	@Override
	public void afterTextChanged(Editable s) 
	{
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) 
	{
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		// An empty query leaves the current list unchanged; any other text replaces it with the
		// search result and scrolls to the top.
		if(!s.toString().equals(""))
		{
			this.personList = personService.queryPersonInfo(s.toString());
			contactListView.setSelection(0);
			this.contactListAdapter.setDataChanged(this.personList);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
    	//每次点击底部tabGroup都会执行这个方法,每次都添加到frame
		switch(checkedId)
		{
			
			// The list-form and organisation tabs reuse the view on top of their stack, so each
			// embedded activity is started only once per stack.
			case R.id.radio_listForm: //通讯录列表形式
			{
				if(Constants.contactListStack.isEmpty())
				{
					//确定标题栏跳转至新界面或向frameLayout添加新界面
					intent = new Intent(ContactListActivity.this, ContactListActivity.class);
					view = getLocalActivityManager().startActivity("contact_list", intent).getDecorView();
					//将通讯录界面添加到contactListStack栈中
					Constants.contactListStack.add(view);
				}
				else
				{
					//取栈顶
					view = Constants.contactListStack.peek();
				}
				// A view can have only one parent, so it is detached before being added to
				// mainView at the end of this method.
				ViewGroup parent = (ViewGroup)view.getParent();
				if(parent!=null)
				{
					parent.removeView(view);
				}
				break;
			}
			
			case R.id.radio_organize:
				if(Constants.contactOrgazineStack.isEmpty())
				{
					//确定标题栏跳转至新界面或向frameLayout添加新界面
					intent = new Intent(ContactListActivity.this, ContactOrganizeActivity.class);
					view = getLocalActivityManager().startActivity("contact_organize", intent).getDecorView();
					//将组织结构界面添加到contactOrgazineStack栈中
					Constants.contactOrgazineStack.add(view);
				}
				else
				{
					//取栈顶
					view = Constants.contactOrgazineStack.peek();
				}
				ViewGroup parent = (ViewGroup)view.getParent();
				if(parent!=null)
				{
					parent.removeView(view);
				}
				break;
			
			// The attention tab starts its activity on every selection and hides the update
			// button.
			case R.id.radio_attention:
				intent = new Intent(ContactListActivity.this, ContactAttentionActivity.class);
				view = getLocalActivityManager().startActivity("contact_attention", intent).getDecorView();
				parent = (ViewGroup)view.getParent();
				if(parent!=null)
				{
					parent.removeView(view);
				}
				topRightBtn.setVisibility(View.GONE);
				break;

			default:
				break;
				
		}	
		
		//选择通讯录列表形式button监听
		if (checkedId == R.id.radio_listForm)
		{
			titleView.setVisibility(View.VISIBLE);
        	titleView.removeAllViews();
        	titleView.addView(contactTopView);
			titleLeftBtn.setVisibility(View.INVISIBLE);
			setContactTitleRightButton("更新", buttonClickListener);
		}
		
		//选择通讯录组织结构形式button监听
		if (checkedId == R.id.radio_organize)
		{
			// The back button is shown on the organisation tab only while Constants.isChild is
			// set, that is, inside a sub-level.
			titleLeftBtn.setVisibility(View.GONE);
			if(Constants.isChild)
			{
				titleLeftBtn.setVisibility(View.VISIBLE);
			}

			titleView.setVisibility(View.VISIBLE);
        	titleView.removeAllViews();
        	titleView.addView(contactTopView);
        	setContactTitleRightButton("更新", buttonClickListener);
		}
	
		//选择通讯录关注形式button监听
		if (checkedId == R.id.radio_attention)
		{
			titleView.setVisibility(View.VISIBLE);
        	titleView.removeAllViews();
        	titleView.addView(contactTopView);
			titleLeftBtn.setVisibility(View.INVISIBLE);
			setContactTitleRightButton("更新", buttonClickListener);
			
		}

		//视图层放入主视图中
		mainView.removeAllViews();
		// Whatever view the switch chose replaces mainView's content and fills it.
		mainView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		
    }
    
    /**
     * Maps a letter touched in the side index to a row position in personList.
     */
    public class LetterListViewListener implements RightCharacterListView.OnTouchingLetterChangedListener 
    {
		@Override
		public void onTouchingLetterChanged(String s) 
		{
			// Counts the rows whose sort key sorts before the letter's lowercase form (code + 32):
			// for "B" the limit is 98, so only rows keyed 'a' (97) are counted and the list
			// scrolls to the first row after them.
			int num = 0;
			for (int x = 0; x < personList.size(); x++) 
			{
				// 这里就去判断s的值等于多少 然后就执行响应的方法
				if ("a".equals(s)) 
				{
					// "a" always yields position 0, the top of the list.
					num = 0;
				} 
				else if (character2ASCII(personList.get(x).getSortIndex()) < character2ASCII(s) + 32) 
				{
					num++;
					continue;
				}
			}
			// The count is used as a position, which matches the first row of the letter only when
			// personList is sorted by sortIndex.
			contactListView.setSelectionFromTop(num, 0);
		}

	}
    
    
    // 返回键点击事件
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back is handled as double-press-to-exit; other keys go to the superclass.
		Log.i(TAG, "触发onKeyDown方法。。。。。。。。。。。。");
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// First press, or a press more than 2000 ms after the last one: show a hint and start
			// a new window.
			if ((System.currentTimeMillis() - exitTime) > 2000) 
			{
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} 
			else 
			{
				// A second press inside the window returns to the login activity with the
				// "AppExit" extra and FLAG_ACTIVITY_CLEAR_TOP, which removes the activities above
				// it if it is already in the task.
				Intent home = new Intent(ContactListActivity.this, TeLoginActivity.class);
				//设置启动标识
				home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
		        bundle.putString("AppExit", "app_exit");
		        home.putExtras(bundle);
				startActivity(home);
			}
		} 
		else 
		{
			return super.onKeyDown(keyCode, event);
		}
		// Back is consumed in both branches, so the activity is never finished by the default
		// handling.
		return true;
	}
    
	//子线程存在于队列中查询数据库中通讯录中所有的数据
	private Runnable loadDataThread = new Runnable()
	{

		// Runs off the main thread; it reads the user's group from the database and sends message
		// 1 to the handler.
		@Override
		public void run() 
		{
			personList = personService.queryPerson(groupId);
			msg = handler.obtainMessage();
			msg.what = 1;
			handler.sendMessage(msg);
		}
		
	};
	
	//异步更新用户信息存储实现
	private Runnable updateDataThread = new Runnable() 
	{
	
		// Parses the downloaded records, deletes every stored contact, inserts the new ones, then
		// sends message 3 so the main thread reloads the list.
		@Override
		public void run() 
		{
			//数据类型封装
			personList = JsonUtil.fromJson(m_strJsonData, targetType);
			//数据库更新数据
			personService.deleteDataPerson();
			personService.personDataOperate(personList);
			msg = handler.obtainMessage();
			msg.what = 3;
			handler.sendMessage(msg);
		}
			
	};
	
	//查询数据库获取指定的联系人信息
	public void queryPerson(String groupId)
	{
		// Only replaces personList; the adapter shows the new data after a later dataChangeNotify
		// or setDataChanged call.
		personList = personService.queryPerson(groupId);
	}
	
	/**
	 * 通讯录切换至联系人listener
	 */
	private View.OnClickListener contactClickListener = new View.OnClickListener()
	{		
        // Opens the contacts screen.
        @Override
        public void onClick(View v) 
        {
        	Intent intent = new Intent(ContactListActivity.this, ContactsActivity.class);
        	startActivity(intent);
        }
    };
	
	
	/**
	 * 通讯录切换至组织结构listener
	 */
	private View.OnClickListener organizeClickListener = new View.OnClickListener()
	{
        // Opens the organisation screen.
        @Override
        public void onClick(View v) 
        {
        	Intent intent = new Intent(ContactListActivity.this, OrganizationActivity.class);
        	startActivity(intent);
        }
    };
    
    /**
	 * 通讯录切换至群组listener
	 */
	private View.OnClickListener groupClickListener = new View.OnClickListener()
	{
        // Opens the group screen.
        @Override
        public void onClick(View v) 
        {
        	Intent intent = new Intent(ContactListActivity.this, GroupActivity.class);
        	startActivity(intent);
        }
    };
    
    /**
	 * 通讯录切换至关注人listener
	 */
	private View.OnClickListener attentionClickListener = new View.OnClickListener()
	{
		
		// Opens the attention screen as a separate activity, unlike the attention tab, which
		// embeds it.
		@Override
        public void onClick(View v) 
        {
        	Intent intent = new Intent(ContactListActivity.this, ContactAttentionActivity.class);
        	startActivity(intent);
        }
	};
}
