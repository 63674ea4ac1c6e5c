/*
 * Shows the fourth riding guide page; the layout is inflated unattached because the fragment
 * manager places the returned view into the container.
 */
package com.drarorio.ridespot.frament;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorio.ridespot.R;

/**
 * 用车指南第四页：车辆故障。
 */
public class Frament_zhinan_si extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frament_zhinan_si, container, false);
    }
}
