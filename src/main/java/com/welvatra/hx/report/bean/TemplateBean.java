/*
 * Serializable holder for one form template: its keys, the id of the type it belongs to, name,
 * explanation, layout-style id, and an operation flag with its timestamp. TemplateLvAdapter shows
 * templateName as the text of each child row under a TemplateTypeBean group. All eight Strings
 * start as "" in the constructor, so the getters return non-null text until a setter stores null.
 */
package com.welvatra.hx.report.bean;

import java.io.Serializable;

public class TemplateBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * primaryKey and templateId are separate members, and neither is checked for uniqueness here.
     */
    private String primaryKey;                  // 主键ID
    private String templateId;                  // 模板的ID
    /**
     * Links the template to its type by id value only; no TemplateTypeBean reference is kept.
     */
    private String templateTypeId;              // 模板的类型的ID
    /**
     * TemplateLvAdapter.getChildView reads this as the text of each child row, so the "" default
     * shows a blank row.
     */
    private String templateName;                // 模板的名字
    private String templateExplain;             // 模板的说明
    private String templateFieldLayouType;      // 模板的布局风格的ID

    /**
     * Like every other member, this defaults to ""; the class gives operateType and updateDate no
     * meaning beyond storage.
     */
    private String operateType;                 // 操作标识
    private String updateDate;                  // 操作时间
    public TemplateBean()
    {
        super();
        this.primaryKey = "";
        this.templateId = "";
        this.templateTypeId = "";
        this.templateName = "";
        this.templateExplain = "";
        this.templateFieldLayouType = "";

        this.operateType = "";
        this.updateDate = "";

    }
    public String getTemplateId() {
        return templateId;
    }
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
    public String getTemplateTypeId() {
        return templateTypeId;
    }
    public void setTemplateTypeId(String templateTypeId) {
        this.templateTypeId = templateTypeId;
    }
    public String getTemplateName() {
        return templateName;
    }
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
    public String getTemplateExplain() {
        return templateExplain;
    }
    public void setTemplateExplain(String templateExplain) {
        this.templateExplain = templateExplain;
    }
    public String getTemplateFieldLayouType() {
        return templateFieldLayouType;
    }
    public void setTemplateFieldLayouType(String templateFieldLayouType) {
        this.templateFieldLayouType = templateFieldLayouType;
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



}
