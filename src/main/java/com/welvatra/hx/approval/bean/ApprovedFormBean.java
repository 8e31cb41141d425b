/*
 * Holds one approval form as serializable data, with the same string fields as ApprovedBean plus
 * nextNodeUser. Its field rows are ApprovedFromFieldBean objects, not ApprovedDetailBean. Every
 * string starts empty and the field list starts as an empty ArrayList, so fresh objects give no
 * nulls until a setter stores one.
 */
package com.welvatra.hx.approval.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApprovedFormBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String id="";//申请表单ID
	private String approvaltContent="";//申请表单内容
	private String updateDate="";//修改日期
	/**
	 * The template name and type name are plain text, not keys to look up TemplateBean or
	 * TemplateTypeBean.
	 */
	private String approvaltTemplateName="";
	private String approvaltTemplateTypeName="";
	/**
	 * Kept as a single string; nothing here splits it into several users.
	 */
	private String nextNodeUser="";//下一节点审核人
	private String approvedStatus="";//审批状态
	/**
	 * The setter replaces the list object itself, so later changes the caller makes to that list
	 * also change this form.
	 */
	private List<ApprovedFromFieldBean> approvedFromField=new ArrayList<ApprovedFromFieldBean>();//审批表单中的字段内容
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getApprovaltContent() {
		return approvaltContent;
	}
	public void setApprovaltContent(String approvaltContent) {
		this.approvaltContent = approvaltContent;
	}
	public String getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
	public String getApprovaltTemplateName() {
		return approvaltTemplateName;
	}
	public void setApprovaltTemplateName(String approvaltTemplateName) {
		this.approvaltTemplateName = approvaltTemplateName;
	}
	public String getApprovaltTemplateTypeName() {
		return approvaltTemplateTypeName;
	}
	public void setApprovaltTemplateTypeName(String approvaltTemplateTypeName) {
		this.approvaltTemplateTypeName = approvaltTemplateTypeName;
	}
	public String getNextNodeUser() {
		return nextNodeUser;
	}
	public void setNextNodeUser(String nextNodeUser) {
		this.nextNodeUser = nextNodeUser;
	}
	public String getApprovedStatus() {
		return approvedStatus;
	}
	public void setApprovedStatus(String approvedStatus) {
		this.approvedStatus = approvedStatus;
	}
	public List<ApprovedFromFieldBean> getApprovedFromField() {
		return approvedFromField;
	}
	public void setApprovedFromField(List<ApprovedFromFieldBean> approvedFromField) {
		this.approvedFromField = approvedFromField;
	}


}
