/*
 * Serializable holder for one attendance record, a row of tb_gps_location. It holds coordinates, a
 * location time, a send state, a flag and an image path, all as strings, and it has no logic:
 * callers fill it through the setters and read it back through the getters.
 */
package com.welvatra.hx.gpswork.pojo;

import java.io.Serializable;

/**
 * 考勤记录(tb_gps_location 的一行)
 */
public class GpsWorkBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String primaryId;
	/**
	 * Longitude and latitude are kept as text, so callers must parse them before doing any
	 * arithmetic.
	 */
	private String longitude;
	private String latitude;
	private String locTime;
	private String sendState;
	private String flag;
	private String imagePath;

	public void setPrimaryId(String primaryId) {
		this.primaryId = primaryId;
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

	public String getLocTime() {
		return locTime;
	}

	public void setLocTime(String locTime) {
		this.locTime = locTime;
	}

	public String getSendState() {
		return sendState;
	}

	public void setSendState(String sendState) {
		this.sendState = sendState;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
