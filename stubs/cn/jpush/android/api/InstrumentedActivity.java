// Stand-in for JPush (cn.jpush.android.api.InstrumentedActivity, JPush Android SDK): not served by any registry.
// A plain Activity; the real one only reports the activity's resume/pause to JPush statistics.
package cn.jpush.android.api;

import android.app.Activity;

public class InstrumentedActivity extends Activity {
}
