/*
 * Holds one task's data as plain string properties with getters and setters, and is Serializable
 * so a whole instance can go through Java serialization. No property is validated or given a
 * default, so each one stays null until its setter is called. TaskAdaptor reads only the title
 * from it when it draws rows.
 */
package com.welvatra.hx.task.bean;

import java.io.Serializable;

public class Task implements Serializable{

	/**
	 * Kept at 1 so serialized instances stay readable after compatible field changes; changing it
	 * makes data serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String taskTitle;
	private String arrangementTime;
	private String assignUserName;
	/**
	 * content and taskContent are separate fields, and nothing here keeps them in step.
	 */
	private String content;
	private String refuseUserName;
	private String phoneNum;
	private String refuseReason;
	private String workOrdersId;
	/**
	 * Spelled tasksState here, unlike taskState in TaskList.
	 */
	private String tasksState;
	/**
	 * Coordinates are stored as text, so any numeric use needs a parse first.
	 */
	private String longitude;
	private String latitude;
	private String completeUserName;
	private String place;
	private String taskContent;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTaskTitle() {
		return taskTitle;
	}
	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}
	public String getArrangementTime() {
		return arrangementTime;
	}
	public void setArrangementTime(String arrangementTime) {
		this.arrangementTime = arrangementTime;
	}
	public String getAssignUserName() {
		return assignUserName;
	}
	public void setAssignUserName(String assignUserName) {
		this.assignUserName = assignUserName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getRefuseUserName() {
		return refuseUserName;
	}
	public void setRefuseUserName(String refuseUserName) {
		this.refuseUserName = refuseUserName;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getRefuseReason() {
		return refuseReason;
	}
	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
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
	public String getPlace() {
		return place;
	}
	public void setPlace(String place) {
		this.place = place;
	}
	public String getTaskContent() {
		return taskContent;
	}
	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}
}
