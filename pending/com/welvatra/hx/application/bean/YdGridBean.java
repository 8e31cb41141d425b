// placeholder until issue (not filed yet): shell
package com.welvatra.hx.application.bean;

import java.io.Serializable;

public class YdGridBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private int imageId;

	public YdGridBean(String name, int imageId) {
		this.name = name;
		this.imageId = imageId;
	}
}
