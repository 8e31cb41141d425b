// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.filecabinet.activity;

import com.welvatra.hx.common.activity.BaseActivity;

public class MyCabinetActivity extends BaseActivity {
}
