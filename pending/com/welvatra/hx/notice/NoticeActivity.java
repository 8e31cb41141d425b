// placeholder until issue (not filed yet): diary-notice
package com.welvatra.hx.notice;

import android.app.Activity;

public class NoticeActivity extends Activity {
}
