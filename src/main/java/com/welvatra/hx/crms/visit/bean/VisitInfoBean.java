/*
 * Serializable visit record that the detail screen receives as an intent extra; that screen and
 * both visit adapters read it through getters. Several public fields have no setter (content, id,
 * primaryKey, dates, sign-in and sign-out data, visitCustom, visitTarget, visitTargetId), so they
 * are filled by direct field assignment. telephone and visitRecord have neither a getter nor a
 * setter.
 */
package com.welvatra.hx.crms.visit.bean;

import java.io.Serializable;

/**
 * 拜访记录。VisitDb 直接读写公有字段；visitState: "0" 未执行, "1" 进行中, "2" 已执行
 */
public class VisitInfoBean implements Serializable {

	/**
	 * A fixed value, so objects serialized by one build read back in another as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String createUserId;
	public String create_time;
	public String custom_id;
	public String content;
	public String update_time;
	public String telephone;
	public String operateType;
	public String id;
	public String theme;
	public String partakes;
	public String detailContent;
	public String primaryKey;
	public String visitRecord;
	/**
	 * HistoryVisitAdapter maps this code to a label: "2" is executed, "1" is in progress, and any
	 * other value, null included, is not executed.
	 */
	public String visitStatus;
	/**
	 * Shown as the summary on the detail screen, while content is shown as the visit content.
	 */
	public String visitContent;
	public String startDate;
	public String endDate;
	public String visitTargetId;
	public String signInTime;
	public String signOutTime;
	public String signInAddress;
	public String signOutAddress;
	public String visitCustom;
	public String visitTarget;
	/**
	 * Separate from visitStatus. The status label in HistoryVisitAdapter comes from visitStatus,
	 * so setting this field does not change that label.
	 */
	private String visitState;
	private String create_user;
	private String update_user_id;

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getCustom_id() {
		return custom_id;
	}

	public void setCustom_id(String custom_id) {
		this.custom_id = custom_id;
	}

	/**
	 * No setter exists for content; write the public field directly.
	 */
	public String getContent() {
		return content;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getId() {
		return id;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getPartakes() {
		return partakes;
	}

	public void setPartakes(String partakes) {
		this.partakes = partakes;
	}

	public String getDetailContent() {
		return detailContent;
	}

	public void setDetailContent(String detailContent) {
		this.detailContent = detailContent;
	}

	public String getPrimaryKey() {
		return primaryKey;
	}

	public String getVisitStatus() {
		return visitStatus;
	}

	public void setVisitStatus(String visitStatus) {
		this.visitStatus = visitStatus;
	}

	public String getVisitContent() {
		return visitContent;
	}

	public void setVisitContent(String visitContent) {
		this.visitContent = visitContent;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public String getVisitTargetId() {
		return visitTargetId;
	}

	public String getSignInTime() {
		return signInTime;
	}

	public String getSignOutTime() {
		return signOutTime;
	}

	public String getSignInAddress() {
		return signInAddress;
	}

	public String getSignOutAddress() {
		return signOutAddress;
	}

	public String getVisitCustom() {
		return visitCustom;
	}

	public String getVisitTarget() {
		return visitTarget;
	}

	public String getVisitState() {
		return visitState;
	}

	public void setVisitState(String visitState) {
		this.visitState = visitState;
	}

	public String getCreate_user() {
		return create_user;
	}

	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}

	public String getUpdate_user_id() {
		return update_user_id;
	}

	public void setUpdate_user_id(String update_user_id) {
		this.update_user_id = update_user_id;
	}
}
