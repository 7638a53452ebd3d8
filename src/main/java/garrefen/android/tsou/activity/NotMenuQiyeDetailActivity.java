package garrefen.android.tsou.activity;

import android.app.Activity;

public class NotMenuQiyeDetailActivity extends Activity {
}
