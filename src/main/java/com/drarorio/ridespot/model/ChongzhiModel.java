package com.drarorio.ridespot.model;

import android.widget.Button;

/**
 * The endpoint set for the top-up flow, plus a slot holding one button.
 */
public interface ChongzhiModel {

    //获取传过来的btn
    void setbtn(Button btn);

    //按钮返回
    Button getbtn();

    //使用订单号更新状态接口
    String upzD();

    //上传接口
    String upjie();

    //取消订单
    String quxiao();

    //查看支付是否成功
    String jieguo();

    //查询支付结果
    String chaxun();
}
