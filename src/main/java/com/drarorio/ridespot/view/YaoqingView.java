/*
 * Shows the user's own invitation code, read from the InvitationCode entry of the xinxi
 * preferences, with a left image that finishes the screen.
 */
package com.drarorio.ridespot.view;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;

public class YaoqingView extends BaseActivity implements Yaoqing{
    TextView text_yaoqing_yaoqingma;
    SharedPreferences sp;
    @Override
    protected void init() {
        setTitleAndContentLayoutId("邀请好友", R.layout.activity_yaoqing_view);
        text_yaoqing_yaoqingma = (TextView) findViewById(R.id.text_yaoqing_yaoqingma);
        sp = getSharedPreferences("xinxi",MODE_PRIVATE);
        // A missing InvitationCode entry shows empty text.
        text_yaoqing_yaoqingma.setText(sp.getString("InvitationCode",""));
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
