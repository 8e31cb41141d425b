/*
 * Carries one notice's title, start date, body and publisher read from JSON, plus an attachment id
 * string that is set separately. The JSON constructor fills four fields through text; attachment
 * stays null until setAttachment is called. The no-argument constructor leaves every field null
 * for callers that fill the fields with setters.
 */
package com.welvatra.hx.notice;

import org.json.JSONObject;

/**
 * 公告详情(AnnounceAction$getAnnounceContent)。details 为 JSON 数组的文本，每个元素是一段文字或一个图片地址；
 * attachment 为本地附件 id 串，只从数据库读出
 */
public class NoticeDetail {

	private String title;
	private String startDate;
	private String details;
	private String releaseName;
	private String attachment;

	public NoticeDetail() {
	}

	/** 缺少或为 null 的键取 "" */
	public NoticeDetail(JSONObject data) {
		title = text(data, "title");
		startDate = text(data, "startDate");
		details = text(data, "details");
		releaseName = text(data, "releaseName");
	}

	/**
	 * isNull is true both for an absent key and for JSON null, so either case gives "" rather than
	 * the text "null". The method is package-private so that Notice parses its keys the same way.
	 */
	static String text(JSONObject data, String key) {
		return data.isNull(key) ? "" : data.optString(key);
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
