package com.drarorio.ridespot.model;

//身份证认证完成后的model
public interface RenzhengOkModel {
}
