/*
 * Stand-in for the JPush SDK's InstrumentedActivity, which no registry serves here: a plain
 * Activity. The launcher extends it and adds nothing of the SDK's.
 */
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
