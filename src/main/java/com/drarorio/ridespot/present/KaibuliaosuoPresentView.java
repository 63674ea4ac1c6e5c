/*
 * Wires the Kaibuliaosuo view to a KaibuliaosuoModelView created in the constructor, and builds a
 * new UrlPin for every request. No call on the view wraps the request before it starts. The view
 * hears only onsuccesss or onfilesss once a callback fires.
 */
package com.drarorio.ridespot.present;

import com.drarorio.ridespot.model.KaibuliaosuoModel;
import com.drarorio.ridespot.model.KaibuliaosuoModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Kaibuliaosuo;

import org.json.JSONObject;

/**
 * Presenter that posts a JSON body to kaibuliaosuoModel.kaibuliaosuo() and passes the reply string
 * or the failure to the Kaibuliaosuo view.
 */
public class KaibuliaosuoPresentView implements KaibuliaosuoPresent {
    KaibuliaosuoModel kaibuliaosuoModel;
    Kaibuliaosuo kaibuliaosuo;
    UrlPin urlPin;
    public KaibuliaosuoPresentView(Kaibuliaosuo kaibuliaosuo) {
            this.kaibuliaosuo=kaibuliaosuo;
            kaibuliaosuoModel=new KaibuliaosuoModelView();
    }

    @Override
    public void kaibuliaosuo(JSONObject jsonObject) {
        // urlPin is reassigned on every call, so the field refers only to the UrlPin of the most
        // recent request.
        urlPin=new UrlPin();
        // A null argument becomes the text "null" rather than an exception.
        String content= String.valueOf(jsonObject);
        urlPin.pinjie(kaibuliaosuoModel.kaibuliaosuo(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                kaibuliaosuo.onsuccesss(string);
            }

            @Override
            public void onFiles() {
                kaibuliaosuo.onfilesss();
            }
        });
    }
}
