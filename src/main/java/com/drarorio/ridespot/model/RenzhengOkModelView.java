/*
 * Empty implementation of RenzhengOkModel; its constructor sets up no state.
 */
package com.drarorio.ridespot.model;

public class RenzhengOkModelView implements RenzhengOkModel{
    public RenzhengOkModelView() {
    }
}
