/*
 * Empty implementation of YaoqingModel; construction sets up no state.
 */
package com.drarorio.ridespot.model;

public class YaoqingModelView implements  YaoqingModel{
    public YaoqingModelView() {
    }
}
