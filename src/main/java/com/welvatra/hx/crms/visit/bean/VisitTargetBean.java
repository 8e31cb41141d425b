/*
 * Serializable holder for one visit purpose type. It declares setters and no getters, so other
 * classes cannot read its values through methods.
 */
package com.welvatra.hx.crms.visit.bean;

import java.io.Serializable;

/**
 * 拜访目的类型(登录时下发)
 */
public class VisitTargetBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String typeName;
	private String createTime;
	private String sort;

	public void setId(String id) {
		this.id = id;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
