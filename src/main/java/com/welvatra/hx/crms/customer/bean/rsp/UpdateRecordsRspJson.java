/*
 * Serializable response wrapper holding UpdateRecordsRsp entries under addCustoms, starting as an
 * empty list so callers can iterate it before anything is set.
 */
package com.welvatra.hx.crms.customer.bean.rsp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpdateRecordsRspJson implements Serializable{

    private static final long serialVersionUID = 1L;
	
	private List<UpdateRecordsRsp> addCustoms = new ArrayList<UpdateRecordsRsp>();
	public List<UpdateRecordsRsp> getAddCustoms() {
		return addCustoms;
	}
	public void setAddCustoms(List<UpdateRecordsRsp> addCustoms) {
		this.addCustoms = addCustoms;
	}
}
