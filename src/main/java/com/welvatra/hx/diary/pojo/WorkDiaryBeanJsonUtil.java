/*
 * Parses server JSON for work diaries into WorkDiaryBean objects. The two list methods loop over
 * an array and pass each object to getWorkDiaryBean, which also builds the attachment list through
 * AttachmentJsonUtil. getGroupDiary reads only the content text of one object.
 */
package com.welvatra.hx.diary.pojo;

import android.util.Log;

import com.welvatra.hx.attachment.bean.AttachmentBean;
import com.welvatra.hx.attachment.json.AttachmentJsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkDiaryBeanJsonUtil {
	private static final String TAG = "WorkDiaryBeanJsonUtil";
	/**
	 * Returns null when json is null or content is missing, since getString then throws and the
	 * exception is only logged.
	 */
	public static String getGroupDiary(JSONObject json) {
		String result = null;
		if(json!=null)
		{
			try {
				result = json.getString("content");
			} catch (JSONException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return result;
	}
	
	/**
	 * Maps server keys to bean fields, some under other names: userName to auth, address to addr
	 * and createTime to time. Null or missing keys become "". Any JSONException discards the whole
	 * bean and returns null, whereas ReviewBeanJsonUtil keeps a partial bean.
	 */
	public static WorkDiaryBean getWorkDiaryBean(JSONObject json) {
		WorkDiaryBean bean = new WorkDiaryBean();
		try {
			String auth = json.isNull("userName") ? "" : json.getString("userName");
			bean.setAuth(auth);

			String addr = json.isNull("address") ? "" : json.getString("address");
			bean.setAddr(addr);
			String userId = json.isNull("userId") ? "" : json.getString("userId");
			bean.setUserId(userId);
			String id = json.isNull("id") ? "" : json.getString("id");
			bean.setId(id);

			String content = json.isNull("content") ? "" : json.getString("content");
			bean.setContent(content);

			String journalId = json.isNull("journalId") ? "" : json.getString("journalId");
			bean.setJournalId(journalId);

			String title = json.isNull("title") ? "" : json.getString("title");
			bean.setTitle(title);

			String type = json.isNull("type") ? "" : json.getString("type");
			bean.setType(type);

			String time = json.isNull("createTime") ? "" : json.getString("createTime");
			bean.setTime(time);
				
			String operateType= json.isNull("operateType") ? "" : json.getString("operateType");
			bean.setOperateType(operateType);
			
			String journalState= json.isNull("journalState") ? "" : json.getString("journalState");
			bean.setJournalState(journalState);

			// A null or missing attachments key gives an empty array, so a list is still built; a
			// value that is not an array throws and drops the bean.
			JSONArray attachJsonArray = json.isNull("attachments") ? new JSONArray() : json.getJSONArray("attachments");
			ArrayList<AttachmentBean> attachmentSet = AttachmentJsonUtil.getAttachList(attachJsonArray);
			bean.setAttachBeans(attachmentSet);
				
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
			return null;
		}
		return bean;
	}
	
	public static List<WorkDiaryBean> getDiaryList(JSONArray json) {
		List<WorkDiaryBean> list = new ArrayList<WorkDiaryBean>();
		JSONObject obj;
		WorkDiaryBean item;
		try {
			int length = json.length();
			// Beans that fail to parse come back null and are skipped, but an element that is not
			// an object throws and ends the loop, returning the beans parsed before it.
			for (int index = 0; index < length; index++) {
				obj = json.getJSONObject(index);
				item = getWorkDiaryBean(obj);
				if (item != null) {
					list.add(item);
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return list;
	}
	
	/**
	 * Same steps and result as getDiaryList.
	 */
	public static List<WorkDiaryBean> getShareDiaryList(JSONArray json) {
		List<WorkDiaryBean> list = new ArrayList<WorkDiaryBean>();
		JSONObject obj;
		WorkDiaryBean item;
		try {
			int length = json.length();
			for (int index = 0; index < length; index++) {
				obj = json.getJSONObject(index);
				item = getWorkDiaryBean(obj);
				if (item != null) {
					list.add(item);
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return list;
	}
	
}
