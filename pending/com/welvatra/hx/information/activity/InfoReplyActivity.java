// placeholder until issue (not filed yet): info-crm
package com.welvatra.hx.information.activity;

import android.app.Activity;

public class InfoReplyActivity extends Activity {
}
