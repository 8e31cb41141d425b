/*
 * Holds one approval request as plain serializable data: string fields that start as empty strings
 * and a list of detail rows that starts empty. There is no logic beyond getters and setters, so a
 * value is null only if a setter was handed null.
 */
package com.welvatra.hx.approval.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApprovedBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String id="";//申请表单ID
	/**
	 * The template name and type name are kept as text copies here, not as links to TemplateBean
	 * or TemplateTypeBean.
	 */
	private String approvaltTemplateName="";
	private String approvaltContent="";//申请表单内容
	private String approvaltTemplateTypeName="";
	private String approvedStatus="";//申请表单状态
	private String updateDate="";//修改日期
	/**
	 * Starts as an empty list, so a caller can loop over it before any setter runs; the setter
	 * swaps in the caller's list object.
	 */
	private List<ApprovedDetailBean> approvedFromField=new ArrayList<ApprovedDetailBean>();//审批明细表
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getApprovaltTemplateName() {
		return approvaltTemplateName;
	}
	public void setApprovaltTemplateName(String approvaltTemplateName) {
		this.approvaltTemplateName = approvaltTemplateName;
	}
	public String getApprovaltContent() {
		return approvaltContent;
	}
	public void setApprovaltContent(String approvaltContent) {
		this.approvaltContent = approvaltContent;
	}
	public String getApprovaltTemplateTypeName() {
		return approvaltTemplateTypeName;
	}
	public void setApprovaltTemplateTypeName(String approvaltTemplateTypeName) {
		this.approvaltTemplateTypeName = approvaltTemplateTypeName;
	}
	public String getApprovedStatus() {
		return approvedStatus;
	}
	/**
	 * The parameter is named state but it writes approvedStatus.
	 */
	public void setApprovedStatus(String state) {
		this.approvedStatus = state;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public List<ApprovedDetailBean> getApprovedFromField() {
		return approvedFromField;
	}
	public void setApprovedFromField(List<ApprovedDetailBean> approvedFromField) {
		this.approvedFromField = approvedFromField;
	}

}
