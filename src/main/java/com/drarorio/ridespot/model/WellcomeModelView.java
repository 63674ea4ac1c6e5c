/*
 * Model with no fields; its constructor does nothing.
 */
package com.drarorio.ridespot.model;

//欢迎界面的Model
public class WellcomeModelView implements WellcomeModel {
    public WellcomeModelView() {
    }
}
