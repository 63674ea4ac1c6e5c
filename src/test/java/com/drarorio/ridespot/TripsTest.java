/*
 * Robolectric tests of the trips screen, reached from the app's start through the home screen's
 * side menu by openTrips. The rides are put straight on the server by ride, which runs the open,
 * openSuccess and closeAndSettlement calls in order with the fixed TRAIL, so the app sees real
 * trip records. The tests check the totals, the list built from the trip pages with the newest
 * first, a single trip's figures and map, an empty account and the medals tab. Tapping a trip
 * stores its figures and close time in "danci", from which the single-trip screen loads it.
 */
package com.drarorio.ridespot;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.drarorio.ridespot.view.DancixingchengView;
import com.drarorio.ridespot.view.LichengView;
import com.drarorio.ridespot.view.MainView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static com.drarorio.ridespot.WalletTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Trips: totals, the list of single trips with each trip's map, and the medals page. */
public class TripsTest extends AppTestBase {

    /**
     * Three points running north-east; the single-trip map must start its markers at the first and
     * end them at the last.
     */
    static final String TRAIL = "[{\"la\":\"39.9050\",\"lo\":\"116.3900\"},{\"la\":\"39.9100\",\"lo\":\"116.3950\"},"
            + "{\"la\":\"39.9150\",\"lo\":\"116.4000\"}]";

    @Test
    public void tripsListEveryTripPageAfterPageAndATapOpensIt() throws Exception {
        String tel = "13800000801";
        depositPaid(tel);
        // Eleven rides, i = 10 to 20, more than one page of ten, each of 60 * i seconds, 100 * i
        // metres and money 1, closing at 10:i.
        for (int i = 10; i <= 20; i++) {
            ride(tel, "2024-05-01 10:" + i + ":00", "" + (60 * i), "" + (100 * i), "1");
        }
        final LichengView trips = openTrips();
        // The distances add up to 100 * 165 = 16500 m, shown as 16.50 km.
        waitUntil(() -> text(trips, R.id.text_licheng_zlicheng).equals("16.50"));
        // 60 * 165 = 9900 s is 165 minutes, eleven rides at 1 each make 11, and the last figure is
        // 1.65.
        assertEquals("165 11 1.65", text(trips, R.id.text_licheng_zyongshi) + " "
                + text(trips, R.id.text_licheng_zxiaohao) + " " + text(trips, R.id.text_licheng_zjp));
        final ListView list = (ListView) trips.findViewById(R.id.list_licheng_danci);
        waitUntil(() -> list.getAdapter().getCount() == 11);
        // The pause and the at once satisfied wait let a late reply arrive before the count is
        // read again, so a page added twice would show as more than 11.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals(11, list.getAdapter().getCount());
        String rows = rows(trips, R.id.list_licheng_danci);
        // The newest ride comes first: i = 20 gives 2000 m as 2.00 km and 1200 s as 20 minutes;
        // the oldest, i = 10, ends the list.
        assertTrue(rows, rows.startsWith("2024-05-01 10:20:00\n￥1\n里程2.00公里\n用时20分钟\n")
                && rows.endsWith("2024-05-01 10:10:00\n￥1\n里程1.00公里\n用时10分钟\n"));

        // Row 1 is the second newest, the ride with i = 19: 1900 m, 1140 s, closing at 10:19.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("1900 1140 2024-05-01 10:19:00", prefs("danci").getString("distance", "") + " "
                + prefs("danci").getString("rideTime", "") + " " + prefs("danci").getString("closeTime", ""));
        assertTrue(follow(trips) instanceof DancixingchengView);
    }

    @Test
    public void aTripShowsItsFiguresAndItsTrailOnTheMap() throws Exception {
        String tel = "13800000802";
        depositPaid(tel);
        ride(tel, "2024-05-02 08:00:00", "125", "1500", "1.5");
        LichengView trips = openTrips();
        final ListView list = (ListView) trips.findViewById(R.id.list_licheng_danci);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final Activity trip = follow(trips);
        final AMap map = ((MapView) trip.findViewById(R.id.ma_dancixingcheng_jilu)).getMap();
        // Waits for both the trail line and the figures, which arrive separately.
        waitUntil(() -> map.getPolylines().size() == 1 && text(trip, R.id.text_licheng_jp).equals("0.15"));
        // 1500 m shows as 1.50, 125 s as 2 minutes, and money 1.5 as given.
        assertEquals("自行车编号：10000007 1.50 2 1.5", text(trip, R.id.text_dancixingcheng_bianhao) + " "
                + text(trip, R.id.text_licheng_licheng) + " " + text(trip, R.id.text_licheng_yongshi) + " "
                + text(trip, R.id.text_licheng_xiaohao));
        // Two markers, at the trail's first point and last point.
        assertEquals(2, map.getMarkers().size());
        assertEquals(39.9050, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(116.4000, map.getMarkers().get(1).getPosition().longitude, 1e-9);
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
    }

    @Test
    public void withoutTripsTheListSaysSo() throws Exception {
        loginAs("13800000803");
        final LichengView trips = openTrips();
        waitUntil(() -> text(trips, R.id.text_danci_wu).equals("还没有行程")
                && !text(trips, R.id.text_licheng_zlicheng).equals("0")); // the totals' reply is in
        assertEquals("0.00", text(trips, R.id.text_licheng_zlicheng));
        assertEquals(0, ((ListView) trips.findViewById(R.id.list_licheng_danci)).getAdapter().getCount());
    }

    @Test
    public void theMedalsTabShowsTheMedalsPage() throws Exception {
        loginAs("13800000804");
        final LichengView trips = openTrips();
        click(trips, R.id.text_licheng_xunzhang);
        ViewPager pager = (ViewPager) trips.findViewById(R.id.view_licheng_pager);
        // The medals tab moves the pager to its second page.
        assertEquals(1, pager.getCurrentItem());
    }

    /** Logs in and pays the deposit, so the server lets the user ride. */
    static void depositPaid(String tel) throws Exception {
        loginAs(tel);
        payDeposit(tel);
    }

    /** One ride on the server stand-in: open, openSuccess, then the settlement with its trail. */
    static void ride(String tel, String closetime, String rideTime, String distance, String money) throws Exception {
        String bike = "10000007";
        // Each call must answer "10000", the code the server uses for success; a failed step fails
        // the test here rather than later in the app.
        assertEquals("10000", post("ride", "open", tel(tel).put("bikeCode", bike).put("latitude", "39.905")
                .put("longitude", "116.39")).getString("errorCode"));
        assertEquals("10000", post("ride", "openSuccess", tel(tel).put("bikeCode", bike)).getString("errorCode"));
        // The trail is sent as a JSON array, not a string, together with the close time the app
        // later lists.
        assertEquals("10000", post("ride", "closeAndSettlement", tel(tel).put("bikeCode", bike).put("rideTime", rideTime)
                .put("distance", distance).put("money", money).put("latitude", "39.915").put("longitude", "116.4")
                .put("trail", new JSONArray(TRAIL)).put("closetime", closetime)).getString("errorCode"));
    }

    /** From the app's start: the home screen, its side menu, then 我的行程. */
    static LichengView openTrips() {
        prefs("xinxi").edit().putBoolean("well", true).commit();
        MainView home = (MainView) startApp();
        // The side menu is a popup window, so its item is found through the latest popup's content
        // view.
        click(home, R.id.img_base_left);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.liner_message_pop_xingcheng).performClick();
        return (LichengView) follow(home);
    }

    @Test
    public void aTripMapTakesInTheWholeTrail() throws Exception {
        String tel = "13800000805", bike = "10000007";
        depositPaid(tel);
        post("ride", "open", tel(tel).put("bikeCode", bike).put("latitude", "39.9").put("longitude", "116.4"));
        post("ride", "openSuccess", tel(tel).put("bikeCode", bike));
        post("ride", "closeAndSettlement", tel(tel).put("bikeCode", bike).put("rideTime", "600").put("distance", "4400")
                .put("money", "1").put("latitude", "39.9").put("longitude", "116.4").put("closetime", "2024-05-03 08:00:00")
                .put("trail", new JSONArray("[{la:'39.90',lo:'116.40'},{la:'39.92',lo:'116.42'},{la:'39.90',lo:'116.40'}]")));
        // The single-trip screen picks the trip by this stored close time.
        prefs("danci").edit().putString("closeTime", "2024-05-03 08:00:00").commit();
        AMap map = ((MapView) launch(DancixingchengView.class).findViewById(R.id.ma_dancixingcheng_jilu)).getMap();
        waitUntil(() -> map.getCameraTarget() != null);
        // The camera centres on the whole trail, midway between 39.90 and 39.92 and between 116.40
        // and 116.42; first and last points alone would leave it at 39.90, 116.40.
        assertEquals(39.91, map.getCameraTarget().latitude, 1e-9);
        assertEquals(116.41, map.getCameraTarget().longitude, 1e-9);
    }
}
