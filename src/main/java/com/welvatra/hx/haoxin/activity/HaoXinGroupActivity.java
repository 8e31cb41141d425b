/*
 * Shows the messages stored on the device as a list, newest first, and reloads them from
 * HaoXinGroupDb on every resume. typeIcon picks the row icon from the message's app type and also
 * decides where a tap goes. Information messages open InfoDetailActivity with the message id,
 * notice messages open NoticeActivity, and news or contact messages do nothing.
 */
package com.welvatra.hx.haoxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvatra.hx.common.activity.BaseActivity;
import com.welvatra.hx.haoxin.bean.HaoXinMsgBean;
import com.welvatra.hx.haoxin.db.HaoXinGroupDb;
import com.welvatra.hx.information.activity.InfoDetailActivity;
import com.welvatra.hx.notice.NoticeActivity;
import com.welvatra.xhzwt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息标签：列出推送到本机的消息
 */
public class HaoXinGroupActivity extends BaseActivity {
	private HaoXinGroupDb msgDb;
	/**
	 * onResume replaces this list as a whole. The adapter and the click listener both read this
	 * field, so they see the list as it was at the last reload.
	 */
	private List<HaoXinMsgBean> msgList = new ArrayList<HaoXinMsgBean>();
	private MsgAdapter adapter = new MsgAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("消息");
		mainView.addView(getLayoutInflater().inflate(R.layout.haoxin_group, null));
		ListView list = (ListView) findViewById(R.id.haoxin_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 内部消息按消息id向服务器取正文；公告打开通知公告
				HaoXinMsgBean msg = msgList.get(position);
				// The icon doubles as the type test, so a message whose type matches none of
				// typeIcon's keywords falls through to the information icon and opens
				// InfoDetailActivity.
				int icon = typeIcon(msg.getMessageAppType());
				if (icon == R.drawable.msg_type_information) {
					Intent intent = new Intent(HaoXinGroupActivity.this, InfoDetailActivity.class);
					intent.putExtra("NOTIFICATION_URI", msg.getMessageId());
					startActivity(intent);
				} else if (icon == R.drawable.msg_type_notice) {
					startActivity(new Intent(HaoXinGroupActivity.this, NoticeActivity.class));
				}
			}
		});
		msgDb = new HaoXinGroupDb(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The query runs here rather than in onCreate, so messages stored while the screen was
		// hidden appear when it returns. msgDb is already set, because onCreate runs before the
		// first onResume.
		msgList = msgDb.queryAllMsg();
		adapter.notifyDataSetChanged();
	}

	/** 按消息类型选图标 */
	private static int typeIcon(String appType) {
		// Matching is a case-insensitive substring test, checked in order. "NewsNotice" contains
		// "notice", so it gets the notice icon before "news" is tried. Null or unmatched types get
		// the information icon.
		String type = appType == null ? "" : appType.toLowerCase();
		if (type.contains("announce") || type.contains("notice")) {
			return R.drawable.msg_type_notice;
		} else if (type.contains("news")) {
			return R.drawable.msg_type_news;
		} else if (type.contains("contact")) {
			return R.drawable.msg_type_contact;
		}
		return R.drawable.msg_type_information;
	}

	class MsgAdapter extends BaseAdapter {
		public int getCount() {
			return msgList.size();
		}

		public Object getItem(int position) {
			return msgList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View item = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.haoxin_list_item, null);
			HaoXinMsgBean msg = msgList.get(position);
			((TextView) item.findViewById(R.id.haoxin_messageTitle_text)).setText(msg.getMessageTitle());
			((TextView) item.findViewById(R.id.haoxin_messageName_text)).setText(msg.getMessageObjName());
			((TextView) item.findViewById(R.id.haoxin_messageTime_text)).setText(msg.getMessageCreateTime());
			((ImageView) item.findViewById(R.id.haoxin_messageType_image)).setImageResource(typeIcon(msg.getMessageAppType()));
			return item;
		}
	}
}
