/*
 * Feeds a ListView with contact rows built from ContactsInfo items, each showing a name, a mobile
 * number and a phone icon that starts a call. Rows are cached by position in the views list
 * instead of being recycled through convertView, so each position keeps its own inflated row once
 * built. The data list comes from the first constructor or from setData, and getCount reports zero
 * while it is null.
 */
package com.welvatra.hx.crms.contact.adaptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatra.hx.crms.contact.bean.ContactsInfo;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsListAdaptor extends BaseAdapter {

	private Context mContext;
	private List<ContactsInfo> mData;
	/**
	 * Inflated rows indexed by list position; a slot stays null until that position is first
	 * shown.
	 */
	private List<View> views;
	private LayoutInflater inflater;

	public ContactsListAdaptor(Context mContext, List<ContactsInfo> mData) {
		super();
		this.mContext = mContext;
		// The context must be an Activity because the inflater is taken from it; any other Context
		// throws ClassCastException here.
		inflater = ((Activity) mContext).getLayoutInflater();
		this.mData = mData;
		this.views = new ArrayList<View>();
	}
	
	public ContactsListAdaptor(Context mContext) {
		super();
		this.mContext = mContext;
		inflater = ((Activity) mContext).getLayoutInflater();
		this.views = new ArrayList<View>();
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The convertView passed in is discarded and replaced by this adaptor's own cached row for
		// the position, or null if none exists yet.
		convertView = position >= views.size() ? null : views.get(position);
		ContactsInfo contactsInfo = mData.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contacts_list_item, null);
			// Rows may be requested out of order (a jump or fast scroll), so the list is padded
			// up to position first.
			while (views.size() <= position) {
				views.add(null);
			}
			views.set(position, convertView);

		}
		final TextView contact_name = (TextView) convertView.findViewById(R.id.contact_name); // 联系人姓名
		ImageView contact_call = (ImageView) convertView.findViewById(R.id.contact_call); // 联系人电话的布局
		final TextView contact_phone = (TextView) convertView.findViewById(R.id.contact_phone);

		// A user name stored as the literal text "null" is shown as an empty string.
		contact_name.setText(contactsInfo.getUser_name().equals("null")?"":contactsInfo.getUser_name());
		contact_call.setBackgroundResource(R.drawable.ec_icon_phone);
		// A null mobile clears the field, so a cached row keeps no other contact's number.
		if (contactsInfo.getMobile() != null) {
			contact_phone.setText(contactsInfo.getMobile().equals("null")?"":contactsInfo.getMobile());
		} else {
			contact_phone.setText("");
		}

		//设置图标的点击事件，调用打电话的界面  
		contact_call.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The number is read from the row's phone TextView at click time, so it dials
				// whatever that row currently displays.
				String number = contact_phone.getText().toString();
				// 打电话的界面
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setData(List<ContactsInfo> mData) {
		this.mData = mData;
	}
}
