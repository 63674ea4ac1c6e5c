package com.drarorio.ridespot.activity.cmae;

/**
 * 拍照工具：目前只作为 OnePeopleMessageView 的字段类型。
 */
public class PhotoUtil {
}
