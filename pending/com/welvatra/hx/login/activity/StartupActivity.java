// placeholder until issue 5
package com.welvatra.hx.login.activity;

import android.app.Activity;

public class StartupActivity extends Activity {
}
