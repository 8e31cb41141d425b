// placeholder until issue (not filed yet): diary-notice
package com.welvatra.hx.diary.pojo;

import java.io.Serializable;

public class ReviewBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String author;
	private String id;
	private String reviewTime;
	private String reviewContent;

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setReviewTime(String reviewTime) {
		this.reviewTime = reviewTime;
	}

	public void setReviewContent(String reviewContent) {
		this.reviewContent = reviewContent;
	}
}
