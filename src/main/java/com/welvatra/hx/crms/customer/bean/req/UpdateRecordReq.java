/*
 * Empty Serializable type holding only its serialVersionUID, with no request fields.
 */
package com.welvatra.hx.crms.customer.bean.req;

import java.io.Serializable;

/**
 * 更新记录的请求参数
 */
public class UpdateRecordReq implements Serializable {

	private static final long serialVersionUID = 1L;

}
