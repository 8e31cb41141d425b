/*
 * Turns server JSON into DataUploadBean objects. getDrList walks an array and passes each element
 * to getDataUploadBean, which copies the string fields one by one and hands the attachments array
 * to AttachBeanJsonUtil. A key that is absent or JSON null becomes an empty string rather than an
 * error.
 */
package com.welvatra.hx.data.json;

import android.util.Log;

import com.welvatra.hx.attachment.bean.AttachmentBean;
import com.welvatra.hx.data.bean.DataUploadBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUploadJsonUtil {
	private static final String TAG = "DataReportJsonUtil";

	/**
	 * 返回一个DataUploadBean
	 */
	public static DataUploadBean getDataUploadBean(JSONObject jo) {
		DataUploadBean bean = new DataUploadBean();
		try {
			// Every field checks isNull before reading, so a missing key such as "title" yields ""
			// and never throws at this point.
			bean.setDataReportId(jo.isNull("id") ? "" : jo.getString("id"));
			bean.setTitle(jo.isNull("title") ? "" : jo.getString("title"));
			bean.setAddress(jo.isNull("address") ? "" : jo.getString("address"));
			bean.setContent(jo.isNull("content") ? "" : jo.getString("content"));
			bean.setSendTime(jo.isNull("uploadTime") ? "" : jo.getString("uploadTime"));
			bean.setProcessType(jo.isNull("dataState") ? "" : jo.getString("dataState"));
			bean.setSuggestion(jo.isNull("suggestion") ? "" : jo.getString("suggestion"));
			bean.setOperationType(jo.isNull("operateType") ? "" : jo.getString("operateType"));
			// When "attachments" is absent or null, the bean's attachment list is never set.
			JSONArray ja = jo.isNull("attachments") ? null : jo.getJSONArray("attachments");
			if(ja != null){
				ArrayList<AttachmentBean> dataAttachmentBeans = AttachBeanJsonUtil.getAttachList(ja);
				bean.setAttachmentBeans(dataAttachmentBeans);
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
		return bean;
	}

	/**
	 * 返回数据列表
	 */
	public static ArrayList<DataUploadBean> getDrList(JSONArray ja) {
		ArrayList<DataUploadBean> list=new ArrayList<DataUploadBean>();
		try {
			// One element that is not an object ends the loop, so elements before it are kept,
			// later ones are dropped, and the list can be shorter than ja.
			for (int i = 0; i < ja.length(); i++) {
				list.add(getDataUploadBean(ja.getJSONObject(i)));

			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}

		return list;
	}
}
