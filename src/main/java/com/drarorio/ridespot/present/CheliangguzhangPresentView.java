/*
 * Sends a JSON payload through UrlPin to the address from CheliangguzhangModelView and reports the
 * outcome to the Cheliangguzhang view. The view's dialog is shown before sending and dismissed in
 * both callbacks. Only success passes the response on.
 */
package com.drarorio.ridespot.present;

import com.drarorio.ridespot.model.CheliangguzhangModel;
import com.drarorio.ridespot.model.CheliangguzhangModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Cheliangguzhang;

import org.json.JSONObject;

public class CheliangguzhangPresentView implements CheliangguzhangPresent {
    CheliangguzhangModel cheliangguzhangModel;
    UrlPin urlPin;
     Cheliangguzhang cheliangguzhang;

    public CheliangguzhangPresentView(Cheliangguzhang cheliangguzhang) {
        this.cheliangguzhang=cheliangguzhang;
        cheliangguzhangModel=new CheliangguzhangModelView();
    }

    @Override
    public void upshuju(JSONObject jsonObject) {
        cheliangguzhang.diashows();
        urlPin=new UrlPin();
        // String.valueOf turns a null jsonObject into the text "null" rather than throwing.
        String content=String.valueOf(jsonObject);
        urlPin.pinjie(cheliangguzhangModel.getjiekou(), content, new UrlPin.onSucesful() {
                    @Override
                    public void onSucesful(String string) {
                        // Dismiss before handing over the response, so onsuccessful runs after the
                        // dialog is closed.
                        cheliangguzhang.diadimmss();
                        cheliangguzhang.onsuccessful(string);
                    }

                    @Override
                    public void onFiles() {
                        cheliangguzhang.diadimmss();
                    }
                });
    }
}
