/*
 * Drives the Denglu view's login steps. phone checks the number with the model and tells the view
 * which result it got; phoneyan wraps the number as JSON and goes through fayan. fayan and deng
 * each send JSON to a model address through a new UrlPin, showing the view's dialog first and
 * calling diss in both callbacks. On failure both call onfile before diss.
 */
package com.drarorio.ridespot.present;

import android.util.Log;

import com.drarorio.ridespot.model.DengluModel;
import com.drarorio.ridespot.model.DengluModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Denglu;

import org.json.JSONException;
import org.json.JSONObject;

public class DengluPresentView implements DengluPresent {
    UrlPin urlPin;
   Denglu denglu;
    DengluModel dengluModel;

    public DengluPresentView(Denglu denglu) {
        this.denglu = denglu;
        dengluModel=new DengluModelView();
    }

    @Override
    public void phone(String telephone) {
        // A false result from the model's check calls yanzhengfaile, and no request is sent.
        if (dengluModel.phoneyan(telephone)){
            denglu.phoneyan();
        }else {
            denglu.yanzhengfaile();
        }
    }

    @Override
    public void phoneyan(String telephone) {
                try {
                    JSONObject js=new JSONObject();
                    // Produces a one-key object under telephone, which is the body fayan sends.
                    js.put("telephone",telephone);
                    fayan(js);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
    }

    @Override
    public void zhi() {

    }

    @Override
    public void wei() {

    }

    @Override
    public void fayan(JSONObject json) {
        denglu.show();
        urlPin=new UrlPin();
        String content=String.valueOf(json);
        Log.e("Denglu",content);
        urlPin.pinjie(dengluModel.fayan(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("Dengluok",string);
                // Only dismisses: the response is logged but not handed to the view, unlike in
                // deng.
                denglu.diss();
            }

            @Override
            public void onFiles() {
                Log.e("Tag","changshi3");
                denglu.onfile();
                denglu.diss();
            }
        });

    }

    @Override
    public void deng(JSONObject json) {
        denglu.show();
        urlPin=new UrlPin();
        String content=String.valueOf(json);
        urlPin.pinjie(dengluModel.deng(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("Dengluok",string);
                // The response reaches the view before diss, so deng runs while the dialog is
                // still shown.
                denglu.deng(string);
                denglu.diss();
            }

            @Override
            public void onFiles() {
                Log.e("Tag","changshi3");
                denglu.onfile();
                denglu.diss();
            }
        });
    }
}
