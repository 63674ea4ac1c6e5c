/*
 * Implements MainPresent, not MapPresent, with an empty body for all five methods. Calling any of
 * them returns at once, without building a request or touching a view.
 */
package com.drarorio.ridespot.present;

import org.json.JSONObject;

public class MapPresentView implements MainPresent {
    @Override
    public void shangchuan(JSONObject jsonObject) {

    }

    @Override
    public void upzidong(JSONObject json) {

    }

    @Override
    public void shangchuanhuancun(JSONObject jsonObject) {

    }

    @Override
    public void banben(JSONObject jsonObject) {

    }

    @Override
    public void zhuangtai(JSONObject jsonObject) {

    }
}
