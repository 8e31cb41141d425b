package com.welvatra.hx.meeting.activity;

import com.welvatra.hx.information.activity.ReplyInfoActivity;

/**
 * 新增会议("type" 为 "1")：填写收件人、主题、地点、时间和内容后作为会议发送，即 ReplyInfoActivity
 */
public class MeetingAddActivity extends ReplyInfoActivity {
}
