// placeholder until issue (not filed yet): shell
package com.welvatra.hx.haoxin.activity;

import android.app.Activity;

public class HaoXinGroupActivity extends Activity {
}
