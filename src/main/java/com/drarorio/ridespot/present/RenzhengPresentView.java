/*
 * Presenter for the Renzheng view. upimg packs telephone, picture and zhengm into a JSON object
 * under the keys telephone, picture and type. The private up then sends it through a new UrlPin to
 * renzhengModel.getlianjie(). renzheng.onstart() is called before the request, and onfilestos()
 * runs on both outcomes ahead of show(string) or onfiles().
 */
package com.drarorio.ridespot.present;

import android.util.Log;

import com.drarorio.ridespot.activity.UITools;
import com.drarorio.ridespot.model.RenzhengModel;
import com.drarorio.ridespot.model.RenzhengModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Renzheng;

import org.json.JSONException;
import org.json.JSONObject;

public class RenzhengPresentView implements RenzhengPresent {
    RenzhengModel renzhengModel;
    UrlPin urlPin;
    UITools uiTools=new UITools();
    Renzheng renzheng;
    public RenzhengPresentView(Renzheng renzheng) {
        this.renzheng=renzheng;
        renzhengModel=new RenzhengModelView();
    }

    @Override
    public void upimg(String picture,String telephone,String zhengm) {
        // If a put throws JSONException, the trace is printed and up is never reached, so the view
        // gets neither onstart nor an outcome call.
        try {
           JSONObject js=new JSONObject();
           js.put("telephone",telephone);
           js.put("picture",picture);
           js.put("type",zhengm);
           up(js);
      } catch (JSONException e) {
          e.printStackTrace();
        }
    }

    private void up(JSONObject js){
        urlPin=new UrlPin();
        renzheng.onstart();
        String content= String.valueOf(js);
        urlPin.pinjie(renzhengModel.getlianjie(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                renzheng.onfilestos();
                Log.e("Dengluok",string);
                renzheng.show(string);
            }

            @Override
            public void onFiles() {
                renzheng.onfilestos();
                renzheng.onfiles();
            }
        });
    }
}
