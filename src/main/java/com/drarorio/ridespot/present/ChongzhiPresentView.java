/*
 * Forwards charge requests from the Chongzhi view to addresses from ChongzhiModelView and returns
 * each response to its own view method. Each request turns its JSON into text, makes a new UrlPin
 * held in urlPin and passes an anonymous callback. No failure callback does anything, so on
 * failure the view is not told. The button is not kept here; the model stores and returns it.
 */
package com.drarorio.ridespot.present;

import android.util.Log;
import android.widget.Button;

import com.drarorio.ridespot.model.ChongzhiModel;
import com.drarorio.ridespot.model.ChongzhiModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Chongzhi;

import org.json.JSONObject;

public class ChongzhiPresentView implements ChongzhiPresent {
    UrlPin urlPin;
    ChongzhiModel chongzhiModel;
    Chongzhi chongzhi;

    public ChongzhiPresentView(Chongzhi chongzhi) {
        this.chongzhi=chongzhi;
        chongzhiModel=new ChongzhiModelView();
    }

    @Override
    public void setbtn(Button button) {
        // The button lives in the model, so getbtn returns whatever the last setbtn stored there.
        chongzhiModel.setbtn(button);
    }

    @Override
    public Button getbtn() {
        return chongzhiModel.getbtn();
    }

    @Override
    public void weixin(JSONObject jsonObject) {
        final String content=String.valueOf(jsonObject);
        urlPin=new UrlPin();
        // weixin and zhifubao send to the same upjie address. Only the view method that receives
        // the response differs: wei here and zhi below.
        urlPin.pinjie(chongzhiModel.upjie(), content, new UrlPin.onSucesful() {
                    @Override
                    public void onSucesful(String string) {
                        Log.e("Tageixin","weixin"+string);
                        chongzhi.wei(string);
                    }

                    @Override
                    public void onFiles() {
                    }
                });
    }

    @Override
    public void zhifubao(JSONObject jsonObject) {
        final String content=String.valueOf(jsonObject);
        urlPin=new UrlPin();
        urlPin.pinjie(chongzhiModel.upjie(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {

                Log.e("Tagzhifubao","zhifubao"+string);
                chongzhi.zhi(string);
            }

            @Override
            public void onFiles() {
            }
        });

    }

    @Override
    public void z_getding() {
        urlPin=new UrlPin();
        // z_getding takes no arguments, so the body sent is the empty string.
        String content ="";
        urlPin.pinjie(chongzhiModel.upzD(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("TagGETDINGDAN",string);
                chongzhi.getding(string);
            }

            @Override
            public void onFiles() {
            }
        });
    }

    @Override
    public void jieguo(JSONObject jsonObject) {
        urlPin=new UrlPin();
        // A null jsonObject becomes the text "null" through String.valueOf and is sent as is.
        String content=String.valueOf(jsonObject);
        urlPin.pinjie(chongzhiModel.jieguo(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("Tag",string);
                chongzhi.jieguo(string);
            }

            @Override
            public void onFiles() {
            }
        });
    }

    @Override
    public void chaxun(JSONObject jsonObject) {
        urlPin=new UrlPin();
        String content=String.valueOf(jsonObject);
        urlPin.pinjie(chongzhiModel.chaxun(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                // Unlike the other requests, this success path logs nothing before passing the
                // response on.
                chongzhi.chaxun(string);
            }

            @Override
            public void onFiles() {
            }
        });
    }
}
