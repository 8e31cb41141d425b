/*
 * Lists people who can be moved into the current group, showing a rounded avatar loaded from local
 * storage and the person's name. Pressing a row's button stores a group-person link for
 * Constants.CurrentGroup through GroupPersonDb, drops that person from this adapter's list,
 * redraws, then broadcasts "RefreshGroupPerson" so other screens can reload. The constructor sets
 * up the ImageLoader and its display options, so it has to run before any row is shown.
 */
package com.welvatra.hx.crms.contact.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.contact.bean.PersonBean;
import com.welvatra.hx.crms.contact.bean.GroupPersonBean;
import com.welvatra.hx.crms.contact.db.GroupPersonDb;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

public class GroupManaAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private static final String TAG = "GroupManaAdapter";

	private Context context;
	private LayoutInflater layoutInflater;
	private List<PersonBean> m_personList = new ArrayList<PersonBean>();

	/**
	 * Views of the last bound row only; each getView call overwrites them.
	 */
	private ImageView m_headImg;
	private TextView m_contactNameTxt;
	private Button m_moveInBtn;
	/**
	 * Process-wide ImageLoader singleton, shared with any other code using the library.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	
	private GroupPersonDb m_groupPersonDb;

	public GroupManaAdapter(Context context, List<PersonBean> personList) {
		this.context = context;
		this.m_personList = personList;
		layoutInflater = LayoutInflater.from(context);

		// IN_SAMPLE_INT decodes bitmaps scaled down by whole-number factors.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_portrait) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_avatar) // 设置图片Uri为空或是错误的时候显示的图片
				.cacheInMemory()// 设置下载的图片是否缓存在内存中
				.cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(10)) // 设置成圆角图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build(); // 创建配置过得DisplayImageOption对象
		
		// Initialises the singleton loader with default settings; this must happen before
		// displayImage is called in getView.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		
		// Used by the move-in button to store the new group membership.
		m_groupPersonDb = new GroupPersonDb(context);
	}

	public void dataNotifyChange(List<PersonBean> personList) {
		this.m_personList = personList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return m_personList.size();
	}

	@Override
	public Object getItem(int position) {
		return m_personList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (m_personList != null) {
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.activity_group_mana_item, null);
			}
			view = convertView;
			m_headImg = (ImageView) view.findViewById(R.id.imgGroupManaFlag);
			m_contactNameTxt = (TextView) view.findViewById(R.id.txtGroupManaName);
			m_moveInBtn = (Button) view.findViewById(R.id.btnGroupManaMove);
			
			// Declared final so the click listener below captures this row's person.
			final PersonBean personBean = m_personList.get(position);
			
			imageLoader.displayImage("file://"
					+ Constants.SAVE_IMAGE_PATH
					+ "HeadAvatar/"
					+ personBean.getAvatar()
							.substring(
									personBean.getAvatar().lastIndexOf("/") + 1,
									personBean.getAvatar().length()),
					m_headImg, options);
			m_contactNameTxt.setText(personBean.getName());
			
			m_moveInBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    List<GroupPersonBean> groupPersonList = new ArrayList<GroupPersonBean>();
					GroupPersonBean groupPersonBean = new GroupPersonBean();
					// The group id comes from the shared Constants.CurrentGroup, which must be set
					// before a button is pressed.
					groupPersonBean.setGroupId(Constants.CurrentGroup.getPrimaryId());
					groupPersonBean.setPersonId(personBean.getPrimaryId());
					groupPersonList.add(groupPersonBean);
					// Wrapped as a one-item list because insertPerson takes a list.
					m_groupPersonDb.insertPerson(groupPersonList);
					// 已移入的人员不再供选择；群组成员页收到 "RefreshGroupPerson" 后重新加载
					m_personList.remove(personBean);
					notifyDataSetChanged();
					Intent intent = new Intent();
					intent.setAction("RefreshGroupPerson");
					context.sendBroadcast(intent);
				}
			});
		}
		return view;
	}
}
