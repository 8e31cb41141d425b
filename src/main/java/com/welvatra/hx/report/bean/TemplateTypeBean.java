/*
 * Serializable holder for one template category. TemplateLvAdapter uses it as a group row whose
 * text is templateTypeName. Its five String members start as "" in the constructor, so the getters
 * return non-null text until a setter stores null.
 */
package com.welvatra.hx.report.bean;

import java.io.Serializable;

public class TemplateTypeBean implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String primaryKey;                  // 主键ID
    /**
     * Kept apart from primaryKey; nothing here ties the two together or checks either for
     * uniqueness.
     */
    private String templateTypeId;              // 模板类型ID
    private String templateTypeName;            // 模板类型的名字
    private String operateType;                 // 操作标识
    private String updateDate;                  // 操作时间
    public TemplateTypeBean()
    {
        super();
        this.primaryKey = "";
        this.templateTypeId = "";
        this.templateTypeName = "";
        this.operateType = "";
        this.updateDate = "";
    }

    public String getTemplateTypeId() {
        return templateTypeId;
    }
    public void setTemplateTypeId(String templateTypeId) {
        this.templateTypeId = templateTypeId;
    }
    public String getTemplateTypeName() {
        return templateTypeName;
    }
    /**
     * Whatever is stored here becomes the visible text of the group row in
     * TemplateLvAdapter.getGroupView.
     */
    public void setTemplateTypeName(String templateTypeName) {
        this.templateTypeName = templateTypeName;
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
