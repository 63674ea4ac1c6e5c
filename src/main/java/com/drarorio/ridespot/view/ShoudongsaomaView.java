/*
 * Manual unlock screen: the user types a number on a custom keypad into a PayEditText. Once that
 * field reports the input finished, the text is returned to the caller as the "result" extra with
 * RESULT_OK and the screen closes. A separate row toggles the camera light through the
 * CameraManager singleton.
 */
package com.drarorio.ridespot.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.activity.Keyboard;
import com.drarorio.ridespot.activity.PayEditText;
import com.drarorio.ridespot.activity.zxing.camera.CameraManager;

public class ShoudongsaomaView extends BaseActivity implements Shoudongsaoma {
    /**
     * Twelve keys in keypad order, at positions 0 to 11: digits 1-9 at 0-8, blank at 9, 0 at 10
     * and blank at 11. initEvent relies on these positions.
     */
    private static final String[] KEY = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};
    Keyboard key_shoudong_jianpan;
    PayEditText pay_edit_bianhao;
    /**
     * Local record of the light state, starting off; it is never read back from CameraManager.
     */
    private boolean openLight = false;
    @Override
    protected void init() {
        setTitleAndContentLayoutId("手动开锁",R.layout.activity_shoudongsaoma_view);
        pay_edit_bianhao=(PayEditText) findViewById(R.id.pay_edit_bianhao);
        key_shoudong_jianpan=(Keyboard) findViewById(R.id.key_shoudong_jianpan);
        setSubView();
        initEvent();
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.line_shoudongsaoma_shoudiantong:
                if (openLight){
                    openLight=false;
                    CameraManager.get().offLight();
                    Log.e("Tag","open");
                }else{
                    openLight=true;
                    CameraManager.get().openLight();

                }
                break;
        }
    }
    private void initEvent() {
        key_shoudong_jianpan.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Positions below 11 other than 9 append their label, so position 10 appends "0".
                // Position 11 calls remove, and the blank key at 9 does nothing.
                if (position<11&&position != 9) {
                    pay_edit_bianhao.add(value);
                } else if (position == 11) {
                    pay_edit_bianhao.remove();
                }
            }
        });
        pay_edit_bianhao.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                Intent resultIntent = new Intent();
                Bundle bundle = new Bundle();
                // The entered number is stored under "result" in the extras of the result intent.
                bundle.putString("result", password);
                resultIntent.putExtras(bundle);
                setResult(RESULT_OK, resultIntent);
                finish();

            }
        });
    }

    private void setSubView() {
        key_shoudong_jianpan.setKeyboardKeys(KEY);
    }
}
