/*
 * Tests DengluView. Typing a number and tapping get asks the server for a code and starts a
 * countdown shown in the get label; typing the code and tapping login stores the profile in
 * "xinxi", downloads the avatar and finishes the screen. label reads that text, server.code shows
 * the code the server issued, and tests that leave a countdown running call endCountdown. The last
 * test calls UrlPin directly to see which callback a failed connection reaches.
 */
package com.drarorio.ridespot;

import android.graphics.Color;
import android.widget.TextView;

import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.DengluView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.drarorio.ridespot.HomeTest.avatarFile;
import static com.drarorio.ridespot.HomeTest.image;
import static com.drarorio.ridespot.HomeTest.png;
import static com.drarorio.ridespot.HomeTest.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Login screen: code request with its countdown, login with the code, and the refusals. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginTest extends AppTestBase {

    static String label(DengluView a) {
        return ((TextView) a.findViewById(R.id.text_denglu_get)).getText().toString();
    }

    @Test
    public void loginWithTheCodeStoresTheProfileDownloadsTheAvatarAndReturns() throws Exception {
        String tel = "13900000201";
        loginAs(tel);
        post("user", "modifyAvatar", tel(tel).put("avatar", Base64.getEncoder().encodeToString(png(image(6, 4, Color.BLUE)))));
        // Clearing the preferences and deleting the avatar after the setup login means everything
        // checked below comes from this screen's own login.
        prefs("xinxi").edit().clear().commit();
        File f = avatarFile();
        f.delete();

        DengluView a = launch(DengluView.class);
        type(a, R.id.edit_denglu_shoujihao, tel);
        click(a, R.id.line_denglu_get);
        // The label shows 60 as soon as the tap happens, before the request finishes.
        assertEquals("60", label(a));
        waitUntil(() -> server.code(tel) != null);
        String code = server.code(tel);
        // A second tap during the countdown must not issue a new code: the label moves on to 59
        // and the server still holds the first code.
        click(a, R.id.line_denglu_get);
        waitUntil(() -> label(a).equals("59"));
        assertEquals(code, server.code(tel));

        type(a, R.id.edit_denglu_yanzhengma, code);
        click(a, R.id.btn_denglu_denglu);
        waitUntil(a::isFinishing);
        assertEquals(tel, prefs("xinxi").getString("telephone", ""));
        // A profile that was never edited stores the app's placeholder name and sign.
        assertEquals("未设置昵称", prefs("xinxi").getString("name", ""));
        assertEquals("还没有签名", prefs("xinxi").getString("sign", ""));
        assertEquals(6, prefs("xinxi").getString("InvitationCode", "").length());
        assertTrue(prefs("xinxi").getBoolean("studentCheck", false));
        waitUntil(() -> width(f) == 6);
        endCountdown(a);
    }

    @Test
    public void theCountdownEndsAndTheCodeCanBeAskedForAgain() throws Exception {
        DengluView a = launch(DengluView.class);
        type(a, R.id.edit_denglu_shoujihao, "13900000202");
        click(a, R.id.line_denglu_get);
        waitUntil(() -> label(a).equals("59"));
        // Plays the 58 seconds that pass: the countdown goes on from 1.
        Field time = DengluView.class.getDeclaredField("time");
        time.setAccessible(true);
        // The field is private, so reflection sets it; from 1, the next tick ends the countdown
        // and the label goes back to its request text.
        time.setInt(a, 1);
        waitUntil(() -> label(a).equals("获取验证码"));
    }

    @Test
    public void aBadNumberGetsTheAppsMessageAndNoCode() {
        DengluView a = launch(DengluView.class);
        // The number is refused on the device: the toast appears at once, the label keeps its
        // request text, and the server never issues a code.
        type(a, R.id.edit_denglu_shoujihao, "12345678901");
        click(a, R.id.line_denglu_get);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", label(a));
        assertNull(server.code("12345678901"));
    }

    @Test
    public void aCodeThatIsNotSixDigitsGetsTheAppsMessage() {
        DengluView a = launch(DengluView.class);
        type(a, R.id.edit_denglu_shoujihao, "13900000203");
        // Five digits fail the app's own six-digit check, so the screen stays open and nothing
        // reaches the server.
        type(a, R.id.edit_denglu_yanzhengma, "12345");
        click(a, R.id.btn_denglu_denglu);
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        String tel = "13900000204";
        DengluView a = launch(DengluView.class);
        type(a, R.id.edit_denglu_shoujihao, tel);
        click(a, R.id.line_denglu_get);
        waitUntil(() -> server.code(tel) != null);
        // Whichever of "000000" and "111111" differs from the issued code is typed, so the entry
        // is wrong whatever code the server chose.
        type(a, R.id.edit_denglu_yanzhengma, server.code(tel).equals("000000") ? "111111" : "000000");
        click(a, R.id.btn_denglu_denglu);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // A refused login must store no telephone.
        assertEquals("", prefs("xinxi").getString("telephone", ""));
        endCountdown(a);
    }

    @Test
    public void aRequestThatFindsNoServerOnlyFails() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        // Port 1 on the local machine is used so that the connection fails.
        new UrlPin().pinjie("http://127.0.0.1:1/newride/ride?svc=user&cmd=login", "", new UrlPin.onSucesful() {
            public void onSucesful(String string) {
                calls.add("onSucesful");
            }

            public void onFiles() {
                calls.add("onFiles");
            }
        });
        // After the first callback, the sleep leaves time for a second one; the list must then
        // hold exactly one onFiles and no onSucesful.
        waitUntil(() -> !calls.isEmpty());
        Thread.sleep(300);
        assertEquals(Arrays.asList("onFiles"), calls);
    }
}
