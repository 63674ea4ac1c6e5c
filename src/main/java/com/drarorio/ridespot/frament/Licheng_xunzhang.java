/*
 * Inflates its fixed layout and returns it without attaching it to the container, because the
 * fragment manager adds the view itself; it holds no state.
 */
package com.drarorio.ridespot.frament;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorio.ridespot.R;

/**
 *  我的行程勋章界面（服务器没有勋章接口，只显示暂无勋章）
 */
public class Licheng_xunzhang extends Fragment {

    /**
     * Each call inflates a new view from the same layout, so the screen shows only what the layout
     * file defines.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frament_licheng_xunzhang, container, false);
    }
}
