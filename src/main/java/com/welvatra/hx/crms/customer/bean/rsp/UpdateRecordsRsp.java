/*
 * Empty Serializable type with a fixed serialVersionUID and no response fields.
 */
package com.welvatra.hx.crms.customer.bean.rsp;

import java.io.Serializable;

/**
 * 更新记录的返回数据
 */
public class UpdateRecordsRsp implements Serializable {

	private static final long serialVersionUID = 1L;

}
