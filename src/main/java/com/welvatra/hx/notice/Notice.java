/*
 * Holds one entry of the notice list and builds such entries from a JSON array. jsonToList reads
 * every key through NoticeDetail.text, so both classes turn missing or JSON-null values into "" in
 * the same way. The fields have only getters, so a Notice does not change after it is built.
 */
package com.welvatra.hx.notice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公告列表项(AnnounceAction$getAnnounceList)，JSON 键同属性名
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String top;
	private String topDate;
	private String title;
	private String startTime;
	private String releaseName;
	private String briefIntroduction;

	/** 不是对象的元素跳过，缺少或为 null 的键取 "" */
	public static List<Notice> jsonToList(JSONArray data) {
		List<Notice> list = new ArrayList<Notice>();
		// An array holding a notice object, a number and another object yields two notices,
		// because optJSONObject returns null for the number.
		for (int i = 0; i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			if (item == null) {
				continue;
			}
			Notice notice = new Notice();
			// optString turns a non-string value into text, so a numeric top of 1 becomes "1".
			notice.id = NoticeDetail.text(item, "id");
			notice.top = NoticeDetail.text(item, "top");
			notice.topDate = NoticeDetail.text(item, "topDate");
			notice.title = NoticeDetail.text(item, "title");
			notice.startTime = NoticeDetail.text(item, "startTime");
			notice.releaseName = NoticeDetail.text(item, "releaseName");
			notice.briefIntroduction = NoticeDetail.text(item, "briefIntroduction");
			list.add(notice);
		}
		return list;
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
