// placeholder until issue (not filed yet): diary-notice
package com.welvatra.hx.diary.pojo;

public class InfoPopWindowBean {

	private String name;

	public InfoPopWindowBean(String first, String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
