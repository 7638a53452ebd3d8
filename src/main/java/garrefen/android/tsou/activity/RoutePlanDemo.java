package garrefen.android.tsou.activity;

import android.app.Activity;

public class RoutePlanDemo extends Activity {
}
