/*
 * Holds one approval template as serializable strings that all start empty. It points to its
 * category through templateTypeId, which matches the same field in TemplateTypeBean.
 * TemplateLvAdapter shows templateName on each child row, under the group row for the template
 * type.
 */
package com.welvatra.hx.approval.bean;

import java.io.Serializable;

public class TemplateBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from templateId; the two are separate fields and neither is derived from the
	 * other here.
	 */
	private String primaryKey = "";// 唯一Id号
	private String templateId = "";// 模板Id
	/**
	 * Holds the category id; nothing here checks that such a category exists.
	 */
	private String templateTypeId = "";// 模板类别Id
	private String templateName = "";// 模板名称
	private String templateExplain = "";// 模板说明
	/**
	 * The layout style is kept as text and is not checked against any fixed set of values.
	 */
	private String templateFieldLayouType = "";// 模板布局样式
	private String operateType = "";// 操作类型
	private String updateDate = "";// 修改日期

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getTemplateTypeId() {
		return templateTypeId;
	}

	public void setTemplateTypeId(String templateTypeId) {
		this.templateTypeId = templateTypeId;
	}

	/**
	 * Its value is the text of each child row in TemplateLvAdapter, and an empty name gives a
	 * blank row.
	 */
	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getTemplateExplain() {
		return templateExplain;
	}

	public void setTemplateExplain(String templateExplain) {
		this.templateExplain = templateExplain;
	}

	public String getTemplateFieldLayouType() {
		return templateFieldLayouType;
	}

	public void setTemplateFieldLayouType(String templateFieldLayouType) {
		this.templateFieldLayouType = templateFieldLayouType;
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
