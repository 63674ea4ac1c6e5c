/*
 * Shows the activity page under the title "活动" and creates its presenter with this screen as the
 * Huodong callback. The left title image closes the screen, and no right image is set, so rightC
 * does nothing.
 */
package com.drarorio.ridespot.view;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.present.HuodongPresent;
import com.drarorio.ridespot.present.HuodongPresentView;

/**
 * 活动界面：首页标题栏右侧图片打开，左侧图片返回。
 */
public class HuodongView extends BaseActivity implements Huodong {
    HuodongPresent huodongPresent;

    @Override
    protected void init() {
        setTitleAndContentLayoutId("活动", R.layout.activity_huodong_view);
        huodongPresent = new HuodongPresentView(this);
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
