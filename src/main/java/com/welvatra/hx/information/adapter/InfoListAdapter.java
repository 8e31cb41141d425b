/*
 * Fills message list rows from InformationBean objects, choosing what to show by messageType. Type
 * 0 shows the sender, the title, a locally cached avatar, a short receive time, and grey or black
 * text by read state. Types 1 and 2 show the receiver instead and skip read-state colouring. For
 * any other type, the bound fields keep whatever a recycled row held. getShowTime turns the stored
 * time string into a label relative to today, and setDataChanged swaps in a new list and redraws.
 */
package com.welvatra.hx.information.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.information.pojo.InformationBean;
import com.welvatra.xhzwt.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 信息列表适配器
 */
public class InfoListAdapter extends BaseAdapter {
	/** 适配器容器对象 */
	private Context context;
	/** 信息列表信息 */
	private List<InformationBean> informationList;
	/** 信息类型 */
	private int messageType;
	/** 图片缓存参数类 */
	private DisplayImageOptions options;
	/** 图形装载器 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * This constructor leaves the list and image options unset, so setDataChanged must supply a
	 * list before the list view asks for its count.
	 */
	public InfoListAdapter(Context context){
		this.context = context;
	}
	/**
	 * <p>
	 * InfoListAdapter
	 * </p>
	 * 信息列表构造方法
	 * @param context
	 * 上下文环境
	 * @param informationList
	 * 信息列表信息
	 * @param messageType
	 * 信息类型
	 */
	public InfoListAdapter(Context context, List<InformationBean> informationList, int messageType) {
		this.messageType = messageType;
		this.context = context;
		this.informationList = informationList;
		// 初始化图片参数
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.set_portrait).showImageForEmptyUri(R.drawable.default_avatar)
			.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(10))
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		// 初始化
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * 封装信息视图对象
	 * 
	 */
	static class ViewHolder {
		/** 联系头像 */
		ImageView personalPortraitIv;
		TextView userNameTv;
		/** 是否关注了 */
		ImageView isMarkIv;
		/** 读取状态 */
		ImageView isReadIv;
		/** 是否有附件 */
		TextView isAttachmentImg;
		TextView infoDetailTv;
		/** 收信时间 */
		TextView infoReceivedTimeTv;
	}

	public int getCount() {
		return informationList.size();
	}

	public Object getItem(int position) {
		return informationList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		InformationBean bean = informationList.get(position);
		ViewHolder holder;
		// Only one layout is used, so any non-null recycled view can reuse its holder.
		if (convertView == null) {
			// 当前view不存在，构造该view
			convertView = LayoutInflater.from(context).inflate(R.layout.infolist_item, null);
			holder = new ViewHolder();
			// 联系头像
			holder.personalPortraitIv = (ImageView) convertView.findViewById(R.id.personalPortraitIv);
			// 信息
			holder.userNameTv = (TextView) convertView.findViewById(R.id.userNameTv);
			holder.infoDetailTv = (TextView) convertView.findViewById(R.id.infoDetailTv);
			// 收信时间
			holder.infoReceivedTimeTv = (TextView) convertView.findViewById(R.id.infoReceivedTimeTv);
			// 存储
			convertView.setTag(holder);
		}else{
			// 获取之前view
			holder = (ViewHolder) convertView.getTag();
		}
		if (messageType == 0) {
			holder.userNameTv.setText(bean.getUserName());
			holder.infoDetailTv.setText(bean.getTitle());
			// Takes the file name after the avatar's last '/' and looks for it under the
			// HeadAvatar folder; "a/b/p1.png" gives "p1.png", and with no '/' lastIndexOf gives
			// -1, so the whole string is used.
			String url = Constants.SAVE_IMAGE_PATH + "HeadAvatar/" +
					bean.getAvatar().substring(bean.getAvatar().lastIndexOf("/") +1,  bean.getAvatar().length());
			imageLoader.displayImage("file://" + url, holder.personalPortraitIv, options);
			holder.infoReceivedTimeTv.setText(getShowTime(bean.getReceivedTime()));
			if("1".equals(bean.getIsMark())){
			}
			// Read state "2" greys the name and title; every other value sets black, which also
			// clears grey left on a recycled row.
			if("2".equals(bean.getIsRead())){
				holder.userNameTv.setTextColor(Color.GRAY);
				holder.infoDetailTv.setTextColor(Color.GRAY);
			}else{
				holder.userNameTv.setTextColor(Color.BLACK);
				holder.infoDetailTv.setTextColor(Color.BLACK);
			}
			if("1".equals(bean.getHasAttachment())){
			}
		}else if(messageType == 1 || messageType == 2){
			holder.userNameTv.setText(bean.getReceivedUser());
			holder.infoDetailTv.setText(bean.getTitle());
			
			// The avatar is loaded only for a non-blank receiver. Otherwise the row shows the
			// default avatar, not a recycled row's previous image.
			if(bean.getReceivedUser().trim().length() >= 1 ){
				String url = Constants.SAVE_IMAGE_PATH + "HeadAvatar/" +
						bean.getAvatar().substring(bean.getAvatar().lastIndexOf("/") +1,  bean.getAvatar().length());
				imageLoader.displayImage("file://" + url, holder.personalPortraitIv, options);
			} else {
				imageLoader.displayImage(null, holder.personalPortraitIv, options);
			}
			
			holder.infoReceivedTimeTv.setText(getShowTime(bean.getReceivedTime()));
		}
		return convertView;
	}
	
	/**
	 * 根据时间获取显示时间
	 * @param str
	 * 时间字符串
	 * @return
	 * 根据时间得出的显示时间
	 */
	private String getShowTime(String str){
		// Expects str to begin with a date and time laid out as yyyy-MM-dd HH:mm, at least 16
		// characters, and compares its prefixes with today's date in the device's default time
		// zone.
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
		String nowDate = date.format(new Date());
		String strTime;
		// 与当前日期比较
		if(nowDate.equals(str.substring(0,10))){
			strTime = str.substring(11,16);
		}else if(nowDate.substring(0,7).equals(str.substring(0,7))){
			strTime = str.substring(8,10)+"日";
		}else if(nowDate.substring(0,4).equals(str.substring(0,4))){
			strTime = str.substring(5,7) + "月" + str.substring(8,10) + "日";
		}else{
			strTime = str.substring(0,4) + "年" + str.substring(5,7) + "月" + str.substring(8,10) + "日";
		}
		return strTime;
	}
	
	/**
	 * 设置数据
	 * @param informationList
	 * 信息列表
	 */
	public void setDataChanged(List<InformationBean>informationList){
		this.informationList=informationList;
		// notifyDataSetChanged makes the list view call getCount and getView again against the new
		// list.
		notifyDataSetChanged();
	}
}
