// placeholder until issue (not filed yet): diary-notice
package com.welvatra.hx.notice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Notice {

	private String id;
	private String top;
	private String topDate;
	private String title;
	private String startTime;
	private String releaseName;
	private String briefIntroduction;

	public static List<Notice> jsonToList(JSONArray data) {
		return new ArrayList<Notice>();
	}

	public String getId() {
		return id;
	}

	public String getTop() {
		return top;
	}

	public String getTopDate() {
		return topDate;
	}

	public String getTitle() {
		return title;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getReleaseName() {
		return releaseName;
	}

	public String getBriefIntroduction() {
		return briefIntroduction;
	}
}
