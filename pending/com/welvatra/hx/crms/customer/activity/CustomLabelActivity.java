// placeholder until issue (not filed yet): info-crm
package com.welvatra.hx.crms.customer.activity;

import android.app.Activity;

public class CustomLabelActivity extends Activity {
}
