/*
 * Shows the third guide page; the layout is inflated unattached because the fragment manager
 * places the returned view into the container.
 */
package com.drarorio.ridespot.frament;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorio.ridespot.R;

/**
 * 引导页第三页：停车还车。
 */
public class Frament_yindaothree extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frament_yindao_three, container, false);
    }
}
