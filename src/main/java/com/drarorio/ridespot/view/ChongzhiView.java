/*
 * Runs the top-up page, where the amount comes either from six preset buttons or from typing in
 * the field, and payment goes through WeChat Pay or Alipay. The flags money, shoudong and cika are
 * set by the buttons and the TextWatcher, and are read when the pay button is tapped. For WeChat,
 * onClick sends the order through the presenter; wei then takes the reply, stores tradeNo and
 * hands the prepay data to weixinPay. For Alipay, z_getding leads to getding (trade number,
 * bizContent, timestamp), then zhi (sign), then alipayPay on a worker thread, and finally
 * mHandler, which queries the result. onRestart also queries with dingdanhao, and a success in
 * jieguo or chaxun stores isDepositPay "1" and closes the page.
 */
package com.drarorio.ridespot.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.activity.alipay.OrderInfoUtil2_0;
import com.drarorio.ridespot.activity.alipay.PayResult;
import com.drarorio.ridespot.present.ChongzhiPresent;
import com.drarorio.ridespot.present.ChongzhiPresentView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

//充值页面
public class ChongzhiView extends BaseActivity implements Chongzhi{
    /**
     * Preferences file "xinxi": it supplies the telephone sent with every order and stores
     * isDepositPay "1" once the server confirms payment.
     */
    SharedPreferences sp;
    /**
     * Presenter built on this activity; it makes the order and result requests and holds the
     * highlighted amount button through getbtn/setbtn.
     */
    ChongzhiPresent chongzhiPresent;
    EditText edit_chongzhi_jine;
    /**
     * Preset amount buttons: 10, 20 and 50 set only money, while 30, 60 and 90 also set cika.
     */
    Button btn_chongzhi_shiyuan,btn_chongzhi_ershi,btn_chongzhi_wushi,btn_chongzhi_sanshi,btn_chongzhi_liushi,btn_chongzhi_jiushi;
    ImageView img_chongzhi_weixin,img_chongzhi_zhifubao;
    //是否选择微信支付
    boolean chooseweixin = true;
    //是否正在支付
    boolean zhifuing = false;
    //金额参数
    String money = "0";
    //参数
    String bizContent;
    /**
     * Timestamp formatted in getding and read again by alipayPay, so the order string carries the
     * same time that went out with the zhifubao request.
     */
    String t1;
    //是否为自己在输入框输入的金额
    boolean shoudong = false;
    //套餐的车卡数，自己充值为空
    String cika = null;
    @Override
    protected void init() {
        setTitleAndContentLayoutId("充值", R.layout.activity_chongzhi_view);
        sp = getSharedPreferences("xinxi",MODE_PRIVATE);
        chongzhiPresent = new ChongzhiPresentView(this);
        edit_chongzhi_jine = (EditText) findViewById(R.id.edit_chongzhi_jine);
        btn_chongzhi_shiyuan = (Button) findViewById(R.id.btn_chongzhi_shiyuan);
        btn_chongzhi_ershi = (Button) findViewById(R.id.btn_chongzhi_ershi);
        btn_chongzhi_wushi = (Button) findViewById(R.id.btn_chongzhi_wushi);
        btn_chongzhi_sanshi = (Button) findViewById(R.id.btn_chongzhi_sanshi);
        btn_chongzhi_liushi = (Button) findViewById(R.id.btn_chongzhi_liushi);
        btn_chongzhi_jiushi = (Button) findViewById(R.id.btn_chongzhi_jiushi);
        img_chongzhi_weixin = (ImageView) findViewById(R.id.img_chongzhi_weixin);
        img_chongzhi_zhifubao = (ImageView) findViewById(R.id.img_chongzhi_zhifubao);
        // Tapping the field switches to a typed amount before any text changes, so a later pay tap
        // reads the field rather than a preset money.
        edit_chongzhi_jine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //shoudong表示当前输入框里为自己输入的数字
                shoudong = true;
                //cika只有套餐才改变它的值
                cika = null;
            }
        });
        //金额输入框的监听
        edit_chongzhi_jine.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //不是套餐按钮放进去的金额，就是自己输入的
                if(!editable.toString().equals(money)){
                    shoudong = true;
                    cika = null;
                }
                //输入框自己输入数字的话，没有按钮被点击
                if(shoudong){
                    showbtnbg(null);
                }
            }
        });
    }
    //再回到页面时查询是否支付
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Tag","onRestart");
        // dingdanhao is set only once an order exists (wei or getding), so coming back to the page
        // before any order sends no query.
        if(dingdanhao != null && !dingdanhao.equals("")){
            try {
                JSONObject js = new JSONObject();
                js.put("orderNum",dingdanhao);
                // The query reply is handled in jieguo, which records the deposit and closes the
                // page on success.
                chongzhiPresent.jieguo(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    //订单号
    String dingdanhao;
    /**
     * Alipay trade number, assigned together with dingdanhao and spliced into bizContent as
     * out_trade_no.
     */
    String dingdanzhi;
    /**
     * Created on the activity's thread, so alipayPay's worker hands its result back here; message
     * 1 carries the Alipay result map.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    payResult.getResultStatus();
                    Log.e("TagresultInfo", resultInfo);
                    //支付结束后向服务器查询结果
                    if (!dingdanhao.equals("")) {
                        try {
                            JSONObject js = new JSONObject();
                            js.put("orderNum",dingdanhao);
                            chongzhiPresent.jieguo(js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                default:
                    break;
            }
        }
    };
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_chongzhi_shiyuan:
                // Each preset sets money before showbtnbg copies it into the field, so the
                // TextWatcher sees matching text and leaves shoudong false.
                shoudong = false;
                money = "10";
                cika = null;
                showbtnbg(btn_chongzhi_shiyuan);
                break;
            case R.id.btn_chongzhi_ershi:
                money = "20";
                shoudong = false;
                cika = null;
                showbtnbg(btn_chongzhi_ershi);
                break;
            case R.id.btn_chongzhi_wushi:
                money = "50";
                shoudong = false;
                cika = null;
                showbtnbg(btn_chongzhi_wushi);
                break;
            case R.id.btn_chongzhi_sanshi:
                money = "30";
                shoudong = false;
                // Only the 30, 60 and 90 presets set cika, which is sent as cardCount with either
                // payment method.
                cika = "110";
                showbtnbg(btn_chongzhi_sanshi);
                break;
            case R.id.btn_chongzhi_liushi:
                money = "60";
                shoudong = false;
                cika = "230";
                showbtnbg(btn_chongzhi_liushi);
                break;
            case R.id.btn_chongzhi_jiushi:
                money = "90";
                shoudong = false;
                cika = "360";
                showbtnbg(btn_chongzhi_jiushi);
                break;
            // Selecting a method swaps the two icons and sets chooseweixin, which the pay button
            // reads; WeChat is selected by default.
            case R.id.liner_chongzhi_weixin:
                img_chongzhi_weixin.setImageResource(R.mipmap.lvyuan);
                img_chongzhi_zhifubao.setImageResource(R.mipmap.weixuanze);
                chooseweixin = true;
                break;
            case R.id.liner_chongzhi_zhifubao:
                img_chongzhi_zhifubao.setImageResource(R.mipmap.lvyuan);
                img_chongzhi_weixin.setImageResource(R.mipmap.weixuanze);
                chooseweixin = false;
                break;
            case R.id.btn_yajin_chongzhi:
                Log.e("Tag", edit_chongzhi_jine.getText().toString());
                //自己输入
                if(shoudong){
                    //输入为空时金额为0
                    if(edit_chongzhi_jine.getText().toString().trim().equals("")){
                        money = "0";
                    }else {
                        money = edit_chongzhi_jine.getText().toString().trim();
                    }
                }
                // An amount of "0" sends no order with either method.
                if(!money.equals("0")){
                    if(chooseweixin){
                        try {
                            JSONObject js = new JSONObject();
                            js.put("telephone",sp.getString("telephone",""));
                            // The WeChat order sends money times 100, e.g. "30" becomes "3000".
                            js.put("money",""+Integer.valueOf(money)*100);
                            js.put("type","2");
                            js.put("mode","2");
                            if(cika != null){
                                js.put("cardCount",cika);
                            }
                            // wei handles the order reply and starts the WeChat payment.
                            chongzhiPresent.weixin(js);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }else {
                        // Alipay first requests a trade number; getding continues the order with
                        // it.
                        chongzhiPresent.z_getding();
                    }
                }
                break;
            case R.id.text_chongzhi_xieyi:
                //押金协议
                SharedPreferences sp1 = getSharedPreferences("help", MODE_PRIVATE);
                // commit writes synchronously, so the type is stored before Xieyi starts.
                sp1.edit().putString("type", "chongzhi").commit();
                Intent xieyi = new Intent(this, Xieyi.class);
                startActivity(xieyi);
                break;
        }
    }

    //点击后显示背景，保存按钮，清除上个按钮的背景
    public void showbtnbg(Button btn){
        // null means typed input: only the old highlight is cleared and the field is left
        // untouched, so the TextWatcher is not triggered again.
        if(btn == null){
            if(chongzhiPresent.getbtn() != null){
                chongzhiPresent.getbtn().setBackgroundResource(R.drawable.huibgyuank);
            }
        }else {
            // setText fires afterTextChanged; since money already holds this text and shoudong is
            // false, the watcher keeps the new highlight.
            edit_chongzhi_jine.setText(money);
            btn.setBackgroundResource(R.drawable.lvbgyuank);
            if(chongzhiPresent.getbtn() != null){
                chongzhiPresent.getbtn().setBackgroundResource(R.drawable.huibgyuank);
            }
        }
            // The presenter keeps the current button so the next call can reset its background;
            // after typed input it holds null.
            chongzhiPresent.setbtn(btn);

    }

    @Override
    protected void imgClick() {
        // Puts the back arrow in the title's left image; leftC closes the page when it is tapped.
        setfImgLeft(R.mipmap.fanhui);
    }

    @Override
    protected void leftC() {
        finish();
    }

    @Override
    protected void rightC() {

    }

    @Override
    public void getding(String string) {
        // Second Alipay step: the errorCode "10000" counts as success, and anything else shows the
        // server's errorInfo through a post on the icon view.
        try {
            final JSONObject jsonObject = new JSONObject(string);
            if(jsonObject.getString("errorCode").equals("10000")){
                //支付宝单号
                dingdanhao = dingdanzhi = jsonObject.getString("outTradeNo");
                Log.e("Log","得到支付宝订单号+"+dingdanzhi);
                JSONObject js = new JSONObject();
                js.put("telephone",sp.getString("telephone",""));
                // Unlike the WeChat order, money goes unscaled here, e.g. "30", and the same value
                // becomes total_amount in bizContent.
                js.put("money",money);
                js.put("type","2");
                js.put("mode","1");
                // bizContent stays in a field because alipayPay rebuilds the order parameters from
                // it after the sign comes back.
                bizContent = "{\"timeout_express\":\"15m\",\"seller_id\":\"\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":"+money+",\"subject\":\"骑点单车\",\"body\":\"押金充值\",\"out_trade_no\":\"" +dingdanzhi+"\"}";
                js.put("bizContent",bizContent);
                if(cika != null){
                    js.put("cardCount",cika);
                }
                long time=System.currentTimeMillis();
                Date d1=new Date(time);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The timestamp uses the fixed GMT+08:00 zone, whatever zone the device is in.
                formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));  //时区转换
                t1 = formatter.format(d1);
                Log.e("Tag",t1);
                js.put("timestamp",t1);
                // zhi handles the reply and carries on to the payment.
                chongzhiPresent.zhifubao(js);
            }else {
                img_chongzhi_zhifubao.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Log.e("Tag",jsonObject.getString("errorInfo"));
                            showToast(jsonObject.getString("errorInfo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //微信下单结果，成功后调起微信支付
    @Override
    public void wei(String string) {
        try {
            final JSONObject jsonObject = new JSONObject(string);
            if(jsonObject.getString("errorCode").equals("10000")){
                // tradeNo becomes dingdanhao so onRestart can query the result when the user comes
                // back from WeChat.
                dingdanhao = jsonObject.getString("tradeNo");
                zhifuing = true;
                weixinPay(jsonObject);
            }else {
                showToast(jsonObject.getString("errorInfo"));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void zhi(String string) {
        try {
            final JSONObject jsonObject = new JSONObject(string);
            // On success the sign from the reply and t1 from getding are passed to alipayPay,
            // posted through the icon view; otherwise errorInfo is logged and shown.
            if(jsonObject.getString("errorCode").equals("10000")){
                zhifuing = true;
                img_chongzhi_zhifubao.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            alipayPay(jsonObject.getString("sign"),t1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else {
                Log.e("Tagerr",jsonObject.getString("errorInfo"));
                img_chongzhi_zhifubao.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showToast(jsonObject.getString("errorInfo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void jieguo(String string) {
        try {
            final JSONObject jsonObject = new JSONObject(string);
            // Result reply for either method: success stores isDepositPay "1" and closes the page,
            // and any other code shows errorInfo.
            if(jsonObject.getString("errorCode").equals("10000")){
                // commit writes the flag synchronously before finish runs.
                sp.edit().putString("isDepositPay","1").commit();
                finish();
            }else {
                img_chongzhi_zhifubao.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showToast(jsonObject.getString("errorInfo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void chaxun(String string) {
        try {
            final JSONObject jsonObject = new JSONObject(string);
            // Same success path as jieguo plus a "支付成功" toast; a failure code does nothing.
            if(jsonObject.getString("errorCode").equals("10000")){
                img_chongzhi_zhifubao.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("支付成功");
                    }
                });
                sp.edit().putString("isDepositPay","1").commit();
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the WeChat Pay request: prepayid, ramdomStr, timestamp and sign come from the order
     * reply, and the other fields are constants.
     */
    private void weixinPay(JSONObject jsonObject){
        try {
            Log.e("Tag weixin","0");
            final IWXAPI api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
            api.registerApp("YOUR_WECHAT_APP_ID");
            Log.e("Tag weixin","1");
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = "YOUR_WECHAT_PARTNER_ID";           //商家id
            req.prepayId = jsonObject.getString("prepayid");            //预支付订单号
            req.nonceStr = jsonObject.getString("ramdomStr");              //随机数
            req.timeStamp =  jsonObject.getString("timestamp");              //时间戳
            req.packageValue =  "Sign=WXPay";          //扩展字段
            req.sign = jsonObject.getString("sign");
            // sendReq hands off to WeChat without returning the outcome; the onRestart query
            // checks it when the page comes back.
            api.sendReq(req);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Final Alipay step: builds the order string, appends the encoded sign and runs payV2 on a new
     * thread.
     */
    private void alipayPay(final String sign,String timestamp){
        //支付宝支付
        List<Map.Entry<String, String>> params = OrderInfoUtil2_0.buildOrderParamMap("YOUR_ALIPAY_APP_ID", true, bizContent,timestamp);
        final String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ChongzhiView.this);
                //编码encode
                String encoded = sign;
                try {
                    // The sign is URL-encoded before it is appended; if UTF-8 encoding fails, the
                    // raw sign is used instead.
                    encoded = URLEncoder.encode(sign,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                //拼接
                final String orderInfo = orderParam + "&sign=" + encoded;
                Log.e("TagorderInfo",orderInfo);
                // payV2 blocks until the Alipay flow ends, which is why it runs off the main
                // thread; true asks it to show its loading view.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // The result map reaches mHandler as message 1 on the activity's thread.
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
