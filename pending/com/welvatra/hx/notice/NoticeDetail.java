// placeholder until issue (not filed yet): diary-notice
package com.welvatra.hx.notice;

import org.json.JSONObject;

public class NoticeDetail {

	private String title;
	private String startDate;
	private String details;
	private String releaseName;
	private String attachment;

	public NoticeDetail() {
	}

	public NoticeDetail(JSONObject data) {
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getReleaseName() {
		return releaseName;
	}

	public void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	public String getAttachment() {
		return attachment;
	}

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
}
