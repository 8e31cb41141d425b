/*
 * Serializable holder for one field of an approval record. It points to its parent through
 * approvedFromId and to a template field through detailedId. All eight String members start as ""
 * in the constructor, so the getters return non-null values until a setter stores null. The class
 * only stores and returns values.
 */
package com.welvatra.hx.report.bean;

import java.io.Serializable;

public class ApprovedDetailBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String id;                                   // 主键ID

    private String approvedFromId;     // 审批的外键ID

    private String createDate;         // 日期

    private String templateFieldNameIsShow;           // 名字是否可以修改

    private String detailedId;         // 模板字段的主键ID

    private String templateFieldName;  // 模板字段的名字

    /**
     * The field type is kept as a String code, and nothing here checks it, so any text, including
     * "", is accepted.
     */
    private String isDetailed;         // 字段类型

    /**
     * Held as text, so comparing two sort numbers as Strings puts "10" before "2". They must be
     * parsed to order them numerically.
     */
    private String sortNum;            // 排序的根据


    /**
     * Empty-string defaults let a partly filled instance be serialized and displayed without null
     * checks.
     */
    public ApprovedDetailBean()
    {
        super();
        this.id = "";
        this.approvedFromId = "";
        this.createDate = "";
        this.templateFieldNameIsShow = "";
        this.detailedId = "";

        this.templateFieldName = "";
        this.isDetailed = "";
        this.sortNum = "";
    }



    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getApprovedFromId()
    {
        return approvedFromId;
    }

    public void setApprovedFromId(String approvedFromId)
    {
        this.approvedFromId = approvedFromId;
    }

    public String getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(String createDate)
    {
        this.createDate = createDate;
    }

    public String getTemplateFieldNameIsShow()
    {
        return templateFieldNameIsShow;
    }

    public void setTemplateFieldNameIsShow(String templateFieldNameIsShow)
    {
        this.templateFieldNameIsShow = templateFieldNameIsShow;
    }

    public String getDetailedId()
    {
        return detailedId;
    }

    public void setDetailedId(String detailedId)
    {
        this.detailedId = detailedId;
    }

    public String getTemplateFieldName()
    {
        return templateFieldName;
    }

    public void setTemplateFieldName(String templateFieldName)
    {
        this.templateFieldName = templateFieldName;
    }

    public String getIsDetailed()
    {
        return isDetailed;
    }

    public void setIsDetailed(String isDetailed)
    {
        this.isDetailed = isDetailed;
    }

    public String getSortNum()
    {
        return sortNum;
    }

    public void setSortNum(String sortNum)
    {
        this.sortNum = sortNum;
    }
}
