/*
 * Declares kaibuliaosuo, which returns one server request address.
 */
package com.drarorio.ridespot.model;

public interface KaibuliaosuoModel {

    String kaibuliaosuo();
}
