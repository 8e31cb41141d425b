package com.welvatra.hx.newdr.bean;

import java.io.Serializable;

/**
 * 模版信息
 *
 */
public class TemplateBean implements Serializable {

	/**
	 * serialVersionUID stays fixed at 1, so a stream written before a field was added or removed
	 * still deserializes. Fields absent from the stream come back as null, not "", because field
	 * initializers do not run on deserialization.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as an empty string, so a fresh bean's getters return "" rather than null.
	 * Setters store what they are given, null included, so that guarantee ends once a setter
	 * receives null.
	 */
	private String primaryKey = "";// 主键ID
	private String templateId = "";// 模版ID
	private String templateTypeId = "";// 模版类型ID
	private String templateName = "";// 模版名称
	private String templateExplain = "";// 模版说明
	private String templateFieldLayouType = "";// 模版列排序规则
	private String operateType = "";// 操作类型
	private String updateDate = "";// 更新时间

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
	 * @return the templateTypeId
	 */
	public String getTemplateTypeId() {
		return templateTypeId;
	}

	/**
	 * @param templateTypeId
	 *            the templateTypeId to set
	 */
	public void setTemplateTypeId(String templateTypeId) {
		this.templateTypeId = templateTypeId;
	}

	/**
	 * @return the templateName
	 */
	public String getTemplateName() {
		return templateName;
	}

	/**
	 * @param templateName
	 *            the templateName to set
	 */
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	/**
	 * @return the templateExplain
	 */
	public String getTemplateExplain() {
		return templateExplain;
	}

	/**
	 * @param templateExplain
	 *            the templateExplain to set
	 */
	public void setTemplateExplain(String templateExplain) {
		this.templateExplain = templateExplain;
	}

	/**
	 * @return the templateFieldLayouType
	 */
	public String getTemplateFieldLayouType() {
		return templateFieldLayouType;
	}

	/**
	 * @param templateFieldLayouType
	 *            the templateFieldLayouType to set
	 */
	public void setTemplateFieldLayouType(String templateFieldLayouType) {
		this.templateFieldLayouType = templateFieldLayouType;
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

}
