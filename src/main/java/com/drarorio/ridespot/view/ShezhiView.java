/*
 * Settings screen where each row click opens another activity. For the three agreement rows, a
 * "type" value is first written to the "help" preferences and Xieyi is then opened. These three
 * Xieyi launches differ only in the stored value ("zuping", "chongzhi" or "shoufei"), so it must
 * be written before startActivity.
 */
package com.drarorio.ridespot.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.activity.CleanMessageUtil;

public class ShezhiView extends BaseActivity implements Shezhi {
    SharedPreferences sp;
    CleanMessageUtil clean;
    @Override
    protected void init() {
        setTitleAndContentLayoutId("设置",R.layout.activity_shezhi_view);
        // This "help" file is separate from the "xinxi" preferences that the verification screens
        // use.
        sp=getSharedPreferences("help",MODE_PRIVATE);
        clean=new CleanMessageUtil();
        try {
            // Logs the total cache size reported by CleanMessageUtil; any exception is printed and
            // the screen still opens.
            Log.e("Tag",clean.getTotalCacheSize(ShezhiView.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.line_shezhi_qing:
                try {
                    clean.getTotalCacheSize(ShezhiView.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.line_shezhi_guanyu:
                Intent guan=new Intent(ShezhiView.this,GuanyuwomenView.class);
                startActivity(guan);
                break;
            case R.id.line_shezhi_yonghu:
                // commit writes synchronously, so the value is already stored when Xieyi starts.
                sp.edit().putString("type","zuping").commit();
                Intent tw2=new Intent(ShezhiView.this,Xieyi.class);
                startActivity(tw2);
                break;
            case R.id.line_shezhi_chongzhix:
                sp.edit().putString("type","chongzhi").commit();
                Intent tw=new Intent(ShezhiView.this,Xieyi.class);
                startActivity(tw);
                break;
            case R.id.line_shezhi_shoufeishuo:
                sp.edit().putString("type","shoufei").commit();
                Intent tw23=new Intent(ShezhiView.this,Xieyi.class);
                startActivity(tw23);
                break;
        }
    }
    @Override
    protected void imgClick() {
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
