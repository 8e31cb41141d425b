/*
 * Serializable holder for a list of ApprovedFormBean entries that starts as an empty ArrayList
 * rather than null; the setter stores the list it is given, null included.
 */
package com.welvatra.hx.report.bean.rsp;

import com.welvatra.hx.report.bean.ApprovedFormBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪审批流BO类
 */
public class MyFlowPathRspJsonBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 流程受影响人
     */
    private List<ApprovedFormBean> approvedFrom = new ArrayList<ApprovedFormBean>();

    public List<ApprovedFormBean> getApprovedFrom() {
        return approvedFrom;
    }

    public void setApprovedFrom(List<ApprovedFormBean> approvedFrom) {
        this.approvedFrom = approvedFrom;
    }

}
