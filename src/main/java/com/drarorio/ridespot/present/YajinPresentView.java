/*
 * Sends deposit requests for a Yajin view. Each method turns its JSONObject into text, creates a
 * new UrlPin, posts to an address taken from YajinModel and passes the raw reply string to the
 * matching view method. weixin and zhifubao post to the same upjie() address and differ only in
 * whether the reply goes to wei or zhi, while upquxiao ignores its reply. All six leave onFiles
 * empty, so a failed request never reaches the view. The urlPin field is overwritten on each call
 * and refers only to the latest request.
 */
package com.drarorio.ridespot.present;

import android.util.Log;

import com.drarorio.ridespot.model.YajinModel;
import com.drarorio.ridespot.model.YajinModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Yajin;

import org.json.JSONObject;

/**
 * 押金
 */
public class YajinPresentView implements YajinPresent {
    Yajin yajin;
    YajinModel yajinModel;
    UrlPin urlPin;

    public YajinPresentView(Yajin yajin) {
        this.yajin = yajin;
        yajinModel = new YajinModelView();
    }

    @Override
    public void weixin(JSONObject jsonObject) {
        // A null jsonObject becomes the text "null", which is not empty, so UrlPin still sends it
        // as the body.
        String s = String.valueOf(jsonObject);
        urlPin = new UrlPin();
        urlPin.pinjie(yajinModel.upjie(), s, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("Tageixin", "weixin" + string);
                yajin.wei(string);

            }

            @Override
            public void onFiles() {

            }
        });
    }

    @Override
    public void zhifubao(JSONObject jsonObject) {
        String s = String.valueOf(jsonObject);
        urlPin = new UrlPin();
        urlPin.pinjie(yajinModel.upjie(), s, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("Tagzhifubao", "zhifubao" + string);
                yajin.zhi(string);
            }

            @Override
            public void onFiles() {

            }
        });
    }

    @Override
    public void z_getding() {
        urlPin = new UrlPin();
        // An empty body makes UrlPin skip the output stream and send the POST with no content.
        String s = "";
        urlPin.pinjie(yajinModel.upzD(), s, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("TagGETDINGDAN", string);
                yajin.getding(string);
            }

            @Override
            public void onFiles() {

            }
        });
    }


    @Override
    public void jieguo(JSONObject jsonObject) {
        urlPin = new UrlPin();
        String s = String.valueOf(jsonObject);
        urlPin.pinjie(yajinModel.jieguo(), s, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("Tag", string);
                yajin.jieguo(string);
            }

            @Override
            public void onFiles() {

            }
        });
    }

    @Override
    public void upquxiao(JSONObject jsonObject) {
        urlPin = new UrlPin();
        String s = String.valueOf(jsonObject);
        urlPin.pinjie(yajinModel.quxiao(), s, new UrlPin.onSucesful() {
            // UrlPin reads the server's reply to the cancel request, but nothing here uses it.
            @Override
            public void onSucesful(String string) {
            }

            @Override
            public void onFiles() {

            }
        });
    }
    @Override
    public void chaxun(JSONObject jsonObject) {
        urlPin = new UrlPin();
        String s = String.valueOf(jsonObject);
        urlPin.pinjie(yajinModel.chaxun(), s, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                yajin.chaxun(string);
            }

            @Override
            public void onFiles() {

            }
        });
    }
}
