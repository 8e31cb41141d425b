/*
 * Serializable diary review holding reviewer name, id, time and text as strings.
 * DiaryReviewDetailListAdapter shows author, reviewTime and reviewContent, but not id.
 */
package com.welvatra.hx.diary.pojo;

import java.io.Serializable;

/**
 * 日志点评
 */
public class ReviewBean implements Serializable {

	/**
	 * A fixed value, so serialized reviews stay readable across builds while the fields match.
	 */
	private static final long serialVersionUID = 1L;

	private String author;
	private String id;
	private String reviewTime;
	private String reviewContent;

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReviewTime() {
		return reviewTime;
	}

	public void setReviewTime(String reviewTime) {
		this.reviewTime = reviewTime;
	}

	public String getReviewContent() {
		return reviewContent;
	}

	public void setReviewContent(String reviewContent) {
		this.reviewContent = reviewContent;
	}
}
