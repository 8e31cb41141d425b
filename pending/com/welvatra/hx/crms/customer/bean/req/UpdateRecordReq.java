// placeholder until issue (not filed yet): info-crm
package com.welvatra.hx.crms.customer.bean.req;

import java.io.Serializable;

public class UpdateRecordReq implements Serializable {

	private static final long serialVersionUID = 1L;

}
