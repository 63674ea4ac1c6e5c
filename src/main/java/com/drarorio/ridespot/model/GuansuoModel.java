/*
 * Declares jiekou, which returns one server request address.
 */
package com.drarorio.ridespot.model;

public interface GuansuoModel {

    String jiekou();
}
