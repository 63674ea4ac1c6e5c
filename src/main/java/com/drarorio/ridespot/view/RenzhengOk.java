package com.drarorio.ridespot.view;

/**
 * 认证完成
 */

public interface RenzhengOk {
}
