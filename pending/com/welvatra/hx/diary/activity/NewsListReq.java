// placeholder until issue (not filed yet): diary-notice
package com.welvatra.hx.diary.activity;

import java.io.Serializable;

public class NewsListReq implements Serializable {

	private static final long serialVersionUID = 1L;
}
