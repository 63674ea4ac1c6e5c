// Stand-in for WeChat's SDK (old com.tencent.mm.sdk package): a WeChat that never pays; every payment comes back cancelled (-2).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

class WXApiImpl implements IWXAPI {
    private static final String ERRCODE = "errCode";

    private final Context context;

    WXApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    // Answers a payment as WeChat does when the user backs out: the app's WXPayEntryActivity gets errCode -2.
    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ERRCODE, -2);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(ERRCODE)) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(ERRCODE, 0);
        handler.onResp(resp);
        return true;
    }
}
