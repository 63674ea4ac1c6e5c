/*
 * Shows the app's versionName on an "about" screen; the left title-bar action closes it.
 */
package com.drarorio.ridespot.view;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.TextView;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;

public class GuanyuwomenView extends BaseActivity implements Guanyuwomen {
    TextView text_guanyuwomen_banben;

    @Override
    protected void init() {
        setTitleAndContentLayoutId("关于我们", R.layout.activity_guanyuwomen_view);
        text_guanyuwomen_banben = (TextView) findViewById(R.id.text_guanyuwomen_banben);
        PackageManager manager;
        PackageInfo info = null;
        manager = getApplicationContext().getPackageManager();
        try {
            // Looks up this app's own package; if that throws NameNotFoundException, the version
            // label keeps its layout text.
            info = manager.getPackageInfo(this.getPackageName(), 0);
            String version = null;
            version = info.versionName;
            Log.e("Tag", "" + version);
            text_guanyuwomen_banben.setText("当前版本:  " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void imgClick() {
        // Sets the left title-bar image; leftC below finishes the screen.
        setfImgLeft(R.mipmap.fanhui);
    }

    @Override
    protected void leftC() {
        finish();
    }

    @Override
    protected void rightC() {

    }
}
