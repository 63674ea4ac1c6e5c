package com.drarorio.ridespot.view;

/**
 * 骑行结束
 */
public interface QixingFinish {
}
