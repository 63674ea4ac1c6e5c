/*
 * Tests invitation codes. openFromSideMenu launches MainView and follows the side menu's
 * invitation-code entry to the entry screen, and each test logs in its own number first. A code is
 * taken from one user's stored profile and entered by another, and outcomes are read from toasts
 * and from the server's automaticLogin reply.
 */
package com.drarorio.ridespot;

import android.widget.TextView;

import com.drarorio.ridespot.view.MainView;
import com.drarorio.ridespot.view.YaoqiangmaView;
import com.drarorio.ridespot.view.YaoqingView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.drarorio.ridespot.HomeTest.sideMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Invitation code entry (from the side menu) and the user's own code. */
public class InvitationTest extends AppTestBase {

    static YaoqiangmaView openFromSideMenu() {
        MainView main = launch(MainView.class);
        sideMenu(main, R.id.liner_message_pop_yaoqingma);
        return (YaoqiangmaView) follow(main);
    }

    @Test
    public void aFriendsCodeShowsInTheSlotsAndIsAccepted() throws Exception {
        loginAs("13900000501");
        // The first login stores that user's own code in the preferences; logging in the second
        // number then enters it as a friend's code.
        String friendsCode = prefs("xinxi").getString("InvitationCode", "");
        loginAs("13900000502");
        YaoqiangmaView y = openFromSideMenu();
        type(y, R.id.edit_yaoqingma_shuru, friendsCode);
        int[] slots = {R.id.text_yaoqingma_1, R.id.text_yaoqingma_2, R.id.text_yaoqingma_3, R.id.text_yaoqingma_4,
                R.id.text_yaoqingma_5, R.id.text_yaoqingma_6, R.id.text_yaoqingma_7, R.id.text_yaoqingma_8,
                R.id.text_yaoqingma_9, R.id.text_yaoqingma_10, R.id.text_yaoqingma_11};
        StringBuilder shown = new StringBuilder();
        for (int slot : slots) {
            shown.append(((TextView) y.findViewById(slot)).getText()).append('|');
        }
        // Each typed character fills one of the 11 slots in order, and the rest stay empty: a
        // six-character code gives six "c|" pieces from the regex, and the five empty slots add
        // "|||||".
        assertEquals(friendsCode.replaceAll("(.)", "$1|") + "|||||", shown.toString());

        click(y, R.id.btn_yaoqingma_ok);
        // The server's answer arrives in the background, so the test polls for the success toast
        // before checking the server flag.
        waitUntil(() -> "邀请码验证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", post("user", "automaticLogin", tel("13900000502")).getString("isInvitation"));
    }

    @Test
    public void anUnknownCodeGetsTheServersRefusal() {
        loginAs("13900000503");
        YaoqiangmaView y = openFromSideMenu();
        type(y, R.id.edit_yaoqingma_shuru, "NOSUCHCODE");
        click(y, R.id.btn_yaoqingma_ok);
        // An unknown code reaches the server, which refuses it, and the refusal appears as a
        // toast.
        waitUntil(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyFieldSendsNothing() throws Exception {
        loginAs("13900000504");
        YaoqiangmaView y = openFromSideMenu();
        click(y, R.id.btn_yaoqingma_ok);
        // With nothing typed, the click must send nothing; the sleep and looper idle give a
        // wrongly sent request time to produce a toast.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInvitePageShowsTheUsersOwnCode() {
        loginAs("13900000505");
        MainView main = launch(MainView.class);
        sideMenu(main, R.id.liner_message_pop_yaoqing);
        YaoqingView y = (YaoqingView) follow(main);
        String own = prefs("xinxi").getString("InvitationCode", "");
        // The user's own code is six characters long and is shown unchanged on the invite page.
        assertEquals(6, own.length());
        assertEquals(own, ((TextView) y.findViewById(R.id.text_yaoqing_yaoqingma)).getText().toString());
    }
}
