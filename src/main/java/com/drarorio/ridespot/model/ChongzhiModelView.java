package com.drarorio.ridespot.model;

import android.widget.Button;

import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;

public class ChongzhiModelView implements ChongzhiModel {

    /**
     * Stays null until setbtn stores a button. getbtn returns whatever is stored.
     */
    Button btn = null;

    Url url = new Url();
    UrlJK urlJK = new UrlJK();

    //获取传过来的btn
    public void setbtn(Button btn){
        this.btn = btn;
    }

    //按钮返回
    public Button getbtn(){
        return btn;
    }

    //使用订单号更新状态接口
    public String upzD(){
        return url.getC()+urlJK.getDingdanhao();
    }

    //上传接口
    public String upjie(){
        return url.getC()+urlJK.getNewdingdan();
    }

    //取消订单
    public String quxiao(){
        return url.getC()+urlJK.getQuxiaodingdan();
    }

    //查看支付是否成功
    public String jieguo(){
        // jieguo and chaxun return the same getChazhifu endpoint.
        return url.getC()+urlJK.getChazhifu();
    }

    //查询支付结果
    public String chaxun(){
        return url.getC()+urlJK.getChazhifu();
    }
}
