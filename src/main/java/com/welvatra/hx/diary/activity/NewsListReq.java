/*
 * Empty serializable type that declares nothing beyond its serialVersionUID.
 */
package com.welvatra.hx.diary.activity;

import java.io.Serializable;

/**
 * 新闻列表请求的参数(NewsListReqJson 的 parameters)
 */
public class NewsListReq implements Serializable {

	private static final long serialVersionUID = 1L;
}
