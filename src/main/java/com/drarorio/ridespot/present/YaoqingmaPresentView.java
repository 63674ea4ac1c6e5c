/*
 * Checks an invitation code. yanzheng posts the JSONObject as text through a new UrlPin to the
 * model's getYanyaoqing() address. It gives the reply to the view's yanzheng, or calls the view's
 * onfile when the request fails.
 */
package com.drarorio.ridespot.present;

import com.drarorio.ridespot.model.YaoqingmaModel;
import com.drarorio.ridespot.model.YaoqingmaModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.YaoqingMa;

import org.json.JSONObject;

/**
 * 邀请码
 */
public class YaoqingmaPresentView implements YaoqingmaPresent {
    YaoqingmaModel yaoqingmaModel;
    UrlPin urlPin;
    YaoqingMa yaoqingMa;

    public YaoqingmaPresentView(YaoqingMa yaoqingMa) {
        this.yaoqingMa = yaoqingMa;
        yaoqingmaModel = new YaoqingmaModelView();
    }

    @Override
    public void yanzheng(JSONObject js) {
        urlPin = new UrlPin();
        urlPin.pinjie(yaoqingmaModel.getYanyaoqing(), String.valueOf(js), new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                yaoqingMa.yanzheng(string);
            }

            @Override
            public void onFiles() {
                // Failures are passed on to the view here. Like the success path, this call runs
                // on UrlPin's worker thread.
                yaoqingMa.onfile();
            }
        });
    }
}
