/*
 * Receives WeChat payment results: on creation and on each new intent it hands the intent to the
 * WeChat API, which calls back onResp with the outcome. onResp reports success or cancellation and
 * then closes the screen without an animation.
 */
package com.drarorio.ridespot.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements
        IWXAPIEventHandler{

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
	TextView text_wex;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        text_wex=(TextView)findViewById(R.id.text_wex);

        // The API object is created before the first handleIntent call, and onNewIntent reuses
        // this same field.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    
    @Override
	protected void init() {
	}

	@Override
	protected void imgClick() {
	}

	@Override
	protected void leftC() {
	}

	@Override
	protected void rightC() {
	}


	@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes getIntent return this newest intent instead of the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	public void onReq(BaseReq req) {
		Log.e("Tag", req.toString());
	}
	@Override
	public void onResp(BaseResp resp) {
		Log.e("Tag",
				"onPayFinish, errCode = " + resp.errCode);

		// 0: success, -1: error, -2: cancelled by the user
		if (resp.errCode == 0) {
			showToast("支付成功");
		} else if (resp.errCode == -1) {
			// An error code of -1 is only logged and shows the user no message.
			Log.e("Tag","shibai");
		} else if (resp.errCode == -2) {
			Log.e("Tag","quxiao");
			// Not through text_wex.post: this runs in onCreate and the screen finishes before it is
			// ever attached, so a posted toast would never run. showToast is already on the UI thread.
			showToast("您取消了支付");
		}

		// The screen finishes for every error code, including codes other than 0, -1 and -2.
		finish();
		// Passing 0 for both animations turns off the exit transition.
		overridePendingTransition( 0,0);
	}
}
