/*
 * Ends a verification flow. Its button opens YajinView when the stored isDepositPay flag is not
 * paid, then closes this screen; the left title image also just closes it.
 */
package com.drarorio.ridespot.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;

/**
 * 认证完成
 */

public class RenzhengOkView extends BaseActivity implements RenzhengOk {
    Button btn_renzheng_ok_ok;
    SharedPreferences sp;
    @Override
    protected void init() {
        setTitleAndContentLayoutId("认证完成", R.layout.activity_renzheng_ok_view);
        sp=getSharedPreferences("xinxi",MODE_PRIVATE);
        btn_renzheng_ok_ok = (Button) findViewById(R.id.btn_renzheng_ok_ok);
        btn_renzheng_ok_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default "0" treats a missing flag as unpaid. QianbaoView.getyue stores this
                // flag from the server.
                if (sp.getString("isDepositPay","0").equals("0")) {
                    Intent intent=new Intent(RenzhengOkView.this,YajinView.class);
                    startActivity(intent);
                }
                // finish runs on both branches, so leaving YajinView does not return to this
                // screen.
                finish();
            }
        });
    }

    @Override
    protected void imgClick() {
        setfImgLeft(R.mipmap.guanbi);
    }

    @Override
    protected void leftC() {
        finish();
    }

    @Override
    protected void rightC() {

    }
}
