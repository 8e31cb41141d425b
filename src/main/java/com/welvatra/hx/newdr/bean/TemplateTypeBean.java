package com.welvatra.hx.newdr.bean;

import java.io.Serializable;

/**
 * 模版类型信息
 *
 */
public class TemplateTypeBean implements Serializable {

	/**
	 * Fixed at 1. On deserialization, fields absent from the stream are null rather than "",
	 * because initializers do not run.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Fields default to "", so getters return non-null values until a setter is given null.
	 * updateDate is held as text, not as a parsed date.
	 */
	private String primaryKey = "";// 主键ID
	private String templateTypeId = "";// 类型ID
	private String templateTypeName = "";// 类型名称
	private String operateType = "";// 操作类型
	private String updateDate = "";// 更新时间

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
	 * @return the templateTypeName
	 */
	public String getTemplateTypeName() {
		return templateTypeName;
	}

	/**
	 * @param templateTypeName
	 *            the templateTypeName to set
	 */
	public void setTemplateTypeName(String templateTypeName) {
		this.templateTypeName = templateTypeName;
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
