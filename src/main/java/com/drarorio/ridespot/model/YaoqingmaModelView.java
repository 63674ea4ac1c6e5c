package com.drarorio.ridespot.model;

//邀请码的model
public class YaoqingmaModelView implements YaoqingmaModel{
    /**
     * Implements an interface with no members and keeps no state.
     */
    public YaoqingmaModelView() {

    }
}
