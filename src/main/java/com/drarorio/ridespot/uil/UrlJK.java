/*
 * Holds the query strings for every server command, each a package-private field of the form
 * svc=<service>&cmd=<command> with a plain getter. The strings carry no base address; they fit
 * after the '?' that ends the base addresses held in Url. Five services appear: user, ride,
 * wallet, opinion and friend.
 */
package com.drarorio.ridespot.uil;

/**
 * 接口
 */
public class UrlJK {

    //获取验证码接口
    String yanzhengma = "svc=user&cmd=getVerification";
    //获取天气
    String tianqi = "svc=user&cmd=getWeather";
    //登录接口
    String denglu = "svc=user&cmd=login";
    //自动登录
    String zidongdenglu = "svc=user&cmd=automaticLogin";
    //修改头像
    String xiugaitouxiang = "svc=user&cmd=modifyAvatar";
    //修改昵称
    String  xiugainicheng = "svc=user&cmd=modifyName";
    //实名认证
    String shiming = "svc=user&cmd=realNameCheck";
    //用户身份
    String shenfen = "svc=user&cmd=identity";
    //修改个性签名
  String xiugaiqian = "svc=user&cmd=modifySign";
  //获取附近车
     String getcar="svc=ride&cmd=getPosition";
        //开锁提交
     String kaisuo="svc=ride&cmd=open";
        //开锁成功
     String kaisuosucces="svc=ride&cmd=openSuccess";
     //关锁提交
     String  guansuo="svc=ride&cmd=closeAndSettlement";
     //钱包
     String qianbao="svc=wallet&cmd=balance";
     //账单列表
    String zhangdliebiao ="svc=wallet&cmd=billList";
    //查询支付结果
    String chazhifu="svc=wallet&cmd=orderResult";
     //获取订单号
    String dingdanhao="svc=wallet&cmd=orderNumber";
  //创建订单
    String newdingdan="svc=wallet&cmd=createOrder";
  //取消订单
    String quxiaodingdan="svc=wallet&cmd=orderCancel";
  //退押金
    String tuiyajin="svc=wallet&cmd=refund";
  //优惠券
   String  getyouhui="svc=wallet&cmd=coupon";
  //行程获取头部信息
     String xingchengheard="svc=ride&cmd=getTrip";
   //行程获取单个行程信息
     String getonexing="svc=ride&cmd=getOneTrip";
  //预约
     String   yuyue="svc=ride&cmd=bespeak";
   //查看预约
   String  chayuyue="svc=ride&cmd=bespeakInfo";
   //取消预约
    String   quxiaoyuyue="svc=ride&cmd=bespeakInfo";
   //异常开锁反馈
   String uperr ="svc=opinion&cmd=failedOpen";
   //违停反馈
    String weiting="svc=opinion&cmd=illegallyPark";
   //故障反馈
    String guzhangcar="svc=opinion&cmd=breakDown";
   //新建好友
    String newfriends = "svc=friend&cmd=addFriend";
   //好友列表
String gethaoyou="svc=friend&cmd=friendList";
//删除好友
String shanhaoyou="svc=friend&cmd=deleteFriend";
//校验邀请码
    String yanyaoqing="svc=friend&cmd=checkInvitationCode";
//第三方登录
    String disanfang="svc=user&cmd=otherLogin";
//轨迹
    String guiji="svc=ride&cmd=rideTrail";
//用户状态
    String zhuangtai="svc=ride&cmd=getUserState";
    /**
     * Getters return the fields unchanged. The fields are not final, so another class in this
     * package could change what a later call returns.
     */
    public  String getZhuangtai(){
        return zhuangtai;
    }
    public String getGuiji(){
        return guiji;
    }
    public String getZhangdliebiao(){
        return zhangdliebiao;
    }
    /**
     * getYanzhengma through getXiugaiqian return user-service commands for verification code,
     * weather, login, automatic login, avatar, name, real-name check, identity and signature.
     */
    public String getYanzhengma(){
        return yanzhengma;
    }
    public String getTianqi(){
        return tianqi;
    }
    public String getDenglu(){
        return  denglu;
    }
    public String getZidongdenglu(){
        return zidongdenglu;
    }
    public  String getXiugaitouxiang(){
        return xiugaitouxiang;
    }
    public String getXiugainicheng(){
        return xiugainicheng;
    }
    public String getShiming(){
        return shiming;
    }
    public String getShenfen(){
        return shenfen;
    }
    public String getXiugaiqian(){
        return xiugaiqian;
    }
    /**
     * getGetcar through getGuansuo return the ride-service commands for positions, opening,
     * confirming an opening, and closing with settlement.
     */
    public String getGetcar(){
        return getcar;
    }
    public String getKaisuo(){
        return kaisuo;
    }
    public String getKaisuosucces(){
        return kaisuosucces;
    }
    public String getGuansuo(){
        return guansuo;
    }
    /**
     * getQianbao through getGetyouhui return wallet commands. getZhangdliebiao, for the bill list,
     * is the other wallet getter and sits near the top.
     */
    public String getQianbao(){
        return qianbao;
    }
    public  String getChazhifu(){
        return chazhifu;
    }
    public String getDingdanhao(){
        return dingdanhao;
    }
    public String getNewdingdan(){
        return newdingdan;
    }
    public String getQuxiaodingdan(){
        return quxiaodingdan;
    }
    public String getTuiyajin(){
        return tuiyajin;
    }
    public String getGetyouhui(){
        return getyouhui;
    }
    /**
     * getXingchengheard through getQuxiaoyuyue return ride commands for trips and bookings, as do
     * getZhuangtai and getGuiji at the top.
     */
    public String getXingchengheard(){
        return xingchengheard;
    }
    public String getGetonexing(){
        return getonexing;
    }
    public String getYuyue(){
        return yuyue;
    }
    public String getChayuyue(){
        return chayuyue;
    }
    public String getQuxiaoyuyue(){
        return quxiaoyuyue;
    }
    /**
     * These three return opinion-service commands for a failed opening, illegal parking and a
     * breakdown.
     */
    public String getUperr(){
        return uperr;
    }
    public String getWeiting(){
        return weiting;
    }
    public String getGuzhangcar(){
        return guzhangcar;
    }
    /**
     * getNewfriends through getYanyaoqing return the friend-service commands, including the
     * invitation-code check.
     */
    public String getNewfriends(){
        return newfriends;
    }
    public String getGethaoyou(){
        return gethaoyou;
    }
    public String getShanhaoyou(){
        return shanhaoyou;
    }
    public String getYanyaoqing(){
        return yanyaoqing;
    }
    /**
     * The third-party login command belongs to the user service, even though its getter comes
     * last.
     */
    public String getDisanfang(){
        return disanfang;
    }
}
