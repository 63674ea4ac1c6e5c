package com.drarorio.ridespot.present;

import android.util.Log;

import com.drarorio.ridespot.model.Qianming_nichengModel;
import com.drarorio.ridespot.model.Qianming_nichengModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Qianming_nicheng;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter that builds small JSON bodies for signature and nickname changes and posts them
 * through UrlPin.
 */
public class Qianming_nichengPresentView implements Qianming_nichengPresent {

    Qianming_nichengModel qianming_nichengModel;
    UrlPin urlPin;
    Qianming_nicheng qianming_nicheng;
    public Qianming_nichengPresentView(Qianming_nicheng qianming_nicheng) {
          this.qianming_nicheng=qianming_nicheng;
          qianming_nichengModel=new Qianming_nichengModelView();

    }

    /**
     * Builds {"telephone": telephone, "sign": qianming}. If put throws JSONException, the trace is
     * printed and no request is sent.
     */
    @Override
    public void setQianming(String telephone,String qianming) {
        try {
            JSONObject js=new JSONObject();
            // put with a null value removes the key, so a null number or qianming leaves that field
            // out of the body.
            js.put("telephone",telephone);
            js.put("sign",qianming);
            gaiqian(js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

   private void gaiqian(JSONObject js) {
        String content= String.valueOf(js);
        urlPin=new UrlPin();
        urlPin.pinjie(qianming_nichengModel.getQian(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("Tag",string);
                qianming_nicheng.qian(string);
            }

            @Override
            public void onFiles() {

            }
        });
    }

    /**
     * Builds {"telephone": telephone, "name": nicheng} in the same way as setQianming.
     */
    @Override
    public void setNicheng(String telephone,String nicheng) {
        try {
            JSONObject js=new JSONObject();
            js.put("telephone",telephone);
            js.put("name",nicheng);
           geini(js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void geini(JSONObject js){
        urlPin=new UrlPin();
        String content= String.valueOf(js);
        urlPin.pinjie(qianming_nichengModel.getNicheng(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("Tag",string);
                // A nickname reply goes to the same qian() handler as a signature reply. Failures
                // are not reported.
                qianming_nicheng.qian(string);
            }

            @Override
            public void onFiles() {

            }
        });

    }
}
