package com.drarorio.ridespot.model;

//欢迎界面的Model
public class WellcomeModeView implements Wellcomemode {
    /**
     * Implements an interface with no members and keeps no state.
     */
    public WellcomeModeView() {
    }
}
