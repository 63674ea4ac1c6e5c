/*
 * Sends a JSON payload through a new UrlPin to the DancixingchengModelView address and reports
 * back to the Dancixingcheng view. toshow runs before sending and todissa runs in both callbacks,
 * so the two always pair. Only success passes the logged response to onsuccess.
 */
package com.drarorio.ridespot.present;

import android.util.Log;

import com.drarorio.ridespot.model.DancixingchengModel;
import com.drarorio.ridespot.model.DancixingchengModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Dancixingcheng;

import org.json.JSONObject;

 public  class DancixingchengPresentView implements DancixingchengPresent {
    DancixingchengModel dancixingchengModel;
    UrlPin urlPin;
    Dancixingcheng dancixingcheng;

    public DancixingchengPresentView(Dancixingcheng dancixingcheng) {
        dancixingchengModel=new DancixingchengModelView();
        this.dancixingcheng=dancixingcheng;
    }

    @Override
    public void getqilu(JSONObject jsonObject) {
        urlPin=new UrlPin();
        dancixingcheng.toshow();
        String content=String.valueOf(jsonObject);
        urlPin.pinjie(dancixingchengModel.getjiekou(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("Tag ",string);
                // Dismiss first, then deliver, so onsuccess runs after todissa has already been
                // called.
                dancixingcheng.todissa();
                dancixingcheng.onsuccess(string);
            }

            @Override
            public void onFiles() {
                dancixingcheng.todissa();
            }
        });
    }
}
