/*
 * Declares four getters, each returning one server request address.
 */
package com.drarorio.ridespot.model;

public interface MainModel {

    String deng();

    String shangchuan();

    String banben();

    String zhuangtai();
}
