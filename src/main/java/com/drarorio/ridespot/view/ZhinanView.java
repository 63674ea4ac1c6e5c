/*
 * Displays four guide fragments in a ViewPager with a close image on top. init builds the
 * fragments, lists them in page order and serves them through MyViewPA. Tapping the close image
 * finishes the activity, while imgClick, leftC and rightC do nothing.
 */
package com.drarorio.ridespot.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.frament.Frament_zhinan_er;
import com.drarorio.ridespot.frament.Frament_zhinan_san;
import com.drarorio.ridespot.frament.Frament_zhinan_si;
import com.drarorio.ridespot.frament.Frament_zhinan_yi;

import java.util.ArrayList;
import java.util.List;

public class ZhinanView extends BaseActivity{
    ViewPager viewPager;
    ImageView imageView;
    private List<Fragment> listfragment;
    private FragmentManager fragmetnmanager;
    Frament_zhinan_er zhinan_er;
    Frament_zhinan_san zhinan_san;
    Frament_zhinan_si zhinan_si;
    Frament_zhinan_yi zhinan_yi;
    @Override
    protected void init() {
        setTitleAndContentLayoutId("", R.layout.activity_zhinan_view);
        viewPager = (ViewPager) findViewById(R.id.view_zhinan_show);
        imageView = (ImageView) findViewById(R.id.img_zhinan_guanbi);
        zhinan_yi = new Frament_zhinan_yi();
        zhinan_er = new Frament_zhinan_er();
        zhinan_san = new Frament_zhinan_san();
        zhinan_si = new Frament_zhinan_si();
        listfragment = new ArrayList<>();
        // Pages run yi, er, san, si in the order they are added here.
        listfragment.add(zhinan_yi);
        listfragment.add(zhinan_er);
        listfragment.add(zhinan_san);
        listfragment.add(zhinan_si);
        fragmetnmanager = getSupportFragmentManager();
        // listfragment is filled above because MyViewPA reads it on every getItem and getCount
        // call.
        viewPager.setAdapter(new MyViewPA(fragmetnmanager));
        // Closing goes through this image, as leftC is empty here.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        yincang(true);
    }


    @Override
    protected void imgClick() {

    }

    @Override
    protected void leftC() {

    }

    @Override
    protected void rightC() {

    }

    /**
     * getItem returns the prebuilt fragment for the position and getCount returns the list size,
     * so adding a page only means adding it to listfragment.
     */
    public class MyViewPA extends FragmentPagerAdapter {

        public MyViewPA(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listfragment.get(position);
        }

        @Override
        public int getCount() {
            return listfragment.size();
        }
    }
}
