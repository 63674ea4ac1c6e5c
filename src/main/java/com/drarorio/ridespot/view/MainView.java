/*
 * Main screen activity that sends a version check, a ride-state query, an automatic login record
 * and any pending ride upload to MainPresent, then handles the replies in the callbacks deng,
 * banben(String), zhuangtai and shangchuan. Login and profile data live in the "xinxi" preferences
 * held by sp. The "kaissuo" preferences flag a ride in progress and the "guansuo" preferences hold
 * a finished ride record; both are cleared after a successful upload or a ride state of 0. The
 * avatar URL from deng is downloaded by thread111 and written by SavaImage to a file that init and
 * showPop read back whenever the "avatar" key is nonempty. UI work inside the callbacks is posted
 * to a view so it runs on that view's thread.
 */
package com.drarorio.ridespot.view;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.activity.CircleImageView;
import com.drarorio.ridespot.present.MainPresent;
import com.drarorio.ridespot.present.MainPresentView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainView extends BaseActivity implements Main {
    /**
     * 好友控件
     */

    View haoyou;
    /**
     * 钱包控件
     */
    View qianbao;
    /**
     * 指南控件
     */
    View zhinan;
    /**
     * Avatar file name under Download/com.drarorio/file/ on external storage. init reads it and
     * SavaImage writes it; showPop spells the same name out literally, so a change here must be
     * made there too.
     */
    String filename = "ridecar_heard.png";
    String err = "ridecar_err.png";
    /**
     * 启程控件
     */
    ImageView in_main_qicheng;
    /**
     * SharedPreferences实例
     */
    SharedPreferences sp;
    /**
     * Holds the finished ride record that upxinxi uploads, keyed by telephone, rideTime, money,
     * bikeCode, coordinates, closetime, trail and distance.
     */
    SharedPreferences guansuo;
    /**
     * 上下文环境
     */
    Context context;
    /**
     * Built anew on every showPop call. The onClick cases for popup ids call dismiss on it, so
     * they depend on showPop having run first.
     */
    PopupWindow popupWindow;
    Display display;
    /**
     * Popup width, set in init to two thirds of the screen width: for a 1080 px wide display, 1080
     * - 1080 / 3 = 720. height is the full screen height.
     */
    int width;
    int height;
    Dialog dialog;
    MainPresent mainPresent;
    /**
     * Kept in a field so the Runnable posted from deng can still read errorInfo after deng has
     * returned.
     */
    JSONObject jsonObject;
    String phone;
    /**
     * Avatar URL taken from the deng reply and read by thread111 when the download starts.
     */
    String uri;
    URL url ;
    HttpURLConnection connection = null;
    /**
     * Set by init from the saved avatar file and again by thread111 from the downloaded image.
     */
    Bitmap bitmap = null;
    BufferedReader in = null;
    OutputStream os = null;
    HttpURLConnection conn = null;
    /**
     * The last bitmap that SavaImage wrote to disk without an exception.
     */
    Bitmap myheard;
    int numaa;
    String content;


    /**
     * Builds the screen, then sends the startup requests. All presenter calls come after
     * mainPresent is created.
     */
    @Override
    protected void init() {
        //获取SharedPreferences实例
        sp = getSharedPreferences("xinxi", MODE_PRIVATE);
        //设置主界面不显示标题
        setTitleAndContentLayoutId("", R.layout.activity_main_view);

        //赋值上下文环境
        context = this;
        //检查网络连接
        if (!isNetworkAvailable()) {
            // The warning only informs the user; init still goes on and sends every request.
            showToast("请开启网络连接");
        }
        //实例化控件
        haoyou = findViewById(R.id.in_main_haoyou);
        qianbao = findViewById(R.id.in_main_qianbao);
        zhinan = findViewById(R.id.in_main_zhinan);
        in_main_qicheng = (ImageView) findViewById(R.id.in_main_qicheng);
        guansuo = getSharedPreferences("guansuo", MODE_PRIVATE);
        //添加监听
        haoyou.setOnClickListener(this);
        qianbao.setOnClickListener(this);
        zhinan.setOnClickListener(this);
        in_main_qicheng.setOnClickListener(this);

        // getSize fills a Point with the display size in pixels, and the popup size is derived
        // from it.
        display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        width = size.x - size.x / 3;
        height = size.y;
        // Stores "well" as true in the xinxi preferences on every init.
        sp.edit().putBoolean("well", true).commit();
        // banben, chaxun, upzidong and upxinxi all call mainPresent, so it has to be created
        // before any of them runs.
        mainPresent = new MainPresentView(this);
        banben();
        chaxun();
        // The automatic login record is sent only when a telephone is stored. It carries that
        // number and the current time formatted with the pattern yyyy-MM-dd HH:mm:ss in the
        // default time zone.
        if (!sp.getString("telephone", "").equals("")) {
            try {
                long time = System.currentTimeMillis();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String loginTime = formatter.format(new Date(time));
                JSONObject js = new JSONObject();
                js.put("telephone", sp.getString("telephone", ""));
                js.put("loginTime", loginTime);
                mainPresent.upzidong(js);
            } catch (JSONException e) {
                Log.e("Tag", "jsonex");
                e.printStackTrace();
            }

        }
        // A missing avatar file is only logged, and bitmap keeps its previous value, which is null
        // on first start. The file is the one SavaImage writes.
        if (!sp.getString("avatar", "").equals("")) {
            try {
                ContentResolver cr = this.getContentResolver();
                // Reads the file through a file Uri. If the file is missing, the
                // FileNotFoundException is caught and init continues.
                InputStream is = cr.openInputStream(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/Download/com.drarorio/file/" + filename)));
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
                Log.e("Tagbitmap2", "" + bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Log.e("Tag", "手机品牌:" + Build.BRAND + "手机型号:" + Build.MODEL + "系统版本:android" + Build.VERSION.RELEASE);


        // A true "kaisuo" flag means a ride is in progress, so the map screen is opened straight
        // away.
        if (getSharedPreferences("kaissuo", MODE_PRIVATE).getBoolean("kaisuo", false)) {
            showToast("检测到正在骑行，进入地图页");
            Intent qix = new Intent(MainView.this, DituView.class);
            startActivity(qix);
        }
        // Sends any stored ride record. onRestart sends it again, so a failed upload is retried.
        upxinxi();
    }

    /**
     * 检查网络状态
     *
     * @return: boolean
     */
    public boolean isNetworkAvailable() {
        // 得到连接管理器对象
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        // Returns true only when there is an active network that reports isConnected and whose
        // state is CONNECTED. A null manager or no active network gives false.
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks for the ride state of the stored phone, which is an empty string when nobody is logged
     * in. The reply goes to zhuangtai.
     */
    public void chaxun() {
        JSONObject js = new JSONObject();
        try {
            js.put("telephone", sp.getString("telephone", ""));
            mainPresent.zhuangtai(js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the installed versionName prefixed with "V": versionName 2.3 becomes "V2.3". If the
     * package lookup fails, the exception is caught and no request goes out.
     */
    private void banben() {
        JSONObject js = new JSONObject();
        PackageManager packageManager = getApplicationContext().getPackageManager();
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            js.put("version", "V" + packInfo.versionName);
            mainPresent.banben(js);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Coming back to this screen repeats only the version check and the ride upload. The
     * ride-state query and the automatic login record are sent from init alone.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        banben();
        upxinxi();
    }

    /**
     * Runs only when guansuo holds a telephone. The trail is stored as JSON array text and parsed
     * first. A missing trail gives "", whose parse throws JSONException, and then nothing is sent.
     * Other missing keys are sent as empty strings.
     */
    public void upxinxi() {
        if (!guansuo.getString("telephone", "").equals("")) {
            try {
                JSONArray jsarry = new JSONArray(guansuo.getString("trail", ""));
                JSONObject js = new JSONObject();
                js.put("telephone", guansuo.getString("telephone", ""));
                js.put("rideTime", guansuo.getString("rideTime", ""));
                js.put("money", guansuo.getString("money", ""));
                js.put("bikeCode", guansuo.getString("bikeCode", ""));
                js.put("latitude", guansuo.getString("latitude", ""));
                js.put("longitude", guansuo.getString("longitude", ""));
                js.put("closetime", guansuo.getString("closetime", ""));
                js.put("trail", jsarry);
                js.put("distance", guansuo.getString("distance", ""));
                mainPresent.shangchuan(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sets the header icons. A tap on the left one opens the popup through leftC, and a tap on the
     * right one opens HuodongView through rightC.
     */
    @Override
    protected void imgClick() {
        setfImgLeft(R.mipmap.gerenzhongxin);
        setImgRight(R.mipmap.huodong);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // During a ride, Back sends the whole task to the background instead of closing this
        // activity, and returns true to consume the key. Every other key, or Back with no ride,
        // goes to the default handling.
        boolean flag = true;
        SharedPreferences sp = getSharedPreferences("kaissuo", MODE_PRIVATE);
        if (keyCode == KeyEvent.KEYCODE_BACK
                && sp.getBoolean("kaisuo", false)) {
            moveTaskToBack(false);
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("Tag", "maindestory");
    }

    @Override
    public void onClick(View v) {
        // The main screen's click targets and the popup's ids are handled here. Screens that need
        // a login open DengluView instead when no telephone is stored.
        super.onClick(v);
        switch (v.getId()) {
            /**
             * 启程
             */
            case R.id.in_main_qicheng:
                Intent inqicheng = new Intent(this, DituView.class);
                // REORDER_TO_FRONT brings an existing DituView in this task to the front instead
                // of stacking a new one on top.
                inqicheng.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(inqicheng);
                break;
            /**
             * 跳转好友
             */
            case R.id.in_main_haoyou:
                showToast("我们的程序员正在努力攻坚中。。。");
                break;
            /**
             * 跳转钱包
             */
            case R.id.in_main_qianbao:
                if (sp.getString("telephone", "").equals("")) {
                    Intent denglu = new Intent(this, DengluView.class);
                    startActivity(denglu);
                } else {
                    Intent xiug = new Intent(this, QianbaoView.class);
                    startActivity(xiug);
                }

                break;
            /**
             * 跳转指南
             */
            case R.id.in_main_zhinan:
                Intent zhinan = new Intent(this, ZhinanView.class);
                startActivity(zhinan);
                break;
            /**
             * logo图标
             */
            case R.id.img_main_logo:
                Intent logo = new Intent(this, GuanyuwomenView.class);
                startActivity(logo);
                break;

            case R.id.sim_message_pop_heard:
            case R.id.text_message_pop_name:
            case R.id.line_message_pop_qianming:
                if (sp.getString("telephone", "").equals("")) {
                    Intent denglu = new Intent(this, DengluView.class);
                    startActivity(denglu);
                } else {
                    Intent xiug = new Intent(this, OnePeopleMessageView.class);
                    startActivity(xiug);
                }
                popupWindow.dismiss();
                break;
            /**
             * 积分跳转界面
             */
            case R.id.line_message_pop_jifen:
                showToast("我们的程序员正在努力攻坚中。。。");
                break;
            /**
             * 钱包跳转界面
             */
            case R.id.liner_message_pop_qianbao:
                if (sp.getString("telephone", "").equals("")) {
                    Intent denglu = new Intent(this, DengluView.class);
                    startActivity(denglu);
                } else {
                    Intent qian = new Intent(this, QianbaoView.class);
                    startActivity(qian);
                }

                popupWindow.dismiss();
                break;
            /**
             * 行程跳转界面
             */
            case R.id.liner_message_pop_xingcheng:
                if (sp.getString("telephone", "").equals("")) {
                    Intent denglu = new Intent(this, DengluView.class);
                    startActivity(denglu);
                } else {
                    Intent xingcheng = new Intent(this, LichengView.class);
                    startActivity(xingcheng);
                }

                popupWindow.dismiss();
                break;
            /**
             * 邀请跳转界面
             */
            case R.id.liner_message_pop_yaoqing:
                // Uses the same login check as the cases above, written as a conditional on the
                // target class.
                startActivity(new Intent(this, sp.getString("telephone", "").equals("") ? DengluView.class : YaoqingView.class));
                popupWindow.dismiss();
                break;
            /**
             * 邀请码跳转界面
             */
            case R.id.liner_message_pop_yaoqingma:
                Intent yaoqingma = new Intent(this, YaoqiangmaView.class);
                startActivity(yaoqingma);
                break;
            /**
             * 指南跳转界面
             */
            case R.id.liner_message_pop_zhinan:
                Intent zzn = new Intent(this, ZhinanView.class);
                startActivity(zzn);
                popupWindow.dismiss();
                break;
            /**
             * 设置跳转界面
             */
            case R.id.liner_message_pop_shezhi:
                Intent shez = new Intent(this, ShezhiView.class);
                startActivity(shez);
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    protected void leftC() {
        showPop();
    }

    @Override
    protected void rightC() {
        Intent huodong = new Intent(this, HuodongView.class);
        startActivity(huodong);
    }

    /**
     * Sets the alpha of the whole activity window. showPop dims it to 0.5, and
     * popupDismissListener puts it back to 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Inflates a fresh popup layout on every call. The avatar comes from the saved file when the
     * "avatar" key is nonempty; otherwise the layout's own image stays. Name and sign come from
     * xinxi, where deng stores placeholder text when they are empty.
     */
    public void showPop() {
        View popupWindowView = getLayoutInflater().inflate(R.layout.message_pop, null);
        Log.e("Main", sp.getAll().toString());
        CircleImageView sim_message_pop_heard = (CircleImageView) popupWindowView.findViewById(R.id.sim_message_pop_heard);
        TextView text_message_pop_name = (TextView) popupWindowView.findViewById(R.id.text_message_pop_name);
        TextView text_message_pop_qianming = (TextView) popupWindowView.findViewById(R.id.text_message_pop_qianming);
        if (!sp.getString("avatar", "").equals("")) {
            try {
                // Opens the same path that SavaImage writes to. A missing file is only logged, and
                // the popup still opens.
                FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/Download/com.drarorio/file/" + "ridecar_heard.png");
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
                sim_message_pop_heard.setImageBitmap(bitmap);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        text_message_pop_name.setText(sp.getString("name", ""));
        text_message_pop_qianming.setText(sp.getString("sign", ""));
        // The last argument makes the popup focusable, so it takes key events such as Back while
        // it is shown.
        popupWindow = new PopupWindow(popupWindowView, width, height, true);
        // Setting a background drawable lets the popup close on an outside touch or Back.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        backgroundAlpha(0.5f);
        // The popup is placed at the left edge, 500 px down from the vertical position that
        // Gravity.LEFT gives.
        popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_base, null), Gravity.LEFT, 0, 500);
        // The dismiss listener brings the window alpha back to 1 however the popup closes.
        popupWindow
                .setOnDismissListener(new popupDismissListener());
    }

    //添加pop窗口关闭事件
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    @Override
    public void onfile() {
        // The toast is posted to a view so that it runs on that view's thread.
        haoyou.post(new Runnable() {
            @Override
            public void run() {
                showToast("从服务器获取数据失败，请检查网络状态");
            }
        });
    }

    @Override
    public void show() {
        diashow();
    }

    @Override
    public void disshow() {
        diadis();
    }

    @Override
    public void deng(String string) {
        // Any errorCode other than "10000" shows errorInfo. On "10000" the profile fields are
        // copied into xinxi. A missing key makes getString throw before commit, so none of the
        // edits are saved.
        Log.e("Tag", string);
        try {
            jsonObject = new JSONObject(string);
            if (!jsonObject.getString("errorCode").equals("10000")) {
                haoyou.post(new Runnable() {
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
                if (!jsonObject.getString("avatar").equals("")) {
                    Log.e("Tag", "sadsadsaddasdsa");

                    uri = jsonObject.getString("avatar");

                    // The download is started from a Runnable posted to haoyou, on the single
                    // thread111 object created together with this activity.
                    haoyou.post(new Runnable() {
                        @Override
                        public void run() {
                            thread111.start();
                        }
                    });
                }
                SharedPreferences.Editor editor = sp.edit();

                editor.putString("avatar", jsonObject.getString("avatar"));
                // An empty name or an empty sign is stored as placeholder text, so the popup never
                // shows a blank.
                if (jsonObject.getString("name").equals("")) {
                    editor.putString("name", "未设置昵称");
                } else {
                    editor.putString("name", jsonObject.getString("name"));
                }
                if (jsonObject.getString("sign").equals("")) {
                    editor.putString("sign", "还没有签名");
                } else {
                    editor.putString("sign", jsonObject.getString("sign"));
                }
                editor.putString("isRealName", jsonObject.getString("isRealName"));
                editor.putString("InvitationCode", jsonObject.getString("InvitationCode"));
                editor.putString("isStudent", jsonObject.getString("isStudent"));
                editor.putString("isDepositPay", jsonObject.getString("isDepositPay"));
                editor.putString("isInvitation", jsonObject.getString("isInvitation"));
                // studentCheck is set to true only for "YES". Any other value leaves the stored
                // flag as it was.
                if (jsonObject.getString("studentCheck").equals("YES")) {
                    editor.putBoolean("studentCheck", true);
                }
                // Keeping the telephone from the reply is what the login checks in onClick and
                // init read later.
                editor.putString("telephone", jsonObject.getString("telephone"));
                editor.putString("isTeacher", jsonObject.getString("isTeacher"));
                Log.e("Denglucun", editor.toString());
                editor.commit();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Denglu", "异常");
        }
    }

    //下载头像图片并保存
    Thread thread111 = new Thread(new Runnable() {

        // Downloads the image at uri and saves it. A malformed URL or a failed connection is
        // caught and leaves the saved avatar unchanged.
        @Override
        public void run() {

            try {
                URL url = new URL(uri);

                conn = (HttpURLConnection) url.openConnection();
                // This sets only the connect timeout, 6000 ms. No read timeout is set here.
                conn.setConnectTimeout(6000);//设置超时间时

                conn.setDoInput(true);
                //不使用缓存
                conn.setUseCaches(false);
                conn.connect();
                InputStream is = conn.getInputStream();//获得图片的数据流

                // The decoded image is written to external storage by SavaImage and kept in
                // myheard. Data that is no image decodes to null, and the saved avatar stays.
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
                Log.e("Tagthread111", "" + bitmap);
                if (bitmap != null) {
                    SavaImage(bitmap);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("Tag", "changshi2");
                e.printStackTrace();
            } finally {
                try {
                    if (os != null)
                        os.close();
                    if (in != null)
                        in.close();
                    // The connection is disconnected whether or not the download worked.
                    if (conn != null)
                        conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    });

    //上传信息返回值
    @Override
    public void shangchuan(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // Only errorCode "10000" clears both ride stores. Otherwise the record stays in
            // guansuo, and the next upxinxi, on restart, sends it again.
            if (jsonObject.getString("errorCode").equals("10000")) {
                SharedPreferences kaisuo = getSharedPreferences("kaissuo", MODE_PRIVATE);
                SharedPreferences guansuos = getSharedPreferences("guansuo", MODE_PRIVATE);
                kaisuo.edit().clear().commit();
                guansuos.edit().clear().commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //上传缓存信息返回值
    @Override
    public void shangchuanhuancun(String string) {

    }

    //版本更新返回值
    @Override
    public void banben(String json) {
        // A non-"10000" reply shows errorInfo. Otherwise the update dialog is built on the UI
        // thread, and only when isUpdate is "1".
        try {
            final JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.getString("errorCode").equals("10000")) {
                haoyou.post(new Runnable() {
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
                in_main_qicheng.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (jsonObject.getString("isUpdate").equals("1")) {
                                // Each update reply replaces the dialog field, which the buttons'
                                // listeners read when they are clicked.
                                dialog = new Dialog(MainView.this, R.style.MyDialogStyle);
                                View layout = LayoutInflater.from(MainView.this).inflate(R.layout.popgengxin, null);

                                TextView text_popgengxin_xuanze = (TextView) layout.findViewById(R.id.text_popgengxin_xuanze);
                                TextView text_popgengxin_qiangzhi = (TextView) layout.findViewById(R.id.text_popgengxin_qiangzhi);
                                Button btn_popgengxin_xiaci = (Button) layout.findViewById(R.id.btn_popgengxin_xiaci);
                                Button btn_popgengxin_gengxin = (Button) layout.findViewById(R.id.btn_popgengxin_gengxin);
                                btn_popgengxin_xiaci.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                // The update button opens the store page with ACTION_VIEW and
                                // closes the dialog.
                                btn_popgengxin_gengxin.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse("http://app.qq.com/#id=detail&appid=YOUR_APP_ID");
                                        intent.setData(content_url);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                                try {
                                    // A forced update hides the choice text and the later button
                                    // and shows the forced-update text, so the only way out is the
                                    // update button. The inner catch lets a missing isForcedUpdate
                                    // key still show the optional dialog.
                                    if (jsonObject.getString("isForcedUpdate").equals("1")) {
                                        text_popgengxin_xuanze.setVisibility(View.GONE);
                                        text_popgengxin_qiangzhi.setVisibility(View.VISIBLE);
                                        btn_popgengxin_xiaci.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                dialog.setContentView(layout);
                                dialog.show();

                            }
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

    //查询状态返回值
    @Override
    public void zhuangtai(String json) {
        // State "0" clears both ride stores, including any record in guansuo that has not been
        // uploaded. Any other state opens the map screen.
        Log.e("Tagzhunagtai", json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("0")) {
                SharedPreferences kaisuo = getSharedPreferences("kaissuo", MODE_PRIVATE);
                SharedPreferences guansuo = getSharedPreferences("guansuo", MODE_PRIVATE);
                kaisuo.edit().clear().commit();
                guansuo.edit().clear().commit();
            } else {
                Intent ditu = new Intent(this, DituView.class);
                startActivity(ditu);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the image as PNG to the fixed avatar path and overwrites any earlier file. PNG is
     * lossless, so the quality of 100 has no effect. If the directory does not exist, opening the
     * stream throws; the exception is caught, and myheard is not updated.
     */
    public void SavaImage(Bitmap bitmap) {

        Log.e("TagSavaImage", bitmap.toString() + "sadadsaadsasdsa");
        try {
            File file = new File(Environment.getExternalStorageDirectory() + "/Download/com.drarorio/file/" + filename);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            myheard = bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
