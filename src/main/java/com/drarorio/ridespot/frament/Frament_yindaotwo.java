/*
 * Shows the second guide page, inflating its layout without attaching it, since the fragment
 * manager adds the returned view to the container.
 */
package com.drarorio.ridespot.frament;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorio.ridespot.R;

/**
 * 引导页第二页：骑行计费。
 */
public class Frament_yindaotwo extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frament_yindao_two, container, false);
    }
}
