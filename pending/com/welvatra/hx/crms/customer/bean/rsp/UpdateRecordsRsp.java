// placeholder until issue (not filed yet): info-crm
package com.welvatra.hx.crms.customer.bean.rsp;

import java.io.Serializable;

public class UpdateRecordsRsp implements Serializable {

	private static final long serialVersionUID = 1L;

}
