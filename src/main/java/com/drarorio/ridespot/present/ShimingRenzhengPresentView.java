/*
 * Checks a name and ID card number as the user types, enables or disables the view's button and
 * passes the same yes/no to the model through setboolean. When btnshow is called later, it reads
 * getboolean(). Only if that is true does it build a JSON object with telephone, realName and
 * idCardNo and hand it to setmesssage, which posts it with a new UrlPin to the model's
 * getShiming() address. So jianedit must have run with valid input before a submit sends anything,
 * and the server's raw reply goes to the view's nextb.
 */
package com.drarorio.ridespot.present;

import android.util.Log;

import com.drarorio.ridespot.activity.UITools;
import com.drarorio.ridespot.model.ShimingRenzhengModel;
import com.drarorio.ridespot.model.ShimingRenzhengModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.ShimingRenzheng;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证
 */
public class ShimingRenzhengPresentView implements ShimingRenzhengPresent {
    ShimingRenzheng shimingRenzheng;
    ShimingRenzhengModel shimingRenzhengModel;
    UrlPin urlPin;
    UITools uiTools=new UITools();

    public ShimingRenzhengPresentView(ShimingRenzheng shimingRenzheng) {
        this.shimingRenzheng = shimingRenzheng;
        shimingRenzhengModel = new ShimingRenzhengModelView();
    }

    @Override
    public void jianedit(String name, String idCard) {
        // Both strings must be non-null. If either is empty, the ID check is skipped and the
        // button is disabled.
        if (!name.equals("") && !idCard.equals("") ){
    try {
        if (UITools.isIDCard(idCard)){
            shimingRenzheng.btnshow(true);
            shimingRenzhengModel.setboolean(true);
        }else {
            shimingRenzheng.btnshow(false);
            shimingRenzhengModel.setboolean(false);

        }
    } catch (ParseException e) {
        // A ParseException from isIDCard (an impossible birth date) counts as an invalid number.
        e.printStackTrace();
        shimingRenzheng.btnshow(false);
        shimingRenzhengModel.setboolean(false);
    }

        }else {
            shimingRenzheng.btnshow(false);
            shimingRenzhengModel.setboolean(false);
        }
    }

    @Override
    public void btnshow( String name, String idCard,String telephone) {
        // Only the answer of the most recent jianedit decides whether a request is sent. A false
        // flag drops the call without any message to the view.
        if (shimingRenzhengModel.getboolean()){
            try {
                JSONObject js=new JSONObject();
                js.put("telephone",telephone);
                js.put("realName",name);
                js.put("idCardNo",idCard);
                setmesssage(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public void setmesssage(JSONObject messsage){
        // A new UrlPin is made on every submit, so a repeated submit never reuses an instance
        // whose thread has already started.
        urlPin=new UrlPin();
        String content=String.valueOf(messsage);
        urlPin.pinjie(shimingRenzhengModel.getShiming(), content, new UrlPin.onSucesful() {
            @Override
            public void onSucesful(String string) {
                Log.e("Shiming",string);
                shimingRenzheng.nextb(string);
            }

            @Override
            public void onFiles() {

            }
        });
    }
}
