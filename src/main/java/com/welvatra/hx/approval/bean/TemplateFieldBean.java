/*
 * Holds one field of an approval template as serializable strings that all start empty, including
 * its value and the id of the user who created it. It points to its template through templateId,
 * which matches TemplateBean's templateId. Flags and the sort number are text and are neither
 * checked nor converted here. Its fields templateFieldName, templateFieldNameIsShow and the flag
 * and sort fields also appear, under similar names, in the approval field row beans.
 */
package com.welvatra.hx.approval.bean;

import java.io.Serializable;

public class TemplateFieldBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String primaryKey = "";// 唯一Id号
	/**
	 * A separate value from primaryKey; this class does not tie the two together.
	 */
	private String templateFieldId = "";// 模板字段Id
	/**
	 * Holds the owning template's id, so all fields of one template share this value.
	 */
	private String templateId = "";// 模板Id
	private String templateFieldName = "";// 模板字段名称
	/**
	 * A text flag; nothing here limits it to true or false.
	 */
	private String templateFieldNameIsShow = "";
	/**
	 * Pairs with isDetailed in the approval field row beans, and like it is stored as plain text.
	 */
	private String templateFieldIsDetailed = "";
	/**
	 * A string, so any numeric ordering needs parsing first, since as text "10" sorts before "9".
	 */
	private String templateFieldSortNum = "";// 排序
	private String operateType = "";// 操作类型
	private String updateDate = "";// 修改日期
	/**
	 * Holds the entered value as one string, whatever kind of field it is.
	 */
	private String templateFieldValue = "";// 字段值
	/**
	 * Holds only the creator's id, not a user object.
	 */
	private String createUserId = "";// 创建人id
	
	public String getTemplateFieldId() {
		return templateFieldId;
	}

	public void setTemplateFieldId(String templateFieldId) {
		this.templateFieldId = templateFieldId;
	}

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getTemplateFieldName() {
		return templateFieldName;
	}

	public void setTemplateFieldName(String templateFieldName) {
		this.templateFieldName = templateFieldName;
	}

	public String getTemplateFieldNameIsShow() {
		return templateFieldNameIsShow;
	}

	public void setTemplateFieldNameIsShow(String templateFieldNameIsShow) {
		this.templateFieldNameIsShow = templateFieldNameIsShow;
	}

	public String getTemplateFieldIsDetailed() {
		return templateFieldIsDetailed;
	}

	public void setTemplateFieldIsDetailed(String templateFieldIsDetailed) {
		this.templateFieldIsDetailed = templateFieldIsDetailed;
	}

	public String getTemplateFieldSortNum() {
		return templateFieldSortNum;
	}

	public void setTemplateFieldSortNum(String templateFieldSortNum) {
		this.templateFieldSortNum = templateFieldSortNum;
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

	public String getTemplateFieldValue() {
		return templateFieldValue;
	}

	public void setTemplateFieldValue(String templateFieldValue) {
		this.templateFieldValue = templateFieldValue;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

}
