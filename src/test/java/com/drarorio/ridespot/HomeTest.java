/*
 * Tests MainView and supplies helpers the other test classes import statically. image, png and the
 * two width overloads build and measure bitmaps; forResult and popup reach the activity started
 * for result and the popup window Robolectric recorded; sideMenu opens the side menu; riding puts
 * a user mid-ride on the server. Tests first set server state (versions, profile fields, an open
 * lock) or seed the "kaissuo" and "guansuo" preferences, then launch MainView and poll with
 * waitUntil for what it does in the background. Tests that change server version fields or leave a
 * ride open undo that in finally blocks.
 */
package com.drarorio.ridespot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorio.ridespot.view.DengluView;
import com.drarorio.ridespot.view.DituView;
import com.drarorio.ridespot.view.HuodongView;
import com.drarorio.ridespot.view.LichengView;
import com.drarorio.ridespot.view.MainView;
import com.drarorio.ridespot.view.OnePeopleMessageView;
import com.drarorio.ridespot.view.QianbaoView;
import com.drarorio.ridespot.view.ShezhiView;
import com.drarorio.ridespot.view.YaoqiangmaView;
import com.drarorio.ridespot.view.ZhinanView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Home screen: version check, automatic login, ride state, pending-ride upload, side menu, events. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTestBase {

    /** The avatar file; its folder is made as WellComeView makes it. */
    static File avatarFile() {
        // mkdirs creates the folder when it is absent and leaves it as it is otherwise; callers
        // delete the file before launch, so a decoded width of the expected size proves a new
        // download.
        File dir = new File(Environment.getExternalStorageDirectory() + "/Download/com.drarorio/file");
        dir.mkdirs();
        return new File(dir, "ridecar_heard.png");
    }

    static Bitmap image(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    static byte[] png(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static int width(File f) throws Exception {
        // A missing file is read as zero bytes, which decodes to null, so a missing, empty or
        // undecodable file all give -1 and waitUntil keeps polling.
        byte[] bytes = f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
        Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return b == null ? -1 : b.getWidth();
    }

    static int width(ImageView v) {
        // -1 means no drawable; the cast assumes that any drawable set is a BitmapDrawable.
        return v.getDrawable() == null ? -1 : ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth();
    }

    /** The activity started for a result (camera, gallery), taken off both of Robolectric's records. */
    static ShadowActivity.IntentForResult forResult(Activity a) {
        // Robolectric records an activity started for result in both queues; draining the plain
        // one too keeps a later next or getNextStartedActivity from returning this camera or
        // gallery intent.
        ShadowActivity.IntentForResult r = Shadows.shadowOf(a).getNextStartedActivityForResult();
        Shadows.shadowOf(a).getNextStartedActivity();
        return r;
    }

    static View popup() {
        // Only the most recent popup is reachable, so the caller must open it just before;
        // asserting isShowing fails early if the tap opened nothing.
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    /** Opens the side menu with the left title image and taps one of its entries. */
    static void sideMenu(MainView main, int entry) {
        click(main, R.id.img_base_left);
        popup().findViewById(entry).performClick();
    }

    /** Makes tel a rider of bikeCode: the deposit is paid (the test plays WeChat's part) and the lock opened. */
    static void riding(String tel, String bikeCode) throws Exception {
        loginAs(tel);
        // The deposit is paid before the lock is opened, and the assert stops the helper unless
        // openSuccess answers with errorCode "10000".
        payDeposit(tel);
        post("ride", "open", tel(tel).put("bikeCode", bikeCode));
        assertEquals("10000", post("ride", "openSuccess", tel(tel).put("bikeCode", bikeCode)).getString("errorCode"));
    }

    static Dialog updateDialog() {
        // The version check answers in the background, so this polls until a dialog is both
        // created and showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionOffersAnOptionalUpdate() {
        // Raising latestVersion above the default offers an update; the finally restores the
        // default so later tests see no dialog.
        server.latestVersion = "V1.1";
        try {
            launch(MainView.class);
            Dialog d = updateDialog();
            assertEquals(View.VISIBLE, d.findViewById(R.id.btn_popgengxin_xiaci).getVisibility());
            assertEquals(View.GONE, d.findViewById(R.id.text_popgengxin_qiangzhi).getVisibility());
            d.findViewById(R.id.btn_popgengxin_xiaci).performClick();
            assertTrue(!d.isShowing());
        } finally {
            server.latestVersion = "V1.0";
        }
    }

    @Test
    public void aForcedUpdateOffersOnlyTheUpdate() {
        server.latestVersion = "V1.1";
        // Setting forcedBelow to the latest version makes the update forced: the later button is
        // hidden, the forced note is shown, and the update button starts an ACTION_VIEW intent.
        server.forcedBelow = "V1.1";
        try {
            MainView main = launch(MainView.class);
            Dialog d = updateDialog();
            assertEquals(View.GONE, d.findViewById(R.id.btn_popgengxin_xiaci).getVisibility());
            assertEquals(View.VISIBLE, d.findViewById(R.id.text_popgengxin_qiangzhi).getVisibility());
            d.findViewById(R.id.btn_popgengxin_gengxin).performClick();
            assertEquals(Intent.ACTION_VIEW, next(main).getAction());
        } finally {
            server.latestVersion = "V1.0";
            server.forcedBelow = "V1.0";
        }
    }

    @Test
    public void automaticLoginRefreshesTheProfileAndTheSideMenuShowsIt() throws Exception {
        String tel = "13900000101";
        loginAs(tel);
        // The profile is changed on the server after login, so only the automatic login at launch
        // can bring these values into the preferences.
        post("user", "modifyName", tel(tel).put("name", "小骑"));
        post("user", "modifySign", tel(tel).put("sign", "天天骑车"));
        post("user", "modifyAvatar", tel(tel).put("avatar", Base64.getEncoder().encodeToString(png(image(7, 5, Color.RED)))));
        File f = avatarFile();
        // Deleting the avatar makes width(f) == 7 below prove a fresh download of the 7×5 image.
        f.delete();

        MainView main = launch(MainView.class);
        waitUntil(() -> "小骑".equals(prefs("xinxi").getString("name", "")) && width(f) == 7);
        assertEquals("天天骑车", prefs("xinxi").getString("sign", ""));

        // The side menu must show the refreshed name, the sign and the downloaded avatar.
        click(main, R.id.img_base_left);
        View menu = popup();
        assertEquals("小骑", ((TextView) menu.findViewById(R.id.text_message_pop_name)).getText().toString());
        assertEquals("天天骑车", ((TextView) menu.findViewById(R.id.text_message_pop_qianming)).getText().toString());
        assertEquals(7, width((ImageView) menu.findViewById(R.id.sim_message_pop_heard)));
    }

    @Test
    public void withNobodyRidingTheStoredRideFlagsAreCleared() {
        // Stale ride flags are seeded with nobody logged in; launching the home screen must empty
        // both preference files.
        prefs("kaissuo").edit().putBoolean("kaisuo", true).commit();
        prefs("guansuo").edit().putString("bikeCode", "10000001").commit();
        launch(MainView.class);
        waitUntil(() -> prefs("kaissuo").getAll().isEmpty() && prefs("guansuo").getAll().isEmpty());
    }

    @Test
    public void aRideInProgressOpensTheMap() throws Exception {
        String tel = "13900000102";
        riding(tel, "10000007");
        try {
            MainView main = launch(MainView.class);
            assertEquals(DituView.class.getName(), next(main).getComponent().getClassName());
        } finally {
            // Settling the ride in finally keeps this number from being left mid-ride whether or
            // not the assert passes.
            post("ride", "closeAndSettlement", tel(tel).put("rideTime", "60").put("distance", "0").put("money", "0")
                    .put("closetime", "2024-05-01 09:00:00"));
        }
    }

    @Test
    public void aPendingRideIsUploadedAndForgotten() throws Exception {
        String tel = "13900000103";
        riding(tel, "10000008");
        // Seeds "guansuo" with a finished ride that was not yet uploaded; the launch must send it
        // and then clear the file.
        prefs("guansuo").edit().putString("telephone", tel).putString("bikeCode", "10000008")
                .putString("trail", "[{\"la\":\"39.926\",\"lo\":\"116.430\"},{\"la\":\"39.931\",\"lo\":\"116.436\"}]")
                .putString("rideTime", "600").putString("money", "1").putString("distance", "1500")
                .putString("latitude", "39.931").putString("longitude", "116.436")
                .putString("closetime", "2024-05-01 10:00:00").commit();

        launch(MainView.class);
        waitUntil(() -> prefs("guansuo").getAll().isEmpty());
        // The trip is looked up by its close time; the distance stored as 1500 comes back as
        // "1.50", and both trail points arrive.
        JSONObject trip = post("ride", "rideTrail", tel(tel).put("closeTime", "2024-05-01 10:00:00"));
        assertEquals("10000008", trip.getString("bikeCode"));
        assertEquals("1.50", trip.getString("distance"));
        assertEquals(2, trip.getJSONArray("trail").length());
    }

    @Test
    public void sideMenuEntriesOpenTheirScreens() {
        loginAs("13900000104");
        MainView main = launch(MainView.class);
        int[] entries = {R.id.sim_message_pop_heard, R.id.liner_message_pop_qianbao, R.id.liner_message_pop_xingcheng,
                R.id.liner_message_pop_yaoqingma, R.id.liner_message_pop_zhinan, R.id.liner_message_pop_shezhi};
        Class<?>[] screens = {OnePeopleMessageView.class, QianbaoView.class, LichengView.class,
                YaoqiangmaView.class, ZhinanView.class, ShezhiView.class};
        // entries and screens are parallel arrays: entry i must open screens[i], and each next()
        // takes off the intent the tap just started, so one MainView serves every entry.
        for (int i = 0; i < entries.length; i++) {
            sideMenu(main, entries[i]);
            assertEquals(screens[i].getName(), next(main).getComponent().getClassName());
        }
    }

    @Test
    public void withNobodyLoggedInProfileWalletAndTripsLeadToLogin() {
        MainView main = launch(MainView.class);
        // With nobody logged in, these three entries must open the login screen instead of their
        // own screens.
        for (int entry : new int[]{R.id.sim_message_pop_heard, R.id.liner_message_pop_qianbao, R.id.liner_message_pop_xingcheng}) {
            sideMenu(main, entry);
            assertEquals(DengluView.class.getName(), next(main).getComponent().getClassName());
        }
    }

    @Test
    public void theRightTitleImageOpensTheEventsScreen() {
        MainView main = launch(MainView.class);
        click(main, R.id.img_base_right);
        Activity events = follow(main);
        assertTrue(events instanceof HuodongView);
        assertEquals("活动", ((TextView) events.findViewById(R.id.text_base_title)).getText().toString());
        // On the events screen the left title image acts as back and finishes the activity.
        click(events, R.id.img_base_left);
        assertTrue(events.isFinishing());
    }

    @Test
    public void anAvatarThatIsNoImageLeavesTheAppRunning() throws Exception {
        String tel = "13900000105";
        loginAs(tel);
        // Keeping only the first 16 bytes of a valid PNG gives data that does not decode as an
        // image.
        byte[] cut = Arrays.copyOf(png(image(7, 5, Color.RED)), 16);
        post("user", "modifyAvatar", tel(tel).put("avatar", Base64.getEncoder().encodeToString(cut)));
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        // The download runs on its own thread, so a crash there goes to the default handler
        // instead of failing the test; recording it lets the test assert that none happened.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            // The download thread is read from MainView's thread111 field and waited on until it
            // has ended.
            Thread download = ReflectionHelpers.getField(launch(MainView.class), "thread111");
            waitUntil(() -> download.getState() == Thread.State.TERMINATED);
        } finally {
            // The earlier handler is put back even if waiting fails.
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
        assertNull(crash[0]);
    }
}
