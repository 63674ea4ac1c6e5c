package com.drarorio.ridespot.model;

//欢迎界面model
public interface WellcomeModel {
}
