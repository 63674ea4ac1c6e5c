package com.drarorio.ridespot.present;

/**
 * 欢迎界面
 */
public class WellcomePresentView implements WellcomePresent {
}
