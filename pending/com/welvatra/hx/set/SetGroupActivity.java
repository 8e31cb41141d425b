// placeholder until issue (not filed yet): shell
package com.welvatra.hx.set;

import android.app.Activity;

public class SetGroupActivity extends Activity {
}
