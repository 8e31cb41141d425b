// placeholder until issue (not filed yet): diary-notice
package com.welvatra.hx.diary.activity;

import com.welvatra.hx.common.activity.BaseActivity;

public class WorkDiaryWriteActivity extends BaseActivity {
}
