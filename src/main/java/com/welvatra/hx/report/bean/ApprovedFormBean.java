/*
 * Holds one form of the user's workflow list: a title, a state code and a creation date, all kept
 * as strings.
 */
package com.welvatra.hx.report.bean;

import java.io.Serializable;

/**
 * 我的流程列表中的一张表单（MyFlowPathRspJsonBean.approvedFrom 的元素）
 */
public class ApprovedFormBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts as "", so a form whose values were never set returns empty strings
     * instead of null.
     */
    private String title = "";                                       // 表单标题
    private String dataState = "";                                   // 状态：0 未处理 1 已处理 2 已拒绝 3 正在处理
    private String createDate = "";                                  // 创建日期

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getDataState()
    {
        return dataState;
    }

    public void setDataState(String dataState)
    {
        this.dataState = dataState;
    }

    public String getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(String createDate)
    {
        this.createDate = createDate;
    }
}
