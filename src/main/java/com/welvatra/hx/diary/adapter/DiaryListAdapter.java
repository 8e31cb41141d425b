/*
 * Binds a list of WorkDiaryBean records to list rows and, for rows that allow it, fetches one
 * record's review list from the server on tap. getView inflates or recycles a row, fills its text
 * views, and sets whether the attachment icon and review button show. A tap on the button calls
 * doAsyncJsonAction, which shows a progress dialog and posts the server's reply to the handler
 * given in the three-argument constructor. The adapter reads the list it was given directly rather
 * than a copy of it.
 */
package com.welvatra.hx.diary.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatra.hx.common.ActionResponse;
import com.welvatra.hx.common.Constants;
import com.welvatra.hx.common.MAMessage;
import com.welvatra.hx.common.ServerAdaptor;
import com.welvatra.hx.common.ServiceSyncListener;
import com.welvatra.hx.common.Tools;
import com.welvatra.hx.diary.pojo.WorkDiaryBean;
import com.welvatra.xhzwt.R;

import java.util.HashMap;
import java.util.List;

public class DiaryListAdapter extends BaseAdapter {
	private Context context;
	private List<WorkDiaryBean> diaryList;
	private Handler handler;
	/**
	 * Progress dialog shown while a review request is pending; either callback dismisses it.
	 */
	private ProgressDialog pd; 
	public DiaryListAdapter(Context context, List<WorkDiaryBean> diaryList) {
		this.context = context;
		this.diaryList = diaryList;
	}
	/**
	 * Use this constructor when the review button can be tapped, since a successful reply is
	 * delivered only through this handler.
	 */
	public DiaryListAdapter(Context context, List<WorkDiaryBean> diaryList, Handler handler) {
		this.context = context;
		this.diaryList = diaryList;
		this.handler = handler;
	}

	@Override
	public int getCount() {

		return diaryList.size();
	}

	@Override
	public Object getItem(int position) {

		return diaryList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row's position doubles as its id, so an id changes when items are inserted or
		// removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 根据位置获取日志
		final WorkDiaryBean bean = diaryList.get(position);
		// A null convertView means no row is being recycled; the holder is built once and kept as
		// the row's tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.diarylist_item, null);

			holder = new ViewHolder();

			holder.diaryDateTv = (TextView) convertView
					.findViewById(R.id.diaryDateTv);

			holder.diaryTitleTv = (TextView) convertView
					.findViewById(R.id.diaryTitleView);
			holder.lookReviewTv = (TextView) convertView
					.findViewById(R.id.lookReviewTv);
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.diaryContentTv);
			holder.attachmentImageView = (ImageView) convertView.findViewById(R.id.attachmentImage);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// An empty time leaves the date blank rather than passing it to Tools.getShowTime.
		if (!"".equals(bean.getTime())) {
			holder.diaryDateTv.setText(Tools.getShowTime(bean.getTime()));
		} else {
			holder.diaryDateTv.setText("");
		}
		holder.diaryTitleTv.setText(bean.getTitle());

		holder.contentTv.setText(bean.getContent());
		
		// The icon hides only when both the id string and the attachment list are empty; for
		// example, attachmentIds "" with one AttachmentBean still shows it. Both this and the
		// review button set visibility in each branch because a recycled row keeps the state of
		// the record it last showed.
		if (bean.getAttachmentIds().equals("")
				&& bean.getAttachBeans().size() == 0)
			holder.attachmentImageView.setVisibility(View.GONE);
		else
			holder.attachmentImageView.setVisibility(View.VISIBLE);
		// 只有工作计划才会显示查看点评按钮,取消状态0时显示
		if (bean.getType().equals("1")&&bean.getIsCancel().equals("0")) {
			holder.lookReviewTv.setVisibility(View.VISIBLE);
			// The listener is replaced on every bind so that a recycled row requests reviews for
			// its current bean, captured here as final.
			holder.lookReviewTv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					HashMap<String, Object> requestMap = new HashMap<String, Object>();
					requestMap.put("journalId", bean.getId());
					// The request carries only the journal id, taken from the bean's id field.
					doAsyncJsonAction(Constants.UrlHead
							+ "client.action.JournalAction$getJournalReviewList",
							requestMap);
				}
			});
		} else
			holder.lookReviewTv.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Shows an indeterminate, cancelable progress dialog, then starts the request; the listener
	 * either posts the reply to handler or shows an error, and dismisses the dialog in both cases.
	 */
	private void doAsyncJsonAction(String url, HashMap<String, Object> requestMap) {
		pd = ProgressDialog.show(context, "", "数据获取中", true,
				true);

		try {
			ServerAdaptor.getInstance(context).doAction(
					1, url, requestMap,
					new ServiceSyncListener() {
						
						@Override
						public void onSuccess(ActionResponse returnObject) {
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}
							
							// The reply reaches the handler as a message with what set to 0 and
							// the response data's string form under the key respData.
							Message msg = handler.obtainMessage();
							Bundle data = new Bundle();
							msg.what = 0;
							data.putString("respData", returnObject.getData()
									.toString());
							msg.setData(data);
							handler.sendMessage(msg);

						}

						@Override
						public void onError(ActionResponse returnObject) {

							Log.i("DiaryListAdapter",
									"error" + returnObject.getMessage());
							MAMessage.ShowMessage(context, "数据获取失败",
									returnObject.getMessage());
							if (pd != null && pd.isShowing()) {
								pd.dismiss();
							}

						}
					});
		} catch (Exception e) {
			// Exceptions thrown while starting the request are printed and are not shown to the
			// user.
			e.printStackTrace();
		}
	}

	/**
	 * Caches one row's child views; created once per inflated row and stored in its tag.
	 */
	static class ViewHolder {
		TextView diaryTitleTv;
		TextView diaryDateTv;
		TextView lookReviewTv;
		TextView contentTv;
		ImageView attachmentImageView;
	}
}
