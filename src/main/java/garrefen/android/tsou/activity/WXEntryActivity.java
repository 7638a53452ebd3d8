/*
 * Receives WeChat SDK callbacks. LoadOrRegister.wxApi.handleIntent dispatches the intent to onReq
 * or onResp, and the activity then finishes. A successful login stores the authorization code in
 * the static LoadOrRegister.WX_CODE for other code to read.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoadOrRegister.wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		this.finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "被拒绝", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "取消!", Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_OK:
			// The response is cast to SendAuth.Resp and its code kept only when isWXLogin marks a
			// pending login.
			if(LoadOrRegister.isWXLogin){
				SendAuth.Resp rep2 = (SendAuth.Resp) resp;
				LoadOrRegister.WX_CODE = rep2.code;
				this.finish();
			} else {
				Toast.makeText(this, "成功!", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			Toast.makeText(this, "失败!", Toast.LENGTH_LONG).show();
			break;
		}
		// The flag is cleared on every outcome, so a later response counts as a login only if the
		// flag is set again.
		LoadOrRegister.isWXLogin = false;
		this.finish();
	}
	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent for this reused instance before it is
        // handled.
        setIntent(intent);
        LoadOrRegister.wxApi.handleIntent(intent, this);
        this.finish();
    }

}
