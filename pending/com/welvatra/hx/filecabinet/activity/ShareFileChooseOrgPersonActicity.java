// placeholder until issue (not filed yet): contacts
package com.welvatra.hx.filecabinet.activity;

import android.app.Activity;

public class ShareFileChooseOrgPersonActicity extends Activity {
}
