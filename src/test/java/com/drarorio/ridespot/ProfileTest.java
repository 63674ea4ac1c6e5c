/*
 * Robolectric tests of the profile screen, each logging in with its own phone number and reaching
 * the screen through the home screen's side menu via openProfile. The avatar test answers the
 * camera and gallery requests itself with Shadows. It then polls both the app's stored state and
 * the server, where serverAvatarWidth reads the user's avatar URL through the automaticLogin call
 * and decodes the picture to get its width. The edit tests drive the nickname and signature
 * screens, which share one input id and one confirm button, and check the result on a freshly
 * launched profile and on the server. Logout is checked through the stored telephone and the next
 * started activity.
 */
package com.drarorio.ridespot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.drarorio.ridespot.view.DengluView;
import com.drarorio.ridespot.view.MainView;
import com.drarorio.ridespot.view.OnePeopleMessageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static com.drarorio.ridespot.HomeTest.avatarFile;
import static com.drarorio.ridespot.HomeTest.forResult;
import static com.drarorio.ridespot.HomeTest.image;
import static com.drarorio.ridespot.HomeTest.popup;
import static com.drarorio.ridespot.HomeTest.sideMenu;
import static com.drarorio.ridespot.HomeTest.width;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Profile screen: the stored profile, a new avatar from the camera or the gallery, nickname, signature, logout. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestBase {

    /**
     * Logs in before MainView starts, so the home screen and the profile opened from its side menu
     * both read this user; the cast holds only if that menu item starts OnePeopleMessageView.
     */
    static OnePeopleMessageView openProfile(String tel) {
        loginAs(tel);
        MainView main = launch(MainView.class);
        sideMenu(main, R.id.sim_message_pop_heard);
        return (OnePeopleMessageView) follow(main);
    }

    /** Width of the avatar the server serves for tel, or -1. */
    static int serverAvatarWidth(String tel) throws Exception {
        // The width is taken from the picture the server hands out, not from the app's view, so it
        // shows what was really uploaded.
        String url = post("user", "automaticLogin", tel(tel)).getString("avatar");
        // An empty URL means no avatar was stored yet; -1 lets callers poll with a plain
        // comparison.
        if (url.isEmpty()) {
            return -1;
        }
        // BitmapFactory.decodeStream returns null for bytes it cannot decode, which also maps to
        // -1 below.
        Bitmap b = BitmapFactory.decodeStream(new URL(url).openStream());
        return b == null ? -1 : b.getWidth();
    }

    @Test
    public void showsTheProfileAndTakesANewAvatarFromTheCameraOrTheGallery() throws Exception {
        String tel = "13900000301";
        OnePeopleMessageView p = openProfile(tel);
        // The three placeholder texts a new user's profile shows before a nickname, signature or
        // certification is set.
        assertEquals("未设置昵称", text(p, R.id.text_one_people_message_name1));
        assertEquals("还没有签名", text(p, R.id.text_one_people_message_qianming1));
        assertEquals("未认证", text(p, R.id.text_one_people_message_shiming));

        click(p, R.id.sim_one_people_heard);
        // The avatar button opens a popup; this item starts a camera request for a result, which
        // the test answers itself.
        popup().findViewById(R.id.text_newheard_pop_paizhao).performClick();
        ShadowActivity.IntentForResult camera = forResult(p);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Answers as the camera would, with a 60 x 40 thumbnail in the "data" extra; the width 60
        // is what the server and the reopened screen must show.
        Shadows.shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", image(60, 40, Color.BLUE)));
        // The upload finishes off the main thread, so the test polls until the server's picture is
        // 60 wide and the stored avatar field holds the expected value.
        waitUntil(() -> serverAvatarWidth(tel) == 60 && "asdsadsa".equals(prefs("xinxi").getString("avatar", "")));
        // The profile opened again reads the avatar from the file written above.
        OnePeopleMessageView again = launch(OnePeopleMessageView.class);
        assertEquals(60, width((ImageView) again.findViewById(R.id.sim_one_people_heard)));

        // Same button again, this time the gallery item, which asks for an ACTION_PICK result.
        click(p, R.id.sim_one_people_heard);
        popup().findViewById(R.id.text_newheard_pop_shouji).performClick();
        ShadowActivity.IntentForResult gallery = forResult(p);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Robolectric's MediaStore hands back a 100 x 100 picture for any picked Uri.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Shadows.shadowOf(p).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // Checked at once, before any waiting: the picked picture is shown when the answer
        // arrives, while the upload and the avatar file follow later.
        assertEquals(100, width((ImageView) p.findViewById(R.id.sim_one_people_heard)));
        // avatarFile is the file the reopened profile reads, so a width of 100 there means the
        // next launch shows the gallery picture.
        waitUntil(() -> serverAvatarWidth(tel) == 100 && width(avatarFile()) == 100);
    }

    @Test
    public void nicknameAndSignatureAreSavedThroughTheServer() throws Exception {
        String tel = "13900000302";
        OnePeopleMessageView p = openProfile(tel);
        // The nickname line opens an edit screen; the signature line below opens one with the same
        // input and confirm ids.
        click(p, R.id.line_one_people_message_nicheng);
        Activity edit = follow(p);
        type(edit, R.id.edit_qian_nicheng_shuru, "风一样");
        click(edit, R.id.text_base_right);
        // The edit screen closing is taken as the sign that the value was accepted; without the
        // wait the relaunch below could read the old values.
        waitUntil(edit::isFinishing);

        click(p, R.id.line_one_people_message_qianming);
        Activity sign = follow(p);
        type(sign, R.id.edit_qian_nicheng_shuru, "慢慢骑");
        click(sign, R.id.text_base_right);
        waitUntil(sign::isFinishing);

        // A fresh launch reads only what was stored, so the new values must have reached the saved
        // profile, not just the open screen's views.
        OnePeopleMessageView again = launch(OnePeopleMessageView.class);
        assertEquals("风一样", text(again, R.id.text_one_people_message_name1));
        assertEquals("慢慢骑", text(again, R.id.text_one_people_message_qianming1));
        // The same two values must also be in the server's record.
        JSONObject me = post("user", "automaticLogin", tel(tel));
        assertEquals("风一样", me.getString("name"));
        assertEquals("慢慢骑", me.getString("sign"));
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        OnePeopleMessageView p = openProfile("13900000303");
        click(p, R.id.line_one_people_message_nicheng);
        Activity edit = follow(p);
        // A single space is refused like an empty field, so the input is judged without its
        // whitespace.
        type(edit, R.id.edit_qian_nicheng_shuru, " ");
        click(edit, R.id.text_base_right);
        waitUntil(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal the edit screen stays open and the stored name keeps the placeholder a new
        // profile shows.
        assertFalse(edit.isFinishing());
        assertEquals("未设置昵称", prefs("xinxi").getString("name", ""));
    }

    @Test
    public void logoutForgetsTheUserAndOpensLogin() {
        OnePeopleMessageView p = openProfile("13900000304");
        click(p, R.id.btn_one_people_message_tuichu);
        // Logout empties the stored telephone rather than leaving the old user in place.
        assertEquals("", prefs("xinxi").getString("telephone", ""));
        // The next started activity must be the login screen, and the profile finishes so it is
        // not left behind it.
        assertEquals(DengluView.class.getName(), next(p).getComponent().getClassName());
        assertTrue(p.isFinishing());
    }
}
