// placeholder until issue (not filed yet): diary-notice
package com.welvatra.hx.diary.activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnnounceNews {

	private String id;
	private String title;
	private String createTime;
	private String updateTime;
	private String publishDate;
	private String details;
	private String clickCount;
	private String formId;
	private String author;
	private String origin;

	public AnnounceNews() {
	}

	public AnnounceNews(JSONObject data) {
	}

	public static List<AnnounceNews> jsonToList(JSONArray data) {
		return new ArrayList<AnnounceNews>();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getClickCount() {
		return clickCount;
	}

	public void setClickCount(String clickCount) {
		this.clickCount = clickCount;
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getAuthor() {
		return author;
	}

	public String getOrigin() {
		return origin;
	}
}
