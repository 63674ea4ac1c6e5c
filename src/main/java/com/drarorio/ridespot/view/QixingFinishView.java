/*
 * Screen shown when a ride ends. imgClick sets a close image on the left and text on the right.
 * The left image closes the screen, and the right action opens CheliangguzhangView on top of it.
 */
package com.drarorio.ridespot.view;

import android.content.Intent;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;

/**
 * 骑行结束
 */

public class QixingFinishView extends BaseActivity implements QixingFinish {

    @Override
    protected void init() {
        setTitleAndContentLayoutId("骑行结束", R.layout.activity_qixing_finish_view);

    }

    @Override
    protected void imgClick() {
        setfImgLeft(R.mipmap.guanbi);
        yinImg();
        sette("故障报修");
    }

    @Override
    protected void leftC() {
        finish();
    }

    @Override
    protected void rightC() {
        Intent guzhang = new Intent(this, CheliangguzhangView.class);
        startActivity(guzhang);
    }
}
