/*
 * Robolectric tests of the map, the QR scanner, unlocking, riding, locking with settlement, and
 * the report screens, driven from the app's start as a user would. Positions come from the system
 * LocationManager, set by at; move also advances the main looper by the map's 10 s location
 * interval, so each move yields one new fix. The scanner is fed a synthetic NV21 preview frame
 * carrying a real QR code, and results pass between activities through answer or scanned. Ride
 * progress is read back from the app's preferences (trail in "jilu", distance in "jiesuan", unlock
 * state in "kaissuo", pending lock in "guansuo") and from the server's own calls.
 */
package com.drarorio.ridespot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.drarorio.ridespot.activity.zxing.MipcaActivityCapture;
import com.drarorio.ridespot.activity.zxing.camera.CameraManager;
import com.drarorio.ridespot.present.DituPresentView;
import com.drarorio.ridespot.present.MapsPresentView;
import com.drarorio.ridespot.view.CheliangguzhangView;
import com.drarorio.ridespot.view.DengluView;
import com.drarorio.ridespot.view.DituView;
import com.drarorio.ridespot.view.GuansuoView;
import com.drarorio.ridespot.view.JubaoweitingView;
import com.drarorio.ridespot.view.KaibuliaosuoView;
import com.drarorio.ridespot.view.MainView;
import com.drarorio.ridespot.view.Maps;
import com.drarorio.ridespot.view.QixingFinishView;
import com.drarorio.ridespot.view.RenzhengView;
import com.drarorio.ridespot.view.ShimingRenzhengView;
import com.drarorio.ridespot.view.ShoudongsaomaView;
import com.drarorio.ridespot.view.SousuoView;
import com.drarorio.ridespot.view.Xieyi;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The map and ride screen, the scanner, unlock, riding, lock and settlement, and the reports. */
public class RideTest extends AppTestBase {
    /**
     * Scanned codes are this prefix followed by the bike number, as in QR + "10000002".
     */
    static final String QR = "http://www.bike-vendor.example/";

    /** A user the server lets ride (real name, certification, deposit), logged in on the app. */
    static void rider(String tel) throws Exception {
        // Runs the server's whole sign-up chain in order: a code is requested, then used to log
        // in, then real name, certification and deposit; only after that does the app log in.
        post("user", "getVerification", tel(tel));
        post("user", "login", tel(tel).put("verification", server.code(tel)));
        post("user", "realNameCheck", tel(tel).put("realName", "张三").put("idCardNo", "11010519491231002X"));
        post("user", "identity", tel(tel).put("picture", "card").put("type", "2"));
        payDeposit(tel);
        loginAs(tel);
    }

    /** The system's last known position, as the AMap stand-in reads it. */
    static void at(double la, double lo) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(la);
        l.setLongitude(lo);
        // Enabling the GPS provider is needed too, or a client asking for that provider gets no
        // position even with a last known location set.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Moves there and lets the map's 10 s location interval pass. */
    static void move(double la, double lo) {
        at(la, lo);
        // Idling the looper for 10 s runs the delayed location request once, so each move adds
        // exactly one fix.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    /** The app's start, past the guide (WellComeView grants its permissions, location among them). */
    static MainView home() {
        // Setting "well" skips the guide, so startApp lands on MainView and the cast holds.
        prefs("xinxi").edit().putBoolean("well", true).commit();
        return (MainView) startApp();
    }

    /** From the app's start: the home screen's 启程 opens the map, which shows the bikes near it. */
    static ActivityController<DituView> map() {
        MainView home = home();
        click(home, R.id.in_main_qicheng);
        // The map is started with the intent the home button produced, so it receives whatever
        // extras the home screen put in.
        ActivityController<DituView> c = start(DituView.class, next(home));
        TextView julilong = (TextView) c.get().findViewById(R.id.text_ditu_julilong);
        // The nearest-bike text only contains 公里 once the server's bikes have arrived, so the map
        // is ready for marker and distance checks.
        waitUntil(() -> julilong.getText().toString().contains("公里"));
        return c;
    }

    static AMap aMap(Activity ditu) {
        return ((MapView) ditu.findViewById(R.id.map_ditu_map)).getMap();
    }

    static Camera camera() {
        // Reads the private "camera" field of the CameraManager singleton, so it is null until a
        // scanner has opened the camera.
        return ReflectionHelpers.getField(CameraManager.get(), "camera");
    }

    /** A camera preview frame (NV21) showing a QR code of the text on a light background. */
    static byte[] frame(String text, int w, int h) throws Exception {
        // The QR code's side is h - 80, leaving a 40-row margin above and below; for a 640 x 480
        // preview the code is 400 modules square.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, h - 80, h - 80);
        // NV21 is a full luma plane of w * h bytes followed by interleaved chroma at quarter
        // resolution, so 640 x 480 needs 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // Luma 200 is the light background; chroma 128 is neutral, so the picture has no colour.
        Arrays.fill(nv21, 0, w * h, (byte) 200);
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    // Dark modules get luma 16; rows start 40 down and columns are shifted to
                    // centre the code, for 640 wide by (640 - 400) / 2 = 120.
                    nv21[(y + 40) * w + x + (w - qr.getWidth()) / 2] = 16;
                }
            }
        }
        return nv21;
    }

    /** The scanner `from` opened: its surface comes up, the camera shows the QR code, and it answers. */
    static MipcaActivityCapture scan(Activity from, String text) throws Exception {
        ActivityController<MipcaActivityCapture> c = start(MipcaActivityCapture.class, next(from));
        SurfaceView view = (SurfaceView) c.get().findViewById(R.id.surface_capture_yulan);
        SurfaceHolder holder = view.getHolder();
        // Robolectric never creates a real surface, so the callbacks are called by hand; that is
        // what opens the camera in the scanner.
        for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        // The frame must match the preview size the scanner set on the camera, or the decoder
        // would read the bytes with the wrong stride.
        Camera.Size size = camera().getParameters().getPreviewSize();
        shadowOf(camera()).invokePreviewCallback(frame(text, size.width, size.height));
        // The scanner finishes once it decoded the frame; the pause then takes it out of the
        // foreground as leaving the screen would.
        waitUntil(c.get()::isFinishing);
        c.pause();
        return c.get();
    }

    /** Hands the finished activity's result to the one that started it for result. */
    static void answer(Activity to, Activity from) {
        // The finished activity's own intent is the one the requester started, so it is the key
        // receiveResult needs to match the pending request.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The ride button, and the scanner's answer with the text. */
    static void scanned(Activity ditu, String text) {
        click(ditu, R.id.img_ditu_qizou);
        // Answers the request the ride button started with RESULT_OK and a "result" extra,
        // skipping the camera.
        shadowOf(ditu).receiveResult(shadowOf(ditu).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result", text));
    }

    /** From the app's start: map, ride button, the bike's QR code scanned, unlocked. */
    static ActivityController<DituView> unlocked(String bike) throws Exception {
        ActivityController<DituView> c = map();
        click(c.get(), R.id.img_ditu_qizou);
        answer(c.get(), scan(c.get(), QR + bike));
        // The riding panel shows only after the unlock went through, so callers can rely on the
        // ride having started.
        waitUntil(() -> c.get().findViewById(R.id.line_ditu_qixing).isShown());
        return c;
    }

    static JSONArray jilu() throws Exception {
        // Throws a JSONException when no trail is stored, since the default empty string is not
        // JSON.
        return new JSONArray(prefs("xinxi").getString("jilu", ""));
    }

    static double distance() {
        // Throws a NumberFormatException when no distance is stored, since the default is empty.
        return Double.parseDouble(prefs("jiesuan").getString("distance", ""));
    }

    static JSONArray trips(String tel) throws Exception {
        // Only the first page of ten trips; the newest comes first, as the tests read index 0.
        return post("ride", "getOneTrip", tel(tel).put("page", "0").put("pageSize", "10")).getJSONArray("record");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void mapShowsPositionBikesDestinationAndChargeStandard() throws Exception {
        at(39.9000, 116.4000);
        ActivityController<DituView> c = map();
        DituView ditu = c.get();
        assertEquals(39.9, aMap(ditu).getCameraTarget().latitude, 1e-9);
        // Positions are compared as "latitude,longitude" strings in sets, so order and duplicates
        // do not matter, only that each bike has a marker and no marker is extra.
        Set<String> bikes = new HashSet<String>(), markers = new HashSet<String>();
        JSONArray near = post("ride", "getPosition", tel("").put("latitude", "39.9").put("longitude", "116.4")).getJSONArray("bikes");
        for (int i = 0; i < near.length(); i++) {
            bikes.add(near.getJSONObject(i).getDouble("latitude") + "," + near.getJSONObject(i).getDouble("longitude"));
        }
        for (Marker m : aMap(ditu).getMarkers()) {
            markers.add(m.getPosition().latitude + "," + m.getPosition().longitude);
        }
        assertEquals(bikes, markers);
        // The server gives the distance in metres; 400 m, for example, reads as 0.40 公里.
        assertEquals(String.format("离你最近的车有 %.2f 公里", near.getJSONObject(0).getInt("distance") / 1000.0),
                ((TextView) ditu.findViewById(R.id.text_ditu_julilong)).getText().toString());

        click(ditu, R.id.img_base_right);
        SousuoView sousuo = (SousuoView) follow(ditu);
        ListView list = (ListView) sousuo.findViewById(R.id.list_sousuo_list);
        // Within the city of the fix: 北京大学 and 清华大学, not Shanghai's.
        type(sousuo, R.id.edit_sousuo_sou, "大学");
        waitUntil(() -> list.getAdapter().getCount() == 2);
        type(sousuo, R.id.edit_sousuo_sou, "天安门");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(sousuo.isFinishing());
        // Cycling the lifecycle lets DituView pick up the destination chosen in the search screen
        // when it comes back.
        c.pause().stop().restart().resume();
        // 天安门广场 (39.903182, 116.397755) is 0.40 km from the position.
        assertTrue(ditu.findViewById(R.id.line_ditu_mudidi).isShown());
        assertEquals("目的地距您 0.40 公里", ((TextView) ditu.findViewById(R.id.text_ditu_mudidi)).getText().toString());

        at(39.9100, 116.4100);
        // After a new fix, the locate button must move the camera to it, from 39.90 to 39.91.
        click(ditu, R.id.img_ditu_dingwei);
        assertEquals(39.91, aMap(ditu).getCameraTarget().latitude, 1e-9);

        click(ditu, R.id.btn_ditu_biaozhun);
        assertEquals(Xieyi.class.getName(), shadowOf(ditu).getNextStartedActivity().getComponent().getClassName());
        // The charge-standard button stores which page the agreement screen should load before
        // starting it.
        assertEquals("shoufei", prefs("help").getString("type", ""));
    }

    @Test
    public void scannerReadsTheQrCodeFromCameraFramesOrTakesTheCodeTyped() throws Exception {
        rider("13700000701");
        at(39.9000, 116.4000);
        DituView ditu = map().get();
        click(ditu, R.id.img_ditu_qizou);
        MipcaActivityCapture capture = scan(ditu, QR + "10000001");
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals(QR + "10000001", shadowOf(capture).getResultIntent().getExtras().getString("result"));

        click(ditu, R.id.img_ditu_qizou);
        ActivityController<MipcaActivityCapture> c = start(MipcaActivityCapture.class, next(ditu));
        // The manual-entry link opens ShoudongsaomaView; pausing the scanner matches it going to
        // the background.
        click(c.get(), R.id.text_capture_shoudong);
        c.pause();
        ShoudongsaomaView manual = (ShoudongsaomaView) follow(c.get());
        click(manual, R.id.line_shoudongsaoma_shoudiantong);
        // The torch item switches the flash on the scanner's camera, which is still open behind
        // the manual screen.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
        ViewGroup keys = (ViewGroup) manual.findViewById(R.id.key_shoudong_jianpan);
        for (char d : "10000006".toCharArray()) {
            // Maps a digit to its key on a three-column pad with 1 to 9 in rows and 0 in the
            // middle of the fourth: '1' is row 0 column 0, '6' is row 1 column 2, '0' is 10, so
            // row 3 column 1.
            int p = d == '0' ? 10 : d - '1';
            ((ViewGroup) keys.getChildAt(p / 3)).getChildAt(p % 3).performClick();
        }
        // Eight digits finish the manual screen by themselves, with no confirm key pressed.
        assertTrue(manual.isFinishing());
        answer(c.get(), manual);
        // The scanner passes the typed code on as its own result and finishes.
        assertTrue(c.get().isFinishing());
        assertEquals("10000006", shadowOf(c.get()).getResultIntent().getExtras().getString("result"));
    }

    @Test
    public void rideButtonSendsToLoginThenRealNameThenCertification() {
        DituView ditu = launch(DituView.class);
        // Starts with no login and every check failing, so each press of the ride button stops at
        // the first unmet condition.
        prefs("xinxi").edit().putString("isRealName", "0").putString("isStudent", "0").putString("isTeacher", "0").commit();
        String[][] steps = {{"telephone", "13700000702", DengluView.class.getName()},
                {"isRealName", "1", ShimingRenzhengView.class.getName()},
                {"isTeacher", "1", RenzhengView.class.getName()}};
        for (String[] step : steps) {
            click(ditu, R.id.img_ditu_qizou);
            assertEquals(step[2], shadowOf(ditu).getNextStartedActivity().getComponent().getClassName());
            // After each redirect the matching preference is set, so the next press moves one step
            // on: login, then real name, then certification.
            prefs("xinxi").edit().putString(step[0], step[1]).commit();
        }
        click(ditu, R.id.img_ditu_qizou);
        // With isTeacher set, certification passes even though isStudent is still "0".
        assertEquals(MipcaActivityCapture.class.getName(), shadowOf(ditu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unlockStartsTheRide() throws Exception {
        rider("13700000703");
        at(39.9000, 116.4000);
        unlocked("10000002");
        assertEquals("1", post("ride", "getUserState", tel("13700000703")).getString("state"));
        assertTrue(prefs("kaissuo").getBoolean("kaisuo", false));
        assertEquals("10000002", prefs("xinxi").getString("bikeCode", ""));
        assertTrue(prefs("xinxi").getLong("time1", 0) > 0);
        // The trail starts with one point, the position at unlock, and the distance is still 0.
        assertEquals("[{\"la\":\"39.9\",\"lo\":\"116.4\"}]", jilu().toString());
        assertEquals(0, distance(), 0);
    }

    @Test
    public void refusedOpenShowsTheServersMessage() throws Exception {
        rider("13700000704");
        at(39.9000, 116.4000);
        DituView ditu = map().get();
        // A code the server does not know; the open is refused and its message is shown.
        scanned(ditu, "99999999");
        waitUntil(() -> "车辆不存在".equals(toast()));
        // Nothing about an unlock is stored on a refusal.
        assertTrue(prefs("kaissuo").getAll().isEmpty());
    }

    @Test
    public void fixesExtendTheTrailAndARestartReturnsToTheMap() throws Exception {
        rider("13700000706");
        at(39.9000, 116.4000);
        ActivityController<DituView> c = unlocked("10000004");
        move(39.9010, 116.4000);
        move(39.9010, 116.4013);
        // One point at unlock plus one per move gives 3.
        assertEquals(3, jilu().length());
        assertEquals("{\"la\":\"39.901\",\"lo\":\"116.4013\"}", jilu().getJSONObject(2).toString());
        // 111.2 m north, then 111.0 m east.
        assertEquals(222.2, distance(), 0.5);

        // Destroying the map and starting the app again checks that the ride survives losing the
        // screen.
        c.pause().stop().destroy();
        MainView home = home();
        DituView ditu = (DituView) follow(home);
        // The server's ride state starts the map again: the one map screen takes it.
        assertSame(ditu, follow(home));
        assertTrue(ditu.findViewById(R.id.line_ditu_qixing).isShown());
        assertTrue(((TextView) ditu.findViewById(R.id.text_ditu_timelong)).getText().toString().contains("10000004"));
        move(39.9020, 116.4013);
        // Two more points: the fix taken when the map comes back, at the last position, and the
        // one after the move.
        assertEquals(5, jilu().length());
        // The returning fix repeats the last point and adds nothing, so only 111.2 m north adds to
        // 222.2.
        assertEquals(333.4, distance(), 0.5);
    }

    /** Unlocked, a ride of over a second with one fix 222 m on, then 结束骑行 111 m further: the lock closes. */
    static DituView closed(String bike) throws Exception {
        DituView ditu = unlocked(bike).get();
        // Sleeping past one second makes the ride time at least 1, which the settlement test
        // checks.
        Thread.sleep(1100);
        move(39.9020, 116.4000);
        // Sets the lock position without idling the looper, so it does not enter the trail and is
        // reached only by the lock step.
        at(39.9030, 116.4000);
        click(ditu, R.id.btn_ditu_guansuo);
        waitUntil(ditu::isFinishing);
        return ditu;
    }

    @Test
    public void lockingSettlesTheRideOnceAndOffersTheFaultReport() throws Exception {
        String tel = "13700000707";
        rider(tel);
        at(39.9000, 116.4000);
        GuansuoView guansuo = (GuansuoView) follow(closed("10000005"));
        // Settled: the ride is over on the phone too, and nothing is kept to send again.
        waitUntil(() -> !prefs("jiesuan").getBoolean("up", true) && prefs("kaissuo").getAll().isEmpty()
                && prefs("guansuo").getAll().isEmpty());
        JSONObject trip = trips(tel).getJSONObject(0);
        assertEquals("10000005", trip.getString("bikeCode"));
        // 222.4 m of trail, plus 111.2 m from its last point to the lock.
        assertEquals("333", trip.getString("distance"));
        assertEquals("30", trip.getString("money"));
        assertTrue(Integer.parseInt(trip.getString("rideTime")) >= 1);
        // The server's trail has 2 points, the start and the moved fix; the lock position is not
        // part of it.
        assertEquals(2, post("ride", "rideTrail", tel(tel).put("closeTime", trip.getString("closeTime")))
                .getJSONArray("trail").length());
        assertEquals("0", post("ride", "getUserState", tel(tel)).getString("state"));

        click(guansuo, R.id.text_guansuo_ok);
        QixingFinishView finish = (QixingFinishView) follow(guansuo);
        click(finish, R.id.text_base_right);
        assertEquals(CheliangguzhangView.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedSettlementIsSentAgainByTheHomeScreen() throws Exception {
        // The server address is saved here so it can be restored after being pointed elsewhere.
        String tel = "13700000708", serverUrl = System.getProperty("ridespot.server");
        rider(tel);
        at(39.9000, 116.4000);
        DituView ditu = closed("10000006");
        // GuansuoView's upload finds no server.
        System.setProperty("ridespot.server", "http://127.0.0.1:1/newride/ride?");
        try {
            follow(ditu);
        } finally {
            // Restored in finally, so other tests still reach the server even if following fails.
            System.setProperty("ridespot.server", serverUrl);
        }
        // The failed upload leaves the lock time stored in "guansuo" for a later retry.
        waitUntil(() -> !prefs("guansuo").getString("closetime", "").isEmpty());
        // The pause gives the failed request time to end; the server still reports the ride as
        // running.
        Thread.sleep(500);
        assertEquals("1", post("ride", "getUserState", tel(tel)).getString("state"));
        home();
        // Starting the app again sends the kept settlement, after which "guansuo" is cleared.
        waitUntil(() -> prefs("guansuo").getAll().isEmpty());
        assertEquals("10000006", trips(tel).getJSONObject(0).getString("bikeCode"));
        assertEquals("0", post("ride", "getUserState", tel(tel)).getString("state"));
    }

    @Test
    public void reportsAreSentFromTheMapScreen() throws Exception {
        rider("13700000709");
        at(39.9000, 116.4000);
        DituView ditu = map().get();
        // Per row: the map button that opens the report, the line that opens the scanner for the
        // bike code, and the submit button.
        int[][] reports = {{R.id.text_ditu_kaibuliaosuo, R.id.line_kaibuliaosuo_bianhao, R.id.btn_kaibuliaosuo_up},
                {R.id.text_ditu_jubaoweiting, R.id.line_jubaoweiting_bianhao, R.id.btn_jubaoweiting_up},
                {R.id.text_ditu_cheliangguzhang, R.id.line_cg_bianhao, R.id.btn_cg_up}};
        Class<?>[] screens = {KaibuliaosuoView.class, JubaoweitingView.class, CheliangguzhangView.class};
        for (int i = 0; i < reports.length; i++) {
            click(ditu, reports[i][0]);
            Activity report = follow(ditu);
            assertEquals(screens[i], report.getClass());
            // Each report screen locates itself first; submitting before that fix could fail for
            // want of a position.
            waitUntil(() -> "定位成功".equals(toast()));
            click(report, reports[i][1]);
            answer(report, scan(report, "1000000" + (i + 1)));
            click(report, reports[i][2]);
            waitUntil(() -> "成功上传消息".equals(toast()));
            // Without the reset the next report's wait would match the previous report's toasts at
            // once.
            ShadowToast.reset();
        }
        // No bike code scanned or typed: the fault report is not sent.
        click(ditu, R.id.text_ditu_cheliangguzhang);
        Activity report = follow(ditu);
        waitUntil(() -> "定位成功".equals(toast()));
        click(report, R.id.btn_cg_up);
        // Without a bike code the refusal comes at once, so no wait is needed.
        assertEquals("请输入车辆编号以及相关描述", toast());
    }

    @Test
    public void leftScreensStopLocating() {
        // No position is known, so no fix comes; the screen is left all the same.
        for (Class<? extends Activity> cls : Arrays.asList(KaibuliaosuoView.class, JubaoweitingView.class,
                CheliangguzhangView.class)) {
            // Each screen goes through its whole lifecycle to destroyed, with no fix ever
            // arriving.
            Activity report = start(cls, null).pause().stop().destroy().get();
            Object client = ReflectionHelpers.getField(report, "mLocationClient");
            assertEquals(false, ReflectionHelpers.getField(client, "running"));
        }
        Object maps = ReflectionHelpers.getField(start(DituView.class, null).pause().stop().destroy().get(), "mapsPresent");
        // The map screen's location client is kept in its mapsPresent object, so two field reads
        // are needed.
        assertEquals(false, ReflectionHelpers.getField(ReflectionHelpers.getField(maps, "mLocationClient"), "running"));
    }

    @Test
    public void aSearchThatFailsKeepsTheList() {
        SousuoView sousuo = launch(SousuoView.class);
        ListView list = (ListView) sousuo.findViewById(R.id.list_sousuo_list);
        type(sousuo, R.id.edit_sousuo_sou, "天安门");
        waitUntil(() -> list.getAdapter().getCount() == 1);
        sousuo.onPoiSearched(null, 1804); // AMap's code for no network, with no result
        // A failed search must leave the previous result in the list, not empty it.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aSecondPositioningCallStopsTheFirstClient() {
        at(39.9000, 116.4000);
        int[] fixes = {0};
        MapsPresentView p = new MapsPresentView(new Maps() {
            public void dingwei(LatLng latLng) {
            }

            public void gethere(LatLng latLng) {
                // Counts fixes; the other callback is not used here.
                fixes[0]++;
            }
        }, RuntimeEnvironment.getApplication());
        p.dingwei(false, false);
        p.dingwei(false, false);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // One client: a fix now and one 10 s on.
        assertEquals(2, fixes[0]);
    }

    @Test
    public void positioningKeepsTheOwnPosition() {
        at(39.9000, 116.4000);
        // Works without a view, so only its own position is checked.
        DituPresentView p = new DituPresentView(null);
        p.dingwei(RuntimeEnvironment.getApplication(), true);
        ShadowLooper.idleMainLooper();
        assertEquals(39.9, p.getziji().latitude, 1e-9);
    }
}
