/*
 * Serializable carrier for three lists (templates, template fields and template types) that
 * ReportTemplateDb.templateOperate reads and writes to its three tables in one transaction. Each
 * list starts as an empty ArrayList, so a list that is never set means no rows to apply. The
 * setters store the list they are given, not a copy.
 */
package com.welvatra.hx.report.bean.rsp;

import com.welvatra.hx.report.bean.TemplateBean;
import com.welvatra.hx.report.bean.TemplateFieldBean;
import com.welvatra.hx.report.bean.TemplateTypeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：获取模板列表、获取模板字段列表表头共同使用的实体类
 */
public class TemplateRspJsonBean implements Serializable {
    private static final long serialVersionUID = 1L;
	
	/**
	 * 日报模板	
	 **/
	private List<TemplateBean> template = new ArrayList<TemplateBean>();
	
	/**
	 * 日报模板字段
	 **/
	private List<TemplateFieldBean> templateField = new ArrayList<TemplateFieldBean>();
	
	/**
	 * 日报模板类别
	 **/
	private List<TemplateTypeBean> templateType = new ArrayList<TemplateTypeBean>();   	

	public List<TemplateBean> getTemplate() {
		return template;
	}

	/**
	 * A null passed here reaches templateOperate's size() call, which throws there and rolls back
	 * the whole batch, so pass an empty list to skip templates.
	 */
	public void setTemplate(List<TemplateBean> template) {
		this.template = template;
	}

	public List<TemplateFieldBean> getTemplateField() {
		return templateField;
	}

	public void setTemplateField(List<TemplateFieldBean> templateField) {
		this.templateField = templateField;
	}

	public List<TemplateTypeBean> getTemplateType() {
		return templateType;
	}

	public void setTemplateType(List<TemplateTypeBean> templateType) {
		this.templateType = templateType;
	}

}
