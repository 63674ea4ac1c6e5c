/*
 * Drives the certification flow in Robolectric, from the profile screen through real-name entry
 * and picture upload to the deposit screen. fromProfile logs a number in and follows the profile
 * screen's certification entry. certification first has the server record a real-name check, so
 * that same entry leads straight to the certification screen. takePicture answers the camera
 * request with a chosen bitmap. Each test checks the next activity, the "xinxi" preferences,
 * toasts and the server's automaticLogin reply, so it covers both what the app stored and what the
 * server recorded.
 */
package com.drarorio.ridespot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.drarorio.ridespot.view.OnePeopleMessageView;
import com.drarorio.ridespot.view.RenzhengOkView;
import com.drarorio.ridespot.view.RenzhengView;
import com.drarorio.ridespot.view.ShimingRenzhengView;
import com.drarorio.ridespot.view.YajinView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.drarorio.ridespot.HomeTest.forResult;
import static com.drarorio.ridespot.HomeTest.image;
import static com.drarorio.ridespot.HomeTest.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Real-name check, then the civil-servant (QR picture) or student (photo) certification, on to the deposit. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationTest extends AppTestBase {

    /**
     * Renders text as a QR code pixel by pixel, black where the ZXing matrix bit is set and white
     * elsewhere, so the picture handed to the app carries a real code to read.
     */
    static Bitmap qr(String text) throws Exception {
        // Asking for 200×200 makes the matrix the same size as the bitmap, so each (x, y) below
        // indexes both.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    /** Taps the certification state on the profile screen and follows to the screen it opens. */
    static Activity fromProfile(String tel) {
        loginAs(tel);
        OnePeopleMessageView p = launch(OnePeopleMessageView.class);
        // Which screen this tap opens depends on the user's state: a fresh number gets the
        // real-name screen, and one already checked gets the certification screen, as the tests
        // below rely on.
        click(p, R.id.text_one_people_message_shiming);
        return follow(p);
    }

    /** A user whose real name the server has already checked, on the certification screen. */
    static RenzhengView certification(String tel) throws Exception {
        loginAs(tel);
        // The check is posted straight to the server, and fromProfile logs in again after it, so
        // the profile it opens already carries the checked state.
        post("user", "realNameCheck", tel(tel).put("realName", "李四").put("idCardNo", "110105199003071239"));
        return (RenzhengView) fromProfile(tel);
    }

    /** Plays the camera: the picture comes back as the thumbnail in the "data" extra. */
    static void takePicture(Activity a, Bitmap picture) {
        // Order matters: the image opens the popup, the camera entry starts an activity for
        // result, and only then can forResult find the intent to answer.
        click(a, R.id.sim_renzheng_tupian);
        popup().findViewById(R.id.text_newheard_pop_paizhao).performClick();
        Shadows.shadowOf(a).receiveResult(forResult(a).intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
    }

    @Test
    public void realNameThenCivilServantQrLeadsToTheDepositScreen() throws Exception {
        String tel = "13900000401";
        Activity shiming = fromProfile(tel);
        assertTrue(shiming instanceof ShimingRenzhengView);
        type(shiming, R.id.edits_shiming_renzheng_name, "张三");
        type(shiming, R.id.edits_shiming_renzheng_shenfenzheng, "110105199003071239");
        click(shiming, R.id.btn_shiming_renzheng_renzheng);
        Activity renzheng = follow(shiming);
        assertTrue(renzheng instanceof RenzhengView);
        // A successful real-name check is stored as the string "1".
        assertEquals("1", prefs("xinxi").getString("isRealName", ""));

        takePicture(renzheng, qr("GWY-110105-0001"));
        click(renzheng, R.id.btn_renzheng_queren);
        Activity ok = follow(renzheng);
        assertTrue(ok instanceof RenzhengOkView);
        // The QR picture certifies the user as a teacher, which is checked both in the preferences
        // and in the server's own record.
        assertEquals("1", prefs("xinxi").getString("isTeacher", ""));
        assertEquals("1", post("user", "automaticLogin", tel(tel)).getString("isTeacher"));

        click(ok, R.id.btn_renzheng_ok_ok);
        // The confirmation button starts the deposit screen and finishes itself, so going back
        // does not return to it.
        assertEquals(YajinView.class.getName(), next(ok).getComponent().getClassName());
        assertTrue(ok.isFinishing());
    }

    @Test
    public void studentCertificationUploadsThePickedPhoto() throws Exception {
        String tel = "13900000402";
        RenzhengView renzheng = certification(tel);
        // The student option with the gallery entry instead of the camera; that result carries a
        // content URI in the intent data rather than a bitmap extra.
        click(renzheng, R.id.line_renzheng_xuesheng);
        click(renzheng, R.id.sim_renzheng_tupian);
        popup().findViewById(R.id.text_newheard_pop_shouji).performClick();
        Shadows.shadowOf(renzheng).receiveResult(forResult(renzheng).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));

        click(renzheng, R.id.btn_renzheng_queren);
        assertTrue(follow(renzheng) instanceof RenzhengOkView);
        assertEquals("1", prefs("xinxi").getString("isStudent", ""));
        assertEquals("1", post("user", "automaticLogin", tel(tel)).getString("isStudent"));
    }

    @Test
    public void anInvalidIdNumberSendsNothing() throws Exception {
        String tel = "13900000403";
        Activity shiming = fromProfile(tel);
        type(shiming, R.id.edits_shiming_renzheng_name, "张三");
        type(shiming, R.id.edits_shiming_renzheng_shenfenzheng, "110105199003071238");
        click(shiming, R.id.btn_shiming_renzheng_renzheng);
        // The sleep gives any background request time to finish, and idling the main looper runs
        // whatever it posted, so a send that did happen would show before the asserts.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(Shadows.shadowOf(shiming).getNextStartedActivity());
        assertEquals("0", post("user", "automaticLogin", tel(tel)).getString("isRealName"));

        // A valid number edited to month 13, with the right check digit.
        type(shiming, R.id.edits_shiming_renzheng_shenfenzheng, "110105199003071239");
        type(shiming, R.id.edits_shiming_renzheng_shenfenzheng, "110105199013071232");
        click(shiming, R.id.btn_shiming_renzheng_renzheng);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("0", post("user", "automaticLogin", tel(tel)).getString("isRealName"));
    }

    @Test
    public void noPictureOrOneWithoutAQrCodeIsNotSent() throws Exception {
        String tel = "13900000404";
        RenzhengView renzheng = certification(tel);
        click(renzheng, R.id.sim_renzheng_tupian);
        popup().findViewById(R.id.text_newheard_pop_paizhao).performClick();
        // A cancelled camera result leaves no picture, so confirming stops at the upload prompt.
        Shadows.shadowOf(renzheng).receiveResult(forResult(renzheng).intent, Activity.RESULT_CANCELED, null);
        click(renzheng, R.id.btn_renzheng_queren);
        assertEquals("请上传认证图片", ShadowToast.getTextOfLatestToast());

        // A plain white picture is an image but holds no QR code, so it gets a different toast and
        // the server's isTeacher stays "0".
        takePicture(renzheng, image(200, 200, Color.WHITE));
        click(renzheng, R.id.btn_renzheng_queren);
        assertEquals("请上传正确的二维码图片", ShadowToast.getTextOfLatestToast());
        assertEquals("0", post("user", "automaticLogin", tel(tel)).getString("isTeacher"));
    }
}
