/*
 * Presenter for the Jubaoweiting view. upweiting turns the JSON into text and passes it to
 * UrlPin.pinjie with the address from jubaoweitingModel.getjiekou(). The callback sends the reply
 * string to onsucessss, or reports a failure through onfilesss.
 */
package com.drarorio.ridespot.present;

import com.drarorio.ridespot.model.JubaoweitingModel;
import com.drarorio.ridespot.model.JubaoweitingModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Jubaoweiting;

import org.json.JSONObject;

public class JubaoweitingPresentView implements JubaoweitingPresent {
    JubaoweitingModel jubaoweitingModel;
    UrlPin urlPin;
    Jubaoweiting jubaoweiting;
    public JubaoweitingPresentView(Jubaoweiting jubaoweiting) {
      this.jubaoweiting=jubaoweiting;
        jubaoweitingModel=new JubaoweitingModelView();
    }

    @Override
    public void upweiting(JSONObject json) {
         // showdias runs before the request. Both callback paths call diassshow first and only
         // then deliver the outcome, so whichever path fires, showdias is matched by one
         // diassshow.
         jubaoweiting.showdias();
        urlPin=new UrlPin();
        // For a null json, String.valueOf gives the text "null" instead of throwing, so a null
        // argument still reaches pinjie.
        String content= String.valueOf(json);
        urlPin.pinjie(jubaoweitingModel.getjiekou(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                jubaoweiting.diassshow();
                jubaoweiting.onsucessss(string);
            }

            @Override
            public void onFiles() {
              jubaoweiting.diassshow();
              jubaoweiting.onfilesss();
            }
        });
    }
}
