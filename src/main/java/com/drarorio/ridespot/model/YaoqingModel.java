package com.drarorio.ridespot.model;

//邀请界面model
public interface YaoqingModel {
}
