package com.welvatra.hx.notice;

/**
 * 通知公告：即公告详情页，同步公告列表后显示最新一条公告及其附件
 */
public class NoticeActivity extends HaoNoticeIntroActivity {
}
