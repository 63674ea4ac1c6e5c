/*
 * Last guide page: its enter button starts MainView and finishes the hosting activity, so pressing
 * back on the main screen does not return to the guide.
 */
package com.drarorio.ridespot.frament;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.view.MainView;

/**
 * 引导页最后一页：“立即体验”进入首页并关闭引导。
 */
public class Frament_yindaofour extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frament_yindao_four, container, false);
        view.findViewById(R.id.btn_yindao_jinru).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainView.class));
                getActivity().finish();
            }
        });
        return view;
    }
}
