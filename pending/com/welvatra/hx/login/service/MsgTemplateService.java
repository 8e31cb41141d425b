// placeholder until issue 5
package com.welvatra.hx.login.service;

public class MsgTemplateService {
}
