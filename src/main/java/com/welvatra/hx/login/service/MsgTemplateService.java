package com.welvatra.hx.login.service;

/**
 * 消息模板服务(登录页只持有其引用)
 */
public class MsgTemplateService {
}
