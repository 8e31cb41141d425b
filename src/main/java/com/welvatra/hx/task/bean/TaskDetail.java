/*
 * Carries the full record of one task and is built either empty or from one JSON object. A static
 * helper turns a JSON array into a list of records. The JSON constructor copies each known key
 * into the field of the same name, and jsonToList calls it once per array element. Unlike Task and
 * TaskList it is not Serializable, and its attachment field is filled only through its setter.
 */
package com.welvatra.hx.task.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetail{
	/**
	 * No field has a default, so any key absent from the JSON stays null.
	 */
	private String id;
	private String taskTitle;
	private String arrangementTime;
	private String assignUserName;
	private String estimateArriveTime;
	private String customerName;
	private String taskContent;
	private String phoneNum;
	private String refuseUserName;
	private String refuseReason;
	private String workOrdersId;
	private String tasksState;
	private String longitude;
	private String latitude;
	private String completeUserName;
	private String place;
	private String workNo;
	private String attachment;//任务附件名称
	
	public String getAttachment() {
		return attachment;
	}
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
	public String getRefuseUserName() {
		return refuseUserName;
	}
	public void setRefuseUserName(String refuseUserName) {
		this.refuseUserName = refuseUserName;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getRefuseReason() {
		return refuseReason;
	}
	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}
	/**
	 * Leaves every field null for callers that fill it through setters.
	 */
	public TaskDetail(){}

	/**
	 * A null object gives a record whose fields are all null.
	 */
	public TaskDetail(JSONObject data) {
		if(data != null){
			try {
				// isNull is true both for a missing key and for an explicit JSON null, so either
				// case leaves the field null rather than storing the text "null"; other values,
				// numbers included, are read through getString as strings.
				if(!data.isNull("assignUserName"))
					this.assignUserName = data.getString("assignUserName");
				if(!data.isNull("taskContent"))
					this.taskContent = data.getString("taskContent");
				if(!data.isNull("workNo"))
					this.workNo = data.getString("workNo");
				if(!data.isNull("taskTitle"))
					this.taskTitle = data.getString("taskTitle");
				if(!data.isNull("id"))
					this.id = data.getString("id");
				if(!data.isNull("phoneNum"))
					this.phoneNum = data.getString("phoneNum");
				if(!data.isNull("workOrdersId"))
					this.workOrdersId = data.getString("workOrdersId");
				if(!data.isNull("tasksState"))
					this.tasksState = data.getString("tasksState");
				if(!data.isNull("longitude"))
					this.longitude = data.getString("longitude");
				if(!data.isNull("latitude"))
					this.latitude = data.getString("latitude");
				if(!data.isNull("completeUserName"))
					this.completeUserName = data.getString("completeUserName");
				if(!data.isNull("arrangementTime"))
					this.arrangementTime = data.getString("arrangementTime");
				if(!data.isNull("place"))
					this.place = data.getString("place");
				if(!data.isNull("estimateArriveTime"))
					this.estimateArriveTime = data.getString("estimateArriveTime");
				if(!data.isNull("refuseUserName"))
					this.refuseUserName = data.getString("refuseUserName");
				if(!data.isNull("customerName"))
					this.customerName = data.getString("customerName");
				if(!data.isNull("refuseReason"))
					this.refuseReason = data.getString("refuseReason");
			} catch (JSONException e) {
				// A JSONException stops the copying at the key that failed: fields read before it
				// keep their values, later ones stay null, and the object is still created.
				e.printStackTrace();
			}
		}
	}

	public String getAssignUserName() {
		return assignUserName;
	}

	public void setAssignUserName(String assignUserName) {
		this.assignUserName = assignUserName;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}

	public String getWorkNo() {
		return workNo;
	}

	public void setWorkNo(String workNo) {
		this.workNo = workNo;
	}

	public String getTaskTitle() {
		return taskTitle;
	}

	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getWorkOrdersId() {
		return workOrdersId;
	}

	public void setWorkOrdersId(String workOrdersId) {
		this.workOrdersId = workOrdersId;
	}

	public String getTasksState() {
		return tasksState;
	}

	public void setTasksState(String tasksState) {
		this.tasksState = tasksState;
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

	public String getCompleteUserName() {
		return completeUserName;
	}

	public void setCompleteUserName(String completeUserName) {
		this.completeUserName = completeUserName;
	}

	public String getArrangementTime() {
		return arrangementTime;
	}

	public void setArrangementTime(String arrangementTime) {
		this.arrangementTime = arrangementTime;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getEstimateArriveTime() {
		return estimateArriveTime;
	}

	public void setEstimateArriveTime(String estimateArriveTime) {
		this.estimateArriveTime = estimateArriveTime;
	}
	
	/**
	 * Returns null for a null array and an empty list for an empty one.
	 */
	public static List<TaskDetail> jsonToList(JSONArray data) {
		List<TaskDetail> detailList = null;
		if(data != null){
			detailList = new ArrayList<TaskDetail>();
			for(int i =0; i< data.length(); i++){
				try {
					// An element that is not a JSON object has its stack trace printed and is
					// skipped, so the list can be shorter than the array: if three elements hold a
					// string in second place, two records result and later positions shift down by
					// one.
					JSONObject oData = data.getJSONObject(i);
					detailList.add(new TaskDetail(oData));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return detailList;
	}
}
