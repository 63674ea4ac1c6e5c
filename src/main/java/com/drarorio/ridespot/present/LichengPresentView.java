/*
 * Presenter for the Licheng view. upjie serialises the JSON and hands it to UrlPin.pinjie with
 * lichengModel.jiekou() as the address. It calls licheng.show() before the request and
 * licheng.diss() on either outcome, ahead of onsucc or onfile.
 */
package com.drarorio.ridespot.present;

import com.drarorio.ridespot.model.LichengModel;
import com.drarorio.ridespot.model.LichengModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Licheng;

import org.json.JSONObject;

public class LichengPresentView implements LichengPresent {
    LichengModel lichengModel;
    UrlPin urlPin;
    Licheng licheng;
    public LichengPresentView(Licheng licheng) {
        this.licheng=licheng;
        lichengModel=new LichengModelView();
    }

    @Override
    public void upjie(JSONObject json) {
        // show comes before the request, so it has already run when either callback calls diss.
        licheng.show();
         urlPin=new UrlPin();
        String content= String.valueOf(json);
        urlPin.pinjie(lichengModel.jiekou(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                licheng.diss();
                licheng.onsucc(string);
            }

            @Override
            public void onFiles() {
               licheng.diss();
               licheng.onfile();
            }
        });
    }
}
