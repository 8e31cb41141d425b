/*
 * A serializable holder of four string settings (intervals, goOnWork, goOffWork, repeats), each
 * defaulting to "". It has plain accessors and a toString that lists all four values.
 */
package com.welvatra.hx.menu.pojo;

import java.io.Serializable;

public class GpsInitBean implements Serializable{
	/**
	 * A fixed version stamp, checked when a serialized instance is read back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Held as a string; no parsing or range check is done here.
	 */
	private String intervals = "";
	private String goOnWork = "";
	private String goOffWork = "";
	private String repeats = "";
	public String getIntervals() {
		return intervals;
	}
	public void setIntervals(String intervals) {
		this.intervals = intervals;
	}
	public String getGoOnWork() {
		return goOnWork;
	}
	public void setGoOnWork(String goOnWork) {
		this.goOnWork = goOnWork;
	}
	public String getGoOffWork() {
		return goOffWork;
	}
	public void setGoOffWork(String goOffWork) {
		this.goOffWork = goOffWork;
	}
	public String getRepeats() {
		return repeats;
	}
	public void setRepeats(String repeats) {
		this.repeats = repeats;
	}
	@Override
	public String toString() {
		return "GpsInitBean [goOfffWork=" + goOffWork + ", goOnWork="
				+ goOnWork + ", intervals=" + intervals + ", repeats="
				+ repeats + "]";
	}
	
}
