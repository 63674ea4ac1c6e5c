package com.drarorio.ridespot;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import com.drarorio.ridespot.view.DengluView;
import com.drarorio.ridespot.view.WellComeView;

import rideserver.RideServer;

import static org.junit.Assert.fail;

/**
 * Shared ground for the app's tests: the server stand-in on 127.0.0.1, and the host's part
 * (looper, started intents) that Android would play.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static RideServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = RideServer.start(0);
        }
        // Each Robolectric sandbox (e.g. another graphics mode) has its own server; point the app at this one.
        System.setProperty("ridespot.server", "http://127.0.0.1:" + server.port() + "/newride/ride?");
    }

    /** Runs the main looper until the condition holds; the app's requests answer on worker threads. */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return start(cls, null).get();
    }

    /** The activities this test has started. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void forgetStarted() {
        started.clear();
    }

    /**
     * Starts the activity as Android would: a singleTask activity that is already open gets the
     * intent through onNewIntent instead of a second instance.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0);
            for (ActivityController<?> open : started) {
                if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && open.get().getClass() == cls
                        && !open.get().isDestroyed()) {
                    return ((ActivityController<T>) open).newIntent(intent);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c;
    }

    /** Waits for the next Intent the activity starts, without starting it: the test plays the system there. */
    protected static Intent next(final Activity from) {
        final Intent[] i = new Intent[1];
        waitUntil(() -> (i[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null);
        return i[0];
    }

    /** Waits for the next Intent the activity starts, and starts that activity as Android would. */
    protected static Activity follow(final Activity from) {
        Intent next = next(from);
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the login screen with the code the server made for the telephone. */
    protected static void loginAs(String tel) {
        DengluView a = launch(DengluView.class);
        type(a, R.id.edit_denglu_shoujihao, tel);
        click(a, R.id.line_denglu_get);
        waitUntil(() -> server.code(tel) != null);
        type(a, R.id.edit_denglu_yanzhengma, server.code(tel));
        click(a, R.id.btn_denglu_denglu);
        waitUntil(a::isFinishing);
        endCountdown(a);
    }

    /**
     * Ends the login screen's 60 s countdown thread, which would otherwise tick into later tests'
     * main looper (a stale label update there can break the next test's setup): -1 stops its loop
     * and its handler then changes nothing.
     */
    protected static void endCountdown(DengluView a) {
        try {
            Field time = DengluView.class.getDeclaredField("time");
            time.setAccessible(true);
            time.setInt(a, -1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Launches WellComeView, answers its permission request as the system does, and follows it to the next screen. */
    protected static Activity startApp() {
        WellComeView well = launch(WellComeView.class);
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(well).getLastRequestedPermission();
        Shadows.shadowOf(well).getNextStartedActivity(); // the system's permission dialog, answered below
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        well.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return follow(well);
    }

    /** Sends one command straight to the server stand-in, as another client of it would, and returns its reply. */
    protected static JSONObject post(String svc, String cmd, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ridespot.server")
                + "svc=" + svc + "&cmd=" + cmd).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        return new JSONObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** A request body that starts with the telephone. */
    protected static JSONObject tel(String tel) throws Exception {
        return new JSONObject().put("telephone", tel);
    }

    /** Pays tel's deposit: a WeChat order on the server, marked paid by the test (the stand-in never pays). */
    protected static void payDeposit(String tel) throws Exception {
        String no = post("wallet", "createOrder", tel(tel).put("money", "29800").put("type", "1").put("mode", "2"))
                .getString("tradeNo");
        server.orders.get(no).paid = true;
        post("wallet", "orderResult", new JSONObject().put("orderNum", no));
    }

    protected static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** All text on shown views below root that lie on the screen, one line each. */
    protected static String visibleText(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
