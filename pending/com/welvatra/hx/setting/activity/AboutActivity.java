// placeholder until issue 5
package com.welvatra.hx.setting.activity;

import android.app.Activity;

public class AboutActivity extends Activity {
}
