/*
 * Collects the deposit through WeChat Pay or Alipay, then asks the server whether the order went
 * through. init shows the amount, and the two rows toggle choosewei. The charge button starts one
 * of two request chains through YajinPresent, whose answers come back in wei, getding, zhi and
 * jieguo. The WeChat chain is weixin, then wei, then weixinPay. The Alipay chain is z_getding,
 * then getding, zhifubao, zhi and alipayPay, whose result reaches mHandler. Both chains store the
 * order number in dingdanhao, which mHandler and onRestart send to jieguo; success there marks
 * isDepositPay and closes the screen.
 */
package com.drarorio.ridespot.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.activity.alipay.OrderInfoUtil2_0;
import com.drarorio.ridespot.activity.alipay.PayResult;
import com.drarorio.ridespot.present.YajinPresent;
import com.drarorio.ridespot.present.YajinPresentView;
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

public class YajinView extends BaseActivity implements Yajin{
    ImageView imgweixin;
    ImageView imgzhifubao;
    LinearLayout weixin;
    LinearLayout zhifubao;
    Button chongzhi;
    TextView jiner;
    TextView xieyi;
    YajinPresent yajinPresent;
    SharedPreferences sp;
    /**
     * Set to true once a payment request has been handed to WeChat or Alipay.
     */
    boolean zhifuing = false;
    /**
     * True means WeChat Pay is the chosen method; it is the default until the Alipay row is
     * tapped.
     */
    boolean choosewei = true;
    boolean chooseweixin = false;
    boolean chongzhikan;
    /**
     * Order number Alipay uses as out_trade_no, taken from the server's outTradeNo in getding.
     */
    String dingdanzhi;
    /**
     * Formatted in getding, sent to the server with the signing request, then passed to alipayPay
     * so both use the same string.
     */
    String timestamp;
    /**
     * Order number sent to jieguo to fetch the outcome; set in wei from tradeNo or in getding from
     * outTradeNo, and null until one of those succeeds.
     */
    String dingdanhao;
    /**
     * Written in getding and read later by alipayPay, so the order built for the SDK uses the same
     * content that was sent with the signing request.
     */
    String bizContent;
    String money;

    @Override
    protected void init() {
        setTitleAndContentLayoutId("押金充值", R.layout.activity_yajin_view);
        sp = getSharedPreferences("xinxi",0);
        yajinPresent = new YajinPresentView(this);
        weixin = (LinearLayout) findViewById(R.id.liner_yajin_weixin);
        zhifubao = (LinearLayout) findViewById(R.id.liner_yajin_zhifubao);
        imgweixin = (ImageView) findViewById(R.id.img_yajin_weixin);
        imgzhifubao = (ImageView) findViewById(R.id.img_yajin_zhifubao);
        jiner = (TextView) findViewById(R.id.text_yajin_jiner);
        xieyi = (TextView) findViewById(R.id.text_yajin_xieyi);
        chongzhi = (Button) findViewById(R.id.btn_yajin_chongzhi);
        // The deposit depends on the isTeacher flag in the xinxi preferences: "1" shows 99, and
        // anything else, a missing key included, shows 298. The charge button later reads this
        // text back as the amount.
        if(sp.getString("isTeacher","").equals("1")){
            jiner.setText("99");
        }else {
            jiner.setText("298");
        }
    }
    /**
     * Created as an activity field on the main thread, so it handles messages on the main looper;
     * alipayPay's worker thread posts the Alipay result here as message 1.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The payV2 result map arrives here; the query below runs whatever status that map
                // holds, so the server's answer in jieguo decides success.
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    Log.e("TagresultInfo",resultInfo);
                    payResult.getResultStatus();
                    // Ask the server for the final deposit result of this order
                    if (!dingdanhao.equals("")){
                        try {
                            JSONObject js = new JSONObject();
                            js.put("orderNum",dingdanhao);
                            yajinPresent.jieguo(js);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("Tag","Onrestar");
        // Runs when the user comes back to this screen, for example from the WeChat app after
        // weixinPay; the null check is needed because dingdanhao stays null until wei or getding
        // has stored an order.
        if (dingdanhao != null && !dingdanhao.equals("")) {
            try {
                JSONObject js = new JSONObject();
                js.put("orderNum", dingdanhao);
                yajinPresent.jieguo(js);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key, Back included, while both flags are true; otherwise the default
        // handling applies.
        if (chongzhikan && chooseweixin) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.liner_yajin_weixin:
                imgweixin.setImageResource(R.mipmap.lvyuan);
                imgzhifubao.setImageResource(R.mipmap.weixuanze);
                choosewei = true;
                break;
            case R.id.liner_yajin_zhifubao:
                imgweixin.setImageResource(R.mipmap.weixuanze);
                imgzhifubao.setImageResource(R.mipmap.lvyuan);
                choosewei = false;
                break;
            case R.id.text_yajin_xieyi: {
                SharedPreferences sp = getSharedPreferences("help",0);
                // commit writes synchronously, so "zuping" is stored in the help preferences
                // before the Xieyi screen starts.
                sp.edit().putString("type","zuping").commit();
                Intent xieyi = new Intent(this,Xieyi.class);
                startActivity(xieyi);
                break;
            }
            case R.id.btn_yajin_chongzhi:
                if (choosewei){
                    try {
                        JSONObject js = new JSONObject();
                        js.put("telephone",sp.getString("telephone",""));
                        // The multiplication happens before the concatenation with "", so "298"
                        // becomes "29800"; the Alipay path sends the text unchanged.
                        // Integer.valueOf throws NumberFormatException on text that is not a whole
                        // number, and init only sets 99 or 298.
                        js.put("money",""+Integer.valueOf(jiner.getText().toString()) * 100);
                        js.put("type","1");
                        js.put("mode","2");
                        yajinPresent.weixin(js);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Alipay first needs an order number from the server; the reply lands in
                    // getding.
                    yajinPresent.z_getding();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void imgClick() {
        setfImgLeft(R.mipmap.guanbi);
    }

    @Override
    protected void leftC() {
        finish();
    }

    @Override
    protected void rightC() {

    }

    @Override
    public void getding(String response) {
        try {
            final JSONObject jsonObject = new JSONObject(response);
            // A reply whose errorCode isn't "10000" only shows errorInfo, posted through the view
            // onto the UI thread, and the chain stops there.
            if (!jsonObject.getString("errorCode").equals("10000")){
                imgzhifubao.post(new Runnable() {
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
            }else {
                try {
                    dingdanzhi = jsonObject.getString("outTradeNo");
                    // The server's order number feeds both dingdanhao, for the later result query,
                    // and out_trade_no inside bizContent.
                    dingdanhao = dingdanzhi;
                    Log.e("Log","得到支付宝订单号+"+dingdanzhi);
                    JSONObject js = new JSONObject();
                    js.put("telephone",sp.getString("telephone",""));
                    js.put("money",jiner.getText().toString());
                    js.put("type","1");
                    js.put("mode","1");
                    // total_amount is inserted unquoted from the amount text, so 298 gives
                    // "total_amount":298, while out_trade_no carries the order number in quotes.
                    bizContent = "{\"timeout_express\":\"15m\",\"seller_id\":\"\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":"+jiner.getText().toString()+",\"subject\":\"骑点单车\",\"body\":\"押金充值\",\"out_trade_no\":\""+dingdanzhi+"\"}";

                    js.put("bizContent",bizContent);
                    long time=System.currentTimeMillis();
                    Date d1=new Date(time);
                    SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The current time is formatted as yyyy-MM-dd HH:mm:ss in the fixed GMT+08:00
                    // zone, whatever the device's zone, and the same string is kept in timestamp
                    // for alipayPay.
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
                    timestamp = formatter.format(d1);
                    Log.e("Tag",timestamp);
                    js.put("timestamp",timestamp);
                    // The server's reply, which carries the sign, arrives in zhi.
                    yajinPresent.zhifubao(js);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public void wei(String response) {
        try {
            final JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.getString("errorCode").equals("10000")) {
                // This error toast is shown directly, without the post that the other callbacks
                // use.
                showToast(jsonObject.getString("errorInfo"));
            } else {
                Log.e("Tag", "weixin");
                Log.e("Tagdingdanhao", response);
                // tradeNo is kept for the result query that onRestart makes once the user returns
                // from WeChat.
                dingdanhao = jsonObject.getString("tradeNo");
                zhifuing = true;
                weixinPay(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void zhi(String response) {
        try {
            final JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.getString("errorCode").equals("10000")){
                Log.e("Tagerr",jsonObject.getString("errorInfo"));
                imgweixin.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showToast(jsonObject.getString("errorInfo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else {
                zhifuing = true;
                // alipayPay runs on the UI thread through post and starts its own worker thread
                // for the blocking SDK call.
                imgweixin.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            alipayPay(jsonObject.getString("sign"),timestamp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void jieguo(String response) {
        try {
            final JSONObject jsonObject = new JSONObject(response);
            if (!jsonObject.getString("errorCode").equals("10000")) {
                imgweixin.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showToast(jsonObject.getString("errorInfo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // commit stores the flag synchronously before finish closes the screen.
                sp.edit().putString("isDepositPay", "1").commit();
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void chaxun(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only the success code acts: it toasts, stores isDepositPay as "1" and finishes; any
            // other reply is dropped without a message.
            if (jsonObject.getString("errorCode").equals("10000")){
                imgweixin.post(new Runnable() {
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
     * Builds a WeChat PayReq from the server's prepayid, ramdomStr, timestamp and sign, plus the
     * app and partner ids and the fixed "Sign=WXPay" package, and hands it to the WeChat app
     * through sendReq. A missing key throws JSONException before sendReq, so no request is sent.
     */
    private void weixinPay(JSONObject jsonObject){
        try {
            Log.e("Tag weixin","0");
            IWXAPI api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
            api.registerApp("YOUR_WECHAT_APP_ID");
            Log.e("Tag weixin","1");
            PayReq req = new PayReq();
            req.appId	= "YOUR_WECHAT_APP_ID";
            req.partnerId = "YOUR_WECHAT_PARTNER_ID";
            req.prepayId = jsonObject.getString("prepayid");
            req.nonceStr = jsonObject.getString("ramdomStr");
            req.timeStamp = jsonObject.getString("timestamp");
            req.packageValue = "Sign=WXPay";
            req.sign = jsonObject.getString("sign");
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the order string from bizContent and the timestamp captured in getding, appends the
     * server's sign URL-encoded as UTF-8, and runs PayTask.payV2 on a new thread because that call
     * blocks until Alipay finishes. The result map goes to mHandler as message 1. If the encoding
     * fails, the raw sign is appended instead.
     */
    private void alipayPay(final String sign,final String timestamp){
        List<Map.Entry<String,String>> params = OrderInfoUtil2_0.buildOrderParamMap("YOUR_ALIPAY_APP_ID",true,bizContent,timestamp);
        final String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(YajinView.this);
                String encoded = sign;
                try {
                    encoded = URLEncoder.encode(sign,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String orderInfo = orderParam+"&sign="+encoded;
                Map<String, String> result = alipay.payV2(orderInfo,true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread (payRunnable);
        payThread.start();
    }
}
