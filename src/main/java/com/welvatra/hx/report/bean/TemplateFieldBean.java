/*
 * Serializable holder for one field definition of a template. It holds the field's keys, its
 * parent templateId, display name, whether that name may be changed, field kind, sort order,
 * current value, the creating user's id, and an operation flag with timestamp. All eleven String
 * members get "" in the constructor, so a new instance answers every getter with non-null text.
 * Beyond that, the class only stores and returns values.
 */
package com.welvatra.hx.report.bean;

import java.io.Serializable;

public class TemplateFieldBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String primaryKey;                   // 主键ID
    private String templateFieldId;              // 模板字段的ID
    /**
     * Links this field to TemplateBean.templateId by value only; no object reference is held.
     */
    private String templateId;                   // 模板的ID
    private String templateFieldName;            // 模板字段的名字
    private String templateFieldNameIsShow;      // 确定在模板中模板字段的名字是否能被修改
    /**
     * The field kind is kept as a String code. The class does not check it, so any text, including
     * "", is accepted.
     */
    private String templateFieldIsDetailed;      // 判断此字段是文本、时间、还是图片
    /**
     * Text rather than a number: compared as Strings, "10" comes before "2".
     */
    private String templateFieldSortNum;        // 排列模板字段的顺序
    /**
     * Held next to the definition members, so one instance carries both a field's setup and its
     * value. It defaults to "" rather than null.
     */
    private String templateFieldValue;          // 模板字段的值
    private String createUserId;                // 用户Id

    private String operateType;                  // 操作标识
    private String updateDate;                   // 操作时间


    /**
     * Assigns in a different order from the declarations, but each of the eleven members is still
     * set exactly once.
     */
    public TemplateFieldBean()
    {
        super();
        this.primaryKey = "";
        this.templateFieldId = "";
        this.templateId = "";
        this.templateFieldName = "";
        this.templateFieldNameIsShow = "";
        this.templateFieldIsDetailed = "";
        this.templateFieldSortNum = "";

        this.operateType = "";
        this.updateDate = "";
        this.templateFieldValue = "";
        this.createUserId = "";
    }


    public String getTemplateFieldId() {
        return templateFieldId;
    }
    public void setTemplateFieldId(String templateFieldId) {
        this.templateFieldId = templateFieldId;
    }
    public String getTemplateId() {
        return templateId;
    }
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
    public String getTemplateFieldName() {
        return templateFieldName;
    }
    public void setTemplateFieldName(String templateFieldName) {
        this.templateFieldName = templateFieldName;
    }
    public String getTemplateFieldNameIsShow() {
        return templateFieldNameIsShow;
    }
    public void setTemplateFieldNameIsShow(String templateFieldNameIsShow) {
        this.templateFieldNameIsShow = templateFieldNameIsShow;
    }
    public String getTemplateFieldIsDetailed() {
        return templateFieldIsDetailed;
    }
    public void setTemplateFieldIsDetailed(String templateFieldIsDetailed) {
        this.templateFieldIsDetailed = templateFieldIsDetailed;
    }
    public String getTemplateFieldSortNum() {
        return templateFieldSortNum;
    }
    public void setTemplateFieldSortNum(String templateFieldSortNum) {
        this.templateFieldSortNum = templateFieldSortNum;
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
    public String getTemplateFieldValue()
    {
        return templateFieldValue;
    }
    /**
     * Stores the reference as given. Null is accepted and then returned by getTemplateFieldValue.
     */
    public void setTemplateFieldValue(String templateFieldValue)
    {
        this.templateFieldValue = templateFieldValue;
    }
    public String getCreateUserId()
    {
        return createUserId;
    }
    public void setCreateUserId(String createUserId)
    {
        this.createUserId = createUserId;
    }

}
