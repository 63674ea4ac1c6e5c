/*
 * Presenter for the OnePeopleMessage view. It sends JSON text through a new UrlPin to
 * onePeopleMessageModel.getlianjie() and passes the reply string to onePeopleMessage.show. The
 * public up(JSONObject) reports only successes; a failure produces no call on the view. A private
 * overload that also takes a Uri wraps the same request in ddshow and diassss.
 */
package com.drarorio.ridespot.present;

import android.net.Uri;
import android.util.Log;

import com.drarorio.ridespot.activity.UITools;
import com.drarorio.ridespot.model.OnePeopleMessageModel;
import com.drarorio.ridespot.model.OnePeopleMessageModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.OnePeopleMessage;

import org.json.JSONObject;

public class OnePeopleMessagePresentView implements OnePeopleMessagePresent {

    OnePeopleMessageModel onePeopleMessageModel;
    UrlPin urlPin;
    UITools uiTools=new UITools();
    OnePeopleMessage onePeopleMessage;
    public OnePeopleMessagePresentView(OnePeopleMessage onePeopleMessage) {
        this.onePeopleMessage =onePeopleMessage;
        onePeopleMessageModel=new OnePeopleMessageModelView();
    }

    private void up(JSONObject js, Uri url){
        // ddshow runs first. On success diassss follows show(string), and on failure it runs
        // alone, so both outcomes end with it.
        onePeopleMessage.ddshow();
        urlPin=new UrlPin();
        String content= String.valueOf(js);
        urlPin.pinjie(onePeopleMessageModel.getlianjie(), content, new UrlPin.onSucesful() {

            @Override
            public void onSucesful(String string) {
               Log.e("Tag",string);
              onePeopleMessage.show(string);
              onePeopleMessage.diassss();
            }

            @Override
            public void onFiles() {
                 onePeopleMessage.diassss();
            }
        });
    }

    @Override
    public void up(JSONObject jsonObject) {
        urlPin=new UrlPin();
        String content= String.valueOf(jsonObject);
        urlPin.pinjie(onePeopleMessageModel.getlianjie(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                // The reply is logged before show is called, and no ddshow/diassss pair surrounds
                // this request.
                Log.e("Tag",string);
                onePeopleMessage.show(string);
            }

            @Override
            public void onFiles() {

            }
        });
    }
}
