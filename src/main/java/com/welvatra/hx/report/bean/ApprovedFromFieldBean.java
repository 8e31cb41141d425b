/*
 * Serializable holder for one template field and its entered value. It has the same id, date,
 * name, visibility flag, field type and sort members as ApprovedDetailBean, but points to its
 * parent through newDrFromId and adds templateFieldValue. Every String starts as "" in the
 * constructor, and the class only stores and returns values through getters and setters.
 */
package com.welvatra.hx.report.bean;

import java.io.Serializable;

public class ApprovedFromFieldBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String id;                                   // 主键ID

    /**
     * The parent is linked by id value only; no object reference is held.
     */
    private String newDrFromId;     // 模板的外键ID

    private String createDate;         // 日期

    private String templateFieldNameIsShow;           // 名字是否可以修改

    private String detailedId;         // 模板字段的主键ID

    private String templateFieldName;  // 模板字段的名字

    private String isDetailed;         // 字段类型
    
    /**
     * Starts as "", so an unfilled field reads as empty text rather than null.
     */
    private String templateFieldValue; // 模板字段的值
    
    /**
     * Text, not a number: as Strings, "10" sorts before "9", so ordering fields needs a numeric
     * parse.
     */
    private String sortNum;            // 排序的根据

    public ApprovedFromFieldBean()
    {
        super();
        this.id = "";
        this.newDrFromId = "";
        this.createDate = "";
        this.templateFieldNameIsShow = "";
        this.detailedId = "";

        this.templateFieldName = "";
        this.isDetailed = "";
        this.templateFieldValue = "";
        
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

    public String getNewDrFromId()
    {
        return newDrFromId;
    }

    public void setNewDrFromId(String newDrFromId)
    {
        this.newDrFromId = newDrFromId;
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

    public String getTemplateFieldValue()
    {
        return templateFieldValue;
    }

    /**
     * Stores the value as given. Null is accepted and is then returned by getTemplateFieldValue.
     */
    public void setTemplateFieldValue(String templateFieldValue)
    {
        this.templateFieldValue = templateFieldValue;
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
