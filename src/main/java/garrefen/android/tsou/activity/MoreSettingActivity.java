package garrefen.android.tsou.activity;

import android.app.Activity;

public class MoreSettingActivity extends Activity {
}
