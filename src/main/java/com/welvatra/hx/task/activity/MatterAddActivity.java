package com.welvatra.hx.task.activity;

import com.welvatra.hx.information.activity.ReplyInfoActivity;

/**
 * 新增事项("type" 为 "2"，typeName 为标题中的类别名)：填写收件人、主题和内容后发送，即 ReplyInfoActivity
 */
public class MatterAddActivity extends ReplyInfoActivity {
}
