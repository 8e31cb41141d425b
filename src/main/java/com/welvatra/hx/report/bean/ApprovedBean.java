/*
 * Serializable data holder for one approval record: its id, template name, content, template type
 * name, status and update date, all as Strings, plus a list of ApprovedDetailBean field entries.
 * The constructor sets every String to "" and the list starts as an empty ArrayList. A newly built
 * instance therefore returns no nulls from its getters until a setter stores one.
 */
package com.welvatra.hx.report.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApprovedBean implements Serializable
{
    /**
     * A fixed serialization id, so the stream check does not depend on an id computed from the
     * class's current shape.
     */
    private static final long serialVersionUID = 1L;

    private String id;                                               // 主键ID
    private String approvaltTemplateName;                    // 审批模板名字
    private String approvaltContent;                                 // 审批内容
    private String approvaltTemplateTypeName;               //审批模板类别名字

    private String approvedStatus;                                   // 审批状态
    private String updateDate;                                   // 日期

    /**
     * Created eagerly, so callers can add to getApprovedFromField() without a null check.
     * ApprovedDetailBean is itself Serializable, which the whole bean needs in order to serialize
     * with its entries.
     */
    private List<ApprovedDetailBean> approvedFromField = new ArrayList<ApprovedDetailBean>();   // approvedFromField:表模板的字段

    /**
     * Empty-string defaults let a partly filled record be serialized or shown without null checks.
     */
    public ApprovedBean()
    {
        super();
        this.id = "";
        this.approvaltTemplateName = "";
        this.approvaltContent = "";
        this.approvaltTemplateTypeName = "";

        this.approvedStatus = "";
        this.updateDate = "";
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getApprovaltTemplateName()
    {
        return approvaltTemplateName;
    }

    public void setApprovaltTemplateName(String approvaltTemplateName)
    {
        this.approvaltTemplateName = approvaltTemplateName;
    }

    public String getApprovaltContent()
    {
        return approvaltContent;
    }

    public void setApprovaltContent(String approvaltContent)
    {
        this.approvaltContent = approvaltContent;
    }

    public String getApprovaltTemplateTypeName()
    {
        return approvaltTemplateTypeName;
    }

    public void setApprovaltTemplateTypeName(String approvaltTemplateTypeName)
    {
        this.approvaltTemplateTypeName = approvaltTemplateTypeName;
    }

    public String getApprovedStatus()
    {
        return approvedStatus;
    }

    public void setApprovedStatus(String approvedStatus)
    {
        this.approvedStatus = approvedStatus;
    }

    public String getUpdateDate()
    {
        return updateDate;
    }

    public void setUpdateDate(String updateDate)
    {
        this.updateDate = updateDate;
    }

    public List<ApprovedDetailBean> getApprovedFromField()
    {
        return approvedFromField;
    }

    /**
     * Replaces the list reference as given. Passing null makes getApprovedFromField return null
     * afterwards.
     */
    public void setApprovedFromField(List<ApprovedDetailBean> approvedFromField)
    {
        this.approvedFromField = approvedFromField;
    }
}
