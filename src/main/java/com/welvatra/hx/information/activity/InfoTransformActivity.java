package com.welvatra.hx.information.activity;

/**
 * 转发信息(信息详情的"转发"，带 "isForward")，即 ReplyInfoActivity
 */
public class InfoTransformActivity extends ReplyInfoActivity {
}
