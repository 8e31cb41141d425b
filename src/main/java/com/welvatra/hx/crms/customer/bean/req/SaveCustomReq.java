/*
 * Empty Serializable type with only a fixed serialVersionUID; it carries no fields.
 */
package com.welvatra.hx.crms.customer.bean.req;

import java.io.Serializable;

/**
 * 保存客户的请求参数
 */
public class SaveCustomReq implements Serializable {

	private static final long serialVersionUID = 1L;

}
