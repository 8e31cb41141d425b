/*
 * Serializable holder for a list of ApprovedFormBean entries; the list starts as an empty
 * ArrayList, so the getter returns null only after setApprovedFrom(null).
 */
package com.welvatra.hx.approval.bean.rsp;

import com.welvatra.hx.approval.bean.ApprovedFormBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyFlowPathRspJsonBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<ApprovedFormBean> approvedFrom = new ArrayList<ApprovedFormBean>();

	public List<ApprovedFormBean> getApprovedFrom() {
		return approvedFrom;
	}

	public void setApprovedFrom(List<ApprovedFormBean> approvedFrom) {
		this.approvedFrom = approvedFrom;
	}
}
