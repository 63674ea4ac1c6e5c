/*
 * Holds the Huodong view and a HuodongModelView created in the constructor. ujie only assigns a
 * new UrlPin to urlPin. It reads nothing from the JSON and calls neither the model nor the view.
 */
package com.drarorio.ridespot.present;

import com.drarorio.ridespot.model.HuodongModel;
import com.drarorio.ridespot.model.HuodongModelView;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.Huodong;

import org.json.JSONObject;

public class HuodongPresentView implements HuodongPresent{
    HuodongModel huodongModel;
    UrlPin urlPin;
    Huodong huodong;

    public HuodongPresentView(Huodong huodong ) {
        this.huodong=huodong;
        huodongModel=new HuodongModelView();
    }

    @Override
    public void ujie(JSONObject jsonObject) {
        urlPin=new UrlPin();

    }
}
