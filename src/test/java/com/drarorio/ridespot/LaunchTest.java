package com.drarorio.ridespot;

import android.support.v4.view.ViewPager;

import com.drarorio.ridespot.view.MainView;
import com.drarorio.ridespot.view.YindaoView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * startApp on a first start opens a four-page guide at page 0, and its enter button only appears
 * once the pager reaches the last page (index 3). That button leads to MainView, and a later
 * startApp goes straight to MainView.
 */
public class LaunchTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideAndLaterStartsTheHomeScreen() {
        YindaoView guide = (YindaoView) startApp();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_yindao_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        pager.setCurrentItem(3);
        waitUntil(() -> guide.findViewById(R.id.btn_yindao_jinru) != null);
        click(guide, R.id.btn_yindao_jinru);
        assertTrue(follow(guide) instanceof MainView);

        assertTrue(startApp() instanceof MainView);
    }
}
