/*
 * Sends a JSON payload through a new UrlPin to the GuansuoModelView address. Both outcomes are
 * reported to the same view method, getjie.
 */
package com.drarorio.ridespot.present;

import com.drarorio.ridespot.model.GuansuoModel;
import com.drarorio.ridespot.model.GuansuoModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Guansuo;

import org.json.JSONObject;

public class GuansuoPresentView implements GuansuoPresent {
    GuansuoModel guansuoModel;
    UrlPin urlPin;
    Guansuo guansuo;

    public GuansuoPresentView(Guansuo guansuo) {
        this.guansuo=guansuo;
        guansuoModel=new GuansuoModelView();
    }

    @Override
    public void upjie(JSONObject jsonObject) {
        urlPin=new UrlPin();
        String content=String.valueOf(jsonObject);
        urlPin.pinjie(guansuoModel.jiekou(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                guansuo.getjie(string);
            }

            @Override
            public void onFiles() {
                // Failure passes an empty string, so getjie must tell an empty reply from a real
                // one by its content.
                guansuo.getjie("");
            }
        });
    }
}
