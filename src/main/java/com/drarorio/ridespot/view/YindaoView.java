/*
 * Shows four guide pages in a swipeable ViewPager. init creates one fragment per page and keeps
 * them in listfragment in page order. The inner adapter serves that list, so the page count and
 * order follow the list. imgClick, leftC and rightC are empty here.
 */
package com.drarorio.ridespot.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.frament.Frament_yindaofour;
import com.drarorio.ridespot.frament.Frament_yindaoone;
import com.drarorio.ridespot.frament.Frament_yindaothree;
import com.drarorio.ridespot.frament.Frament_yindaotwo;

import java.util.ArrayList;
import java.util.List;

public class YindaoView extends BaseActivity{
    private List<Fragment> listfragment;
    private FragmentManager fragmetnmanager;
    Frament_yindaofour frament_yindaofour;
    Frament_yindaoone frament_yindaoone;
    Frament_yindaothree frament_yindaothree;
    Frament_yindaotwo frament_yindaotwo;
    ViewPager view_yindao_pager;

    @Override
    protected void init() {
        setTitleAndContentLayoutId("", R.layout.activity_yindao_view);
        yincang(true);
        view_yindao_pager = (ViewPager) findViewById(R.id.view_yindao_pager);
        frament_yindaofour = new Frament_yindaofour();
        frament_yindaoone = new Frament_yindaoone();
        frament_yindaothree = new Frament_yindaothree();
        frament_yindaotwo = new Frament_yindaotwo();
        listfragment = new ArrayList<>();
        // Page order is one, two, three, four, not the order the fields are declared in.
        listfragment.add(frament_yindaoone);
        listfragment.add(frament_yindaotwo);
        listfragment.add(frament_yindaothree);
        listfragment.add(frament_yindaofour);
        fragmetnmanager = getSupportFragmentManager();
        // The adapter reads listfragment directly, so the list has to be filled before this call.
        view_yindao_pager.setAdapter(new myViewPA(fragmetnmanager));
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
     * getItem returns the prebuilt instance for a position; FragmentPagerAdapter only asks for it
     * when the fragment manager holds no fragment for that page yet.
     */
    public class myViewPA extends FragmentPagerAdapter {

        public myViewPA(FragmentManager fm) {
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
