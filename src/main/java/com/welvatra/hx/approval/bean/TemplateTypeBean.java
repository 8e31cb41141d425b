/*
 * Holds one template category as serializable strings that all start empty. TemplateBean points to
 * it through templateTypeId, and TemplateLvAdapter shows templateTypeName as the text of each
 * group row.
 */
package com.welvatra.hx.approval.bean;

import java.io.Serializable;

public class TemplateTypeBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String primaryKey = "";// 唯一Id号
	/**
	 * The key that TemplateBean.templateTypeId matches; nothing here enforces that match.
	 */
	private String templateTypeId = "";// 模板类别Id
	private String templateTypeName = "";// 模板类别名称
	private String operateType = "";// 操作类型
	private String updateDate = "";// 修改日期

	public String getTemplateTypeId() {
		return templateTypeId;
	}

	public void setTemplateTypeId(String templateTypeId) {
		this.templateTypeId = templateTypeId;
	}

	/**
	 * Its value is the group row text in TemplateLvAdapter, and an empty name gives a blank
	 * header.
	 */
	public String getTemplateTypeName() {
		return templateTypeName;
	}

	public void setTemplateTypeName(String templateTypeName) {
		this.templateTypeName = templateTypeName;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

}
