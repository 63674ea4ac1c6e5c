/*
 * Logs the user in with a phone number and a code. Tapping the code strip, when it shows its
 * default text, stores the phone number and asks the presenter for a code. phoneyan starts a
 * countdown: a background loop sends one Handler message per second, and the handler updates the
 * label. The login button checks the input and sends a JSON body to the presenter. deng parses the
 * reply and stores the profile in "xinxi". When the avatar is non-empty, deng starts a download
 * that saves it to the file DancixingchengView reads, and then closes the screen.
 */
package com.drarorio.ridespot.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.activity.UITools;
import com.drarorio.ridespot.present.DengluPresent;
import com.drarorio.ridespot.present.DengluPresentView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DengluView extends BaseActivity implements Denglu{
    EditText edit_denglu_shoujihao , edit_denglu_yanzhengma;
    LinearLayout line_denglu_get;
    TextView text_denglu_get;
    Button btn_denglu_denglu;
    /**
     * Set when a code is requested, and passed on again when phoneyan runs.
     */
    String phone ;
    JSONObject jsonObject;
    DengluPresent dengluPresent;
    /**
     * The countdown value. The times loop reads it, and the handler both shows and decrements it.
     */
    int time = 60;
    @Override
    protected void init() {
        dengluPresent = new DengluPresentView(this);
        setTitleAndContentLayoutId("登录",R.layout.activity_denglu_view);
        edit_denglu_shoujihao = (EditText)findViewById(R.id.edit_denglu_shoujihao);
        edit_denglu_yanzhengma = (EditText)findViewById(R.id.edit_denglu_yanzhengma);
        btn_denglu_denglu = (Button)findViewById(R.id.btn_denglu_denglu);
        text_denglu_get = (TextView)findViewById(R.id.text_denglu_get);
        line_denglu_get = (LinearLayout)findViewById(R.id.line_denglu_get);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.line_denglu_get:
                // During the countdown the label shows digits, so taps do nothing. The phone
                // number is only checked for being non-empty; empty input shows the error toast.
                if(text_denglu_get.getText().toString().trim().equals("获取验证码")) {
                    if(!edit_denglu_shoujihao.getText().toString().trim().equals("")) {
                        Log.e("Tag","yanzheng");
                        phone = edit_denglu_shoujihao.getText().toString().trim();
                        dengluPresent.phone(phone);
                    }else{
                        yanzhengfaile();
                    }
                }
                break;
            case R.id.btn_denglu_denglu:
                // The toast appears whenever the phone is empty; only then does the code-length
                // check follow.
                if(edit_denglu_shoujihao.getText().toString().trim().equals("")) {
                    showToast("请输入正确的手机号码");
                }else {
                    // The trimmed code, which is what gets sent, must be exactly 6 long.
                    if (edit_denglu_yanzhengma.getText().toString().trim().length() == 6) {
                        // loginTime is the device's local wall-clock time in the default time
                        // zone.
                        long time = System.currentTimeMillis();
                        SimpleDateFormat format =  new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
                        String t1 = format.format(new Date(time));
                        Log.e("Denglutime",t1);
                        try {
                            // If the app's own package is not found, the exception is caught and
                            // no login request is sent.
                            String version = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                            JSONObject js = new JSONObject();
                            js.put("telephone",edit_denglu_shoujihao.getText().toString().trim());
                            js.put("version","V"+version);
                            js.put("verification",edit_denglu_yanzhengma.getText().toString().trim());
                            js.put("mobileStyle", UITools.getSystemModel());
                            js.put("loginTime",t1);
                            js.put("systemVersion","Android"+UITools.getSystemVersion());
                            dengluPresent.deng(js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();

                        }
                    } else {
                        showToast("请输入正确的验证码");
                    }
                }
                break;
            case R.id.text_denglu_xieyi:
                // commit writes synchronously, so "type" is already stored when Xieyi starts.
                getSharedPreferences("help",MODE_PRIVATE).edit().putString("type","zuping").commit();
                Intent xieyi = new Intent(this,Xieyi.class);
                startActivity(xieyi);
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
    public void onfile() {
        // Posting to the view makes showfile run on the UI thread.
        text_denglu_get.post(new Runnable() {
            @Override
            public void run() {
                Log.e("Tag","runable");
                showfile();
            }
        });

    }

    @Override
    public void phoneyan() {
        // The label shows "60" at once, and time is set to 59, so the first tick one second later
        // shows 59.
        text_denglu_get.setText("60");
        line_denglu_get.setBackgroundResource(R.drawable.huibgyuank);
        time = 59;
        // times is itself a Thread and serves here only as a Runnable. Each call wraps it in a new
        // Thread that runs its loop.
        new Thread(times).start();
        dengluPresent.phoneyan(phone);
    }

    @Override
    public void yan() {

    }

    @Override
    public void zhi() {

    }

    @Override
    public void deng(String json) {
        try {
            jsonObject = new JSONObject(json);
            // If errorCode is not "10000", only the errorInfo toast is shown, and the screen stays
            // open.
            if (!jsonObject.getString("errorCode").equals("10000")) {
                text_denglu_get.post(new Runnable() {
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
                if(!jsonObject.getString("avatar").equals("")){
                    // uri is set before the download is started, and the download thread reads
                    // this field.
                    uri = jsonObject.getString("avatar");
                    text_denglu_get.post(new Runnable() {
                        @Override
                        public void run() {
                            thread111.start();
                        }
                    });
                }
                // Any missing key makes getString throw. The catch then skips the commit and
                // finish, so nothing is stored and the screen stays.
                SharedPreferences sp = getSharedPreferences("xinxi",MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // The avatar is stored even when it is empty. DancixingchengView loads the saved
                // image only when this value is non-empty.
                editor.putString("avatar",jsonObject.getString("avatar"));
                // Empty names and signatures are replaced with fixed default text, so the profile
                // never stores an empty name or sign.
                if(jsonObject.getString("name").equals("")){
                    editor.putString("name","未设置昵称");
                }else{
                    editor.putString("name",jsonObject.getString("name"));
                }
                if(jsonObject.getString("sign").equals("")){
                    editor.putString("sign","还没有签名");
                }else{
                    editor.putString("sign",jsonObject.getString("sign"));
                }
                editor.putString("isRealName",jsonObject.getString("isRealName"));
                editor.putString("InvitationCode",jsonObject.getString("InvitationCode"));
                editor.putString("isStudent",jsonObject.getString("isStudent"));
                editor.putString("isDepositPay",jsonObject.getString("isDepositPay"));
                editor.putString("isInvitation",jsonObject.getString("isInvitation"));
                editor.putString("telephone",jsonObject.getString("telephone"));
                editor.putString("isTeacher",jsonObject.getString("isTeacher"));
                // Only the exact string "YES" stores true; any other value stores false.
                if(jsonObject.getString("studentCheck").equals("YES")){
                    editor.putBoolean("studentCheck",true);
                }else{
                    editor.putBoolean("studentCheck",false);
                }
                Log.e("Denglucun",editor.toString());
                // commit writes synchronously, so the profile is saved before the activity
                // finishes.
                editor.commit();
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Denglu","异常");
        }
    }

    @Override
    public void wei(String message) {
        showToast(message);
    }

    @Override
    public void yanzhengfaile() {
        showToast("请输入正确的手机号码");
    }

    @Override
    public void settext(String time) {

    }

    @Override
    public void show() {
        diashow();
    }

    @Override
    public void diss() {
        diadis();
    }

    /**
     * The Handler is bound to the Looper of the thread that creates it, so handleMessage runs on
     * that thread. Starting from 59, the ticks show 59 down to 1. The tick after that finds 0,
     * restores the green background and the default text, and sets time to -1. A message that
     * arrives when time is negative matches neither branch and does nothing.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (time == 0) {
                line_denglu_get.setBackgroundResource(R.drawable.lvbgyuank);
                text_denglu_get.setText("获取验证码");
                time--;
            } else if (time > 0) {
                line_denglu_get.setBackgroundResource(R.drawable.huibgyuank);
                text_denglu_get.setText(""+time);
                time--;
            }
            super.handleMessage(msg);
        };
    };
    /**
     * The loop checks time before each one-second sleep. A message can therefore be sent after the
     * handler's final reset, and the handler ignores it.
     */
    Thread times = new Thread(new Runnable() {
        @Override
        public void run() {
            // Stops once the handler has restored the label at 0 and lowered time to -1; one
            // message is sent per second.
            while (time >= 0) {
                try {
                    Thread.sleep(1000);
                    android.os.Message message = new android.os.Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

    });
    String content;
    /**
     * The same file name DancixingchengView loads the avatar from.
     */
    String filename = "ridecar_heard.png";
    String err = "ridecar_err.png";
    HttpURLConnection connection = null;
    Bitmap bitmap = null;
    BufferedReader in = null;
    URL url;
    OutputStream os = null;
    HttpURLConnection conn = null;
    /**
     * Downloads the image at uri, with a 6-second connect timeout, and saves it only if it
     * decodes. A malformed URL or an I/O error is logged, and the file already on disk is left as
     * it was. The finally block disconnects the connection.
     */
    Thread thread111 = new Thread(new Runnable() {
        @Override
        public void run() {
            // 这里进行 http request.請求動作
            try {
                URL url = new URL(uri);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(6 * 1000);
                conn.setDoInput(true);// 表示從server接收資料
                conn.setUseCaches(false); // 不使用緩存
                conn.connect();
                InputStream is = conn.getInputStream();
                // decodeStream returns null for non-image data; the saved avatar then stays.
                bitmap = BitmapFactory.decodeStream(is);
                if (bitmap != null) {
                    SavaImage(bitmap);
                }
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                Log.e("Tag","changshi2");
                e.printStackTrace();
            } finally {
                try {
                    if (os != null)
                        os.close();
                    if (in != null)
                        in.close();
                    if (conn != null)
                        conn.disconnect();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    });
    String uri;
    /**
     * Overwrites the avatar file under the external Download/com.drarorio/file directory. PNG is
     * lossless, so the quality value of 100 has no effect. out is closed in finally even if
     * compress throws. If the file cannot be opened, the error is only logged.
     */
    public void SavaImage(Bitmap bitmap) {
        try {
            File sd_dir = Environment.getExternalStorageDirectory();
            File file = new File(sd_dir + "/Download/com.drarorio/" + "file/" + filename);
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
