/*
 * A serializable meeting or task record whose string fields all default to "". It is built from a
 * JSON object and passed between screens as an Intent extra. The JSON constructor copies each key
 * that is present and non-null, and jsonToList builds one bean per array element. The remaining
 * members are plain accessors.
 */
package com.welvatra.hx.meeting.bean;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议
 */
public class MeetingBean implements Serializable {

	/**
	 * A fixed version stamp, checked when a serialized bean is read back, for example from the
	 * "bean" Intent extra.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Id
	 */
	private String id = "";
	/**
	 * 发送人Id
	 */
	private String sendUserId = "";
	/**
	 * 类型
	 */
	private String type = "";
	/**
	 * 发送人
	 */
	private String sendUser = "";
	/**
	 * 主题
	 */
	private String title = "";
	/**
	 * 是否有附件
	 */
	private String hasAttachment = "";
	/**
	 * 接受时间
	 */
	private String receivedTime = "";

	/**
	 * 是否被我读过
	 */
	private String isRead = "";

	/**
	 * 会议内容
	 */
	private String content = "";

	public String getId() {
		return id;
	}

	/**
	 * With null data, every field stays "". isNull is true for both missing keys and JSON null, so
	 * those keys leave the field at its default. Keys are read in order, and "sendUser" and
	 * "title" come after "assignUserName" and "taskTitle". When both keys of a pair are present,
	 * the later one wins: for example, taskTitle "A" with title "B" gives the title "B".
	 */
	public MeetingBean(JSONObject data) {
		super();
		if (data != null) {

			// A single try covers all keys. A JSONException stops the reading: fields already read
			// keep their values and the rest stay "".
			try {
				if (!data.isNull("id")) {
					this.id = data.getString("id");
				}
				if (!data.isNull("content")) {
					this.content = data.getString("content");
				}
				// "assignUserName" fills sendUser only when "sendUser" is absent or null, because
				// "sendUser" is read later.
				if (!data.isNull("assignUserName")) {
					this.sendUser = data.getString("assignUserName");
				}
				// "taskTitle" fills title only when "title" is absent or null, because "title" is
				// read later.
				if (!data.isNull("taskTitle")) {
					this.title = data.getString("taskTitle");
				}

				if (!data.isNull("sendUserId")) {
					this.sendUserId = data.getString("sendUserId");
				}
				if (!data.isNull("type")) {
					this.type = data.getString("type");
				}
				if (!data.isNull("sendUser")) {
					this.sendUser = data.getString("sendUser");
				}
				if (!data.isNull("title")) {
					this.title = data.getString("title");
				}
				if (!data.isNull("hasAttachment")) {
					this.hasAttachment = data.getString("hasAttachment");
				}
				if (!data.isNull("receivedTime")) {
					this.receivedTime = data.getString("receivedTime");
				}
				if (!data.isNull("isRead")) {
					this.isRead = data.getString("isRead");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 发送人Id
	 * 
	 * @return sendUserId
	 */
	public String getSendUserId() {
		return sendUserId;
	}

	/**
	 * 发送人Id
	 * 
	 * @param sendUserId
	 *            要设置的sendUserId
	 */
	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	/**
	 * 类型
	 * 
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * 类型
	 * 
	 * @param type
	 *            要设置的type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 发送人
	 * 
	 * @return sendUser
	 */
	public String getSendUser() {
		return sendUser;
	}

	/**
	 * 发送人
	 * 
	 * @param sendUser
	 *            要设置的sendUser
	 */
	public void setSendUser(String sendUser) {
		this.sendUser = sendUser;
	}

	/**
	 * 主题
	 * 
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 主题
	 * 
	 * @param title
	 *            要设置的title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 是否有附件
	 * 
	 * @return hasAttachment
	 */
	public String getHasAttachment() {
		return hasAttachment;
	}

	/**
	 * 是否有附件
	 * 
	 * @param hasAttachment
	 *            要设置的hasAttachment
	 */
	public void setHasAttachment(String hasAttachment) {
		this.hasAttachment = hasAttachment;
	}

	/**
	 * 接受时间
	 * 
	 * @return receivedTime
	 */
	public String getReceivedTime() {
		return receivedTime;
	}

	/**
	 * 接受时间
	 * 
	 * @param receivedTime
	 *            要设置的receivedTime
	 */
	public void setReceivedTime(String receivedTime) {
		this.receivedTime = receivedTime;
	}

	/**
	 * 是否被我读过
	 * 
	 * @return isRead
	 */
	public String getIsRead() {
		return isRead;
	}

	/**
	 * 是否被我读过
	 * 
	 * @param isRead
	 *            要设置的isRead
	 */
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	/**
	 * jsonarray转为List
	 */
	public static List<MeetingBean> jsonToList(JSONArray data) {

		// Returns null for a null array and an empty list for an empty array.
		List<MeetingBean> meetingList = null;

		if (data != null) {
			meetingList = new ArrayList<MeetingBean>();
			for (int i = 0; i < data.length(); i++) {
				try {
					// An element that is not a JSON object makes getJSONObject throw; that element
					// is skipped and the loop continues. For example, 3 elements of which one is a
					// string give 2 beans.
					JSONObject oData = data.getJSONObject(i);
					// optString returns "" when "title" is missing, so this log call does not
					// throw.
					Log.d("TaskList11111.java", oData.optString("title"));
					meetingList.add(new MeetingBean(oData));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}
		return meetingList;
	}

}
