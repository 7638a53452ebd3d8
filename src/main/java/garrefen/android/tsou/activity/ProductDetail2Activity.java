package garrefen.android.tsou.activity;

import android.app.Activity;

public class ProductDetail2Activity extends Activity {
}
