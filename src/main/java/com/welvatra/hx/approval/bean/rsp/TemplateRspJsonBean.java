/*
 * Serializable carrier for three lists of template changes: templates, template fields and
 * template types. TemplateDb.templateOperate reads all three lists and applies them as one batch.
 */
package com.welvatra.hx.approval.bean.rsp;

import com.welvatra.hx.approval.bean.TemplateBean;
import com.welvatra.hx.approval.bean.TemplateFieldBean;
import com.welvatra.hx.approval.bean.TemplateTypeBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TemplateRspJsonBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each list starts empty, so a batch may leave any of them out. If a setter is given null,
	 * templateOperate throws on size(), rolls the whole batch back and returns false.
	 */
	private List<TemplateBean> template = new ArrayList<TemplateBean>();

	private List<TemplateFieldBean> templateField = new ArrayList<TemplateFieldBean>();

	private List<TemplateTypeBean> templateType = new ArrayList<TemplateTypeBean>();

	public List<TemplateBean> getTemplate() {
		return template;
	}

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
