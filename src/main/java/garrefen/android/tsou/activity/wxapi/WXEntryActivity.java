/*
 * Declares nothing of its own; all behaviour comes from the inherited WXCallbackActivity.
 */
package garrefen.android.tsou.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
