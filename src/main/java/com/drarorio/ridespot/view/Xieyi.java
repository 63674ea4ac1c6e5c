/*
 * Shows one agreement page in a WebView, chosen by the "type" string in the "help" preferences:
 * "chongzhi" loads the charge agreement, "zuping" the service agreement, and any other value the
 * charge standard page.
 */
package com.drarorio.ridespot.view;

import android.content.SharedPreferences;
import android.webkit.WebView;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;

public class Xieyi extends BaseActivity {
    WebView webView;
    SharedPreferences sp;

    @Override
    protected void init() {
        setTitleAndContentLayoutId("协议",R.layout.activity_xieyi);
        webView= (WebView) findViewById(R.id.web_xieyi_web);
        sp=getSharedPreferences("help",MODE_PRIVATE);
        // A missing key reads as the empty default, so it falls through to the charge standard
        // page.
        if(sp.getString("type","").equals("chongzhi")){
            webView.loadUrl("https://www.service.example:8443/newride/ChargeAgreement.jsp");
        }else if(sp.getString("type","").equals("zuping")){
            webView.loadUrl("https://www.service.example:8443/newride/ServiceAgreement.jsp");
        }else{
            webView.loadUrl("https://www.service.example:8443/newride/ChargeStandard.jsp");
        }
    }

    @Override
    protected void imgClick() {
        setfImgLeft(R.mipmap.fanhui);
    }

    @Override
    protected void leftC() {
        finish();
    }

    @Override
    protected void rightC() {

    }
}
