/*
 * Builds news items from server JSON. The JSONObject constructor copies ten keys into string
 * fields through text(), and jsonToList turns an array into a list by calling that constructor for
 * each object element. The no-argument constructor plus the setters let an item be built field by
 * field instead.
 */
package com.welvatra.hx.diary.activity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻：列表项(XhGovNewsAction$getXhGovNewsList 的 newsList)和详情(XhGovNewsAction$newsInfo)，
 * JSON 键同属性名；publishDate 不带世纪，如 "15-06-01"
 */
public class AnnounceNews implements Serializable {

	private static final long serialVersionUID = 1L;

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

	/** 缺少或为 null 的键取 "" */
	public AnnounceNews(JSONObject data) {
		id = text(data, "id");
		title = text(data, "title");
		createTime = text(data, "createTime");
		updateTime = text(data, "updateTime");
		publishDate = text(data, "publishDate");
		details = text(data, "details");
		clickCount = text(data, "clickCount");
		formId = text(data, "formId");
		author = text(data, "author");
		origin = text(data, "origin");
	}

	/**
	 * isNull is true both for a missing key and for JSON null, so neither becomes the text "null".
	 * Other values go through optString, which turns a number such as clickCount 42 into "42".
	 */
	private static String text(JSONObject data, String key) {
		return data.isNull(key) ? "" : data.optString(key);
	}

	/** 不是对象的元素跳过 */
	public static List<AnnounceNews> jsonToList(JSONArray data) {
		List<AnnounceNews> list = new ArrayList<AnnounceNews>();
		// Array order is kept, and an empty array gives an empty list. For [1, {"id":"5"}] the
		// number is skipped, and one item comes back with id "5" and every other field "".
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			if (item != null) {
				list.add(new AnnounceNews(item));
			}
		}
		return list;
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
