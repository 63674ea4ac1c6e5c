/*
 * Robolectric tests of the settings screen, opened from the home screen's side menu through
 * openSettings. They check the about page's version text, that each of three agreement items loads
 * its own page in a WebView, and that a file put into the cache directory is counted when the
 * settings screen opens.
 */
package com.drarorio.ridespot;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarorio.ridespot.view.MainView;
import com.drarorio.ridespot.view.ShezhiView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

import static com.drarorio.ridespot.HomeTest.sideMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings: about, the three agreement pages, the cache size. */
public class SettingsTest extends AppTestBase {

    static ShezhiView openSettings() {
        MainView main = launch(MainView.class);
        sideMenu(main, R.id.liner_message_pop_shezhi);
        return (ShezhiView) follow(main);
    }

    @Test
    public void aboutShowsTheVersion() {
        ShezhiView s = openSettings();
        click(s, R.id.line_shezhi_guanyu);
        Activity about = follow(s);
        // The version text includes the label and two spaces, so the whole string must match.
        assertEquals("当前版本:  1.0", ((TextView) about.findViewById(R.id.text_guanyuwomen_banben)).getText().toString());
    }

    @Test
    public void eachAgreementOpensItsPage() {
        ShezhiView s = openSettings();
        // The items and pages arrays are read in parallel: each item must load the page at the
        // same index.
        int[] items = {R.id.line_shezhi_yonghu, R.id.line_shezhi_chongzhix, R.id.line_shezhi_shoufeishuo};
        String[] pages = {"ServiceAgreement.jsp", "ChargeAgreement.jsp", "ChargeStandard.jsp"};
        for (int i = 0; i < items.length; i++) {
            click(s, items[i]);
            Activity page = follow(s);
            WebView web = (WebView) page.findViewById(R.id.web_xieyi_web);
            // The URL is read from the WebView's shadow, so no page is really fetched.
            assertEquals("https://www.service.example:8443/newride/" + pages[i], Shadows.shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void theCacheSizeIsCounted() throws Exception {
        FileOutputStream out = new FileOutputStream(new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "pic"));
        // 3072 bytes of cache are 3072 / 1024 = 3.0 KB.
        out.write(new byte[3072]);
        out.close();
        openSettings();
        boolean counted = false;
        // The size is only written to the log under the tag "Tag", so the test searches those
        // entries for the expected text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tag")) {
            counted |= item.msg.equals("3.0KB");
        }
        assertTrue(counted);
    }
}
