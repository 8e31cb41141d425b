package com.welvatra.hx.information.activity;

/**
 * 回复信息(信息详情的"回复")，即 ReplyInfoActivity
 */
public class InfoReplyActivity extends ReplyInfoActivity {
}
