package com.drarorio.ridespot.view;

/**
 * Implemented by YaoqiangmaView: the answer of the invitation-code check, and a failed request.
 */
public interface YaoqingMa {
    void yanzheng(String json);

    void onfile();
}
