/*
 * Models one list entry and is built either empty or from a JSON object; it is Serializable. The
 * JSON constructor copies sixteen keys when they are present and not null, while taskState and
 * bool can be set only through setters. jsonToList maps a JSON array to these entries.
 * TaskListAdaptor reads taskTitle, taskState, isRead, receivedTime and estimateArriveTime to draw
 * each row.
 */
package com.welvatra.hx.task.bean;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskList implements Serializable{

	/**
	 * Fixed at 1 so stored instances stay readable while the fields change compatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String content;
	private String assignUserName;
	private String arrangementTime;
	private String taskTitle;
	private String longitude;
	private String latitude;
	private String createTime;
	/**
	 * From here through isRead, and for taskState, the default is an empty string instead of null,
	 * so a key absent from the JSON leaves "" behind; id, content and the other fields without a
	 * default stay null.
	 */
	private String sendUserId = "";
	private String type = "";
	private String sendUser = "";
	private String title = "";
	private String hasAttachment = "";
	private String receivedTime = "";
	private String isRead = "";
	private String estimateArriveTime;
	/**
	 * bool is never read from JSON and starts null.
	 */
	private String bool;
	/**
	 * The JSON constructor never sets taskState, so it stays "" unless setTaskState is called, and
	 * TaskListAdaptor writes a row's title only when this is non-blank.
	 */
	private String taskState = "";
	
	public String getTaskState() {
		return taskState;
	}

	public void setTaskState(String taskState) {
		this.taskState = taskState;
	}

	public String getBool() {
		return bool;
	}

	public void setBool(String bool) {
		this.bool = bool;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Leaves the defaults above in place.
	 */
	public TaskList(){}

	public String getEstimateArriveTime() {
		return estimateArriveTime;
	}

	public void setEstimateArriveTime(String estimateArriveTime) {
		this.estimateArriveTime = estimateArriveTime;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public TaskList(JSONObject data) {
		if(data != null){
			try {
				
				// A missing key or a JSON null keeps the field at its default; present values are
				// read as strings through getString.
				if(!data.isNull("id"))
					this.id = data.getString("id");
				if(!data.isNull("content"))
					this.content = data.getString("content");
				if(!data.isNull("assignUserName"))
					this.assignUserName = data.getString("assignUserName");
				if(!data.isNull("arrangementTime"))
					this.arrangementTime = data.getString("arrangementTime");
				if(!data.isNull("taskTitle"))
					this.taskTitle = data.getString("taskTitle");
				if(!data.isNull("longitude"))
					this.longitude = data.getString("longitude");
				if(!data.isNull("latitude"))
					this.latitude = data.getString("latitude");
				if(!data.isNull("estimateArriveTime"))
					this.estimateArriveTime = data.getString("estimateArriveTime");
				if(!data.isNull("createTime"))
					this.createTime = data.getString("createTime");
				if(!data.isNull("sendUserId"))
					this.sendUserId = data.getString("sendUserId");
				if(!data.isNull("type"))
					this.type = data.getString("type");
				if(!data.isNull("sendUser"))
					this.sendUser = data.getString("sendUser");
				if(!data.isNull("title"))
					this.title = data.getString("title");
				if(!data.isNull("hasAttachment"))
					this.hasAttachment = data.getString("hasAttachment");
				if(!data.isNull("receivedTime"))
					this.receivedTime = data.getString("receivedTime");
				if(!data.isNull("isRead"))
					this.isRead = data.getString("isRead");
			} catch (JSONException e) {
				// A JSONException ends the copying at that key and leaves later fields at their
				// defaults, while the entry is still created.
				e.printStackTrace();
			}
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAssignUserName() {
		return assignUserName;
	}

	public void setAssignUserName(String assignUserName) {
		this.assignUserName = assignUserName;
	}

	public String getArrangementTime() {
		return arrangementTime;
	}

	public void setArrangementTime(String arrangementTime) {
		this.arrangementTime = arrangementTime;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}
	
	public static List<TaskList> jsonToList(JSONArray data) {
		// A null array returns null.
		List<TaskList> taskList_list = null;
		if(data != null){
			taskList_list = new ArrayList<TaskList>();
			for(int i =0; i< data.length(); i++){
				try {
					// An element that is not an object has its stack trace printed and is skipped,
					// so the entries after it move up one index.
					JSONObject oData = data.getJSONObject(i);
					// optString returns "" when the element has no title, so this logging does not
					// throw on a missing key.
					Log.d("TaskList.java", oData.optString("title"));
					taskList_list.add(new TaskList(oData));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return taskList_list;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSendUser() {
		return sendUser;
	}

	public void setSendUser(String sendUser) {
		this.sendUser = sendUser;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHasAttachment() {
		return hasAttachment;
	}

	public void setHasAttachment(String hasAttachment) {
		this.hasAttachment = hasAttachment;
	}

	public String getReceivedTime() {
		return receivedTime;
	}

	public void setReceivedTime(String receivedTime) {
		this.receivedTime = receivedTime;
	}

	/**
	 * TaskListAdaptor greys a row when this is "2" and draws it in its current colours for null,
	 * "" or "3".
	 */
	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
}
