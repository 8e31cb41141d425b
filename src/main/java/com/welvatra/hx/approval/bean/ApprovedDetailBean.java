/*
 * Holds one field row of an approval request as serializable strings that all start empty, tied to
 * its request through approvedFromId. It has the same fields and accessors as
 * ApprovedFromFieldBean. The flag and the sort number are kept as text, so ordering by number
 * needs parsing first, since as text "10" sorts before "9".
 */
package com.welvatra.hx.approval.bean;

import java.io.Serializable;

public class ApprovedDetailBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String id="";
	/**
	 * Matches the id of the owning request, so rows can be grouped by this value.
	 */
	private String approvedFromId="";//申请表单ID
	private String createDate="";//创建日期
	/**
	 * Kept as text like the other flags; nothing here converts it to a boolean.
	 */
	private String templateFieldNameIsShow="";
	private String detailedId="";
	private String templateFieldName="";//模板字段名称
	private String isDetailed="";//是否是明细表
	private String sortNum="";//排序
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getApprovedFromId() {
		return approvedFromId;
	}
	public void setApprovedFromId(String approvedFromId) {
		this.approvedFromId = approvedFromId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getTemplateFieldNameIsShow() {
		return templateFieldNameIsShow;
	}
	public void setTemplateFieldNameIsShow(String templateFieldNameIsShow) {
		this.templateFieldNameIsShow = templateFieldNameIsShow;
	}
	public String getDetailedId() {
		return detailedId;
	}
	public void setDetailedId(String detailedId) {
		this.detailedId = detailedId;
	}
	public String getTemplateFieldName() {
		return templateFieldName;
	}
	public void setTemplateFieldName(String templateFieldName) {
		this.templateFieldName = templateFieldName;
	}
	public String getIsDetailed() {
		return isDetailed;
	}
	public void setIsDetailed(String isDetailed) {
		this.isDetailed = isDetailed;
	}
	public String getSortNum() {
		return sortNum;
	}
	public void setSortNum(String sortNum) {
		this.sortNum = sortNum;
	}


}
