// Stand-in for the push SDK's InstrumentedActivity (cn.jpush.android.api, an old Android push SDK that no
// registry here serves). A plain Activity: the SDK's version only adds usage statistics.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
