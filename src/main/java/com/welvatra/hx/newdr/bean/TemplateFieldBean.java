package com.welvatra.hx.newdr.bean;

import java.io.Serializable;

/**
 * 模版字段信息
 *
 */
public class TemplateFieldBean implements Serializable {

	/**
	 * Fixed at 1 like the other beans. A field missing from the serialized stream is restored as
	 * null, since the "" initializers are skipped on deserialization.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * All fields default to "" and are kept as strings, so numeric or flag values must be parsed,
	 * or compared as text, by whoever reads them.
	 */
	private String primaryKey = "";// 主键ID
	private String templateFieldId = "";// 字段ID
	private String templateId = "";// 字段所属模版ID
	private String templateFieldName = "";// 字段名称
	/**
	 * This show flag is also text, with no values fixed in this class, and defaults to "" like the
	 * rest.
	 */
	private String templateFieldNameIsShow = "";// 字段名称是否显示
	/**
	 * The flag is text, so test it against "1" or "0". The empty default matches neither.
	 */
	private String templateFieldIsDetailed = "";// 字段是否是明细(1：是，0：否)
	/**
	 * The sort number is a string, so ordering by it as text puts "10" before "2". Parse it to a
	 * number before sorting.
	 */
	private String templateFieldSortNum = "";// 字段排序号
	private String operateType = "";// 操作类型
	private String updateDate = "";// 更新时间
	private String templateFieldValue = "";// 模板值
	private String createUserId = "";// 创建者ID

	/**
	 * @return the templateFieldId
	 */
	public String getTemplateFieldId() {
		return templateFieldId;
	}

	/**
	 * @param templateFieldId
	 *            the templateFieldId to set
	 */
	public void setTemplateFieldId(String templateFieldId) {
		this.templateFieldId = templateFieldId;
	}

	/**
	 * @return the templateId
	 */
	public String getTemplateId() {
		return templateId;
	}

	/**
	 * @param templateId
	 *            the templateId to set
	 */
	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	/**
	 * @return the templateFieldName
	 */
	public String getTemplateFieldName() {
		return templateFieldName;
	}

	/**
	 * @param templateFieldName
	 *            the templateFieldName to set
	 */
	public void setTemplateFieldName(String templateFieldName) {
		this.templateFieldName = templateFieldName;
	}

	/**
	 * @return the templateFieldNameIsShow
	 */
	public String getTemplateFieldNameIsShow() {
		return templateFieldNameIsShow;
	}

	/**
	 * @param templateFieldNameIsShow
	 *            the templateFieldNameIsShow to set
	 */
	public void setTemplateFieldNameIsShow(String templateFieldNameIsShow) {
		this.templateFieldNameIsShow = templateFieldNameIsShow;
	}

	/**
	 * @return the templateFieldIsDetailed
	 */
	public String getTemplateFieldIsDetailed() {
		return templateFieldIsDetailed;
	}

	/**
	 * @param templateFieldIsDetailed
	 *            the templateFieldIsDetailed to set
	 */
	public void setTemplateFieldIsDetailed(String templateFieldIsDetailed) {
		this.templateFieldIsDetailed = templateFieldIsDetailed;
	}

	/**
	 * @return the templateFieldSortNum
	 */
	public String getTemplateFieldSortNum() {
		return templateFieldSortNum;
	}

	/**
	 * @param templateFieldSortNum
	 *            the templateFieldSortNum to set
	 */
	public void setTemplateFieldSortNum(String templateFieldSortNum) {
		this.templateFieldSortNum = templateFieldSortNum;
	}

	/**
	 * @return the operateType
	 */
	public String getOperateType() {
		return operateType;
	}

	/**
	 * @param operateType
	 *            the operateType to set
	 */
	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	/**
	 * @return the updateDate
	 */
	public String getUpdateDate() {
		return updateDate;
	}

	/**
	 * @param updateDate
	 *            the updateDate to set
	 */
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * @return the primaryKey
	 */
	public String getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * @param primaryKey
	 *            the primaryKey to set
	 */
	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	/**
	 * @return the templateFieldValue
	 */
	public String getTemplateFieldValue() {
		return templateFieldValue;
	}

	/**
	 * @param templateFieldValue
	 *            the templateFieldValue to set
	 */
	public void setTemplateFieldValue(String templateFieldValue) {
		this.templateFieldValue = templateFieldValue;
	}

	/**
	 * @return the createUserId
	 */
	public String getCreateUserId() {
		return createUserId;
	}

	/**
	 * @param createUserId
	 *            the createUserId to set
	 */
	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

}
