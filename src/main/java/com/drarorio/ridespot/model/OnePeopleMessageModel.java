/*
 * Declares the single address getter that OnePeopleMessageModelView implements.
 */
package com.drarorio.ridespot.model;

public interface OnePeopleMessageModel {
    String getlianjie();
}
