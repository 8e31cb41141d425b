// placeholder until issue (not filed yet): info-crm
package com.welvatra.hx.crms.visit.activity;

import android.app.Activity;

public class VisitExecuteDetailActivity extends Activity {
}
