/*
 * A profile screen that fills its views from the "xinxi" shared preferences and routes taps to the
 * verification, signature, nickname and logout screens. It also lets the user replace the avatar
 * with a camera or gallery image. init runs again on every restart, so the views are rebuilt from
 * current preferences. A chosen image is compressed, shown, saved as a PNG under external storage,
 * and sent as JSON built with get64img through the presenter's up call. show then receives the
 * server reply and, when errorCode is 10000, marks the avatar preference non-empty so that later
 * init and chooseway calls load the saved file. The upbit and bitmap fields carry the picked image
 * from onActivityResult to show.
 */
package com.drarorio.ridespot.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.activity.CircleImageView;
import com.drarorio.ridespot.activity.UITools;
import com.drarorio.ridespot.activity.cmae.PhotoUtil;
import com.drarorio.ridespot.present.OnePeopleMessagePresent;
import com.drarorio.ridespot.present.OnePeopleMessagePresentView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class OnePeopleMessageView extends BaseActivity implements OnePeopleMessage {
    static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    CircleImageView sim_one_people_heard;//头像
    TextView text_one_people_message_name1;//昵称
    TextView text_one_people_message_qianming1;//个性签名
    TextView text_one_people_message_shiming;//实名认证状态
    OnePeopleMessagePresent onePeopleMessagePresent;
    Display display;
    /**
     * Popup size in pixels, set in init: width is seven eighths of the screen width and height is
     * half the screen height.
     */
    int width;
    int height;
    /**
     * The preferences file "xinxi" is the source of every profile value shown here and of the
     * flags that drive the verification branch.
     */
    SharedPreferences sp;
    /**
     * A new popup is created by each chooseway call; the camera, gallery and cancel cases in
     * onClick dismiss it, so they expect the popup to be showing.
     */
    PopupWindow popupWindow;

    private Uri imageUri;
    private PhotoUtil photoUtil;
    UITools uiTools;
    /**
     * Compressed copy of the last picked image; show redraws it after a successful upload.
     */
    Bitmap upbit;
    /**
     * Same bitmap as upbit; it is written to fileName when picked and again by show.
     */
    Bitmap bitmap = null;
    String imageName = "ridecar_heard.png";
    String pathUrl;
    /**
     * Full path of the local avatar PNG, pathUrl plus imageName, set in init.
     */
    String fileName = "";

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-running init on restart re-reads the preferences, so a name, signature, avatar or
        // verification state changed while the screen was stopped is shown on return.
        init();
    }

    @Override
    protected void init() {
        setTitleAndContentLayoutId("个人信息", R.layout.activity_one_people_message_view);
        sp = this.getSharedPreferences("xinxi", MODE_PRIVATE);
        onePeopleMessagePresent = new OnePeopleMessagePresentView(this);
        uiTools = new UITools();
        sim_one_people_heard = (CircleImageView) findViewById(R.id.sim_one_people_heard);
        text_one_people_message_name1 = (TextView) findViewById(R.id.text_one_people_message_name1);
        text_one_people_message_qianming1 = (TextView) findViewById(R.id.text_one_people_message_qianming1);
        text_one_people_message_shiming = (TextView) findViewById(R.id.text_one_people_message_shiming);
        pathUrl = Environment.getExternalStorageDirectory() + "/Download/com.drarorio"+"/"+"file";  //引号里的名字是个人规定的，可以自己设定
        // The folder is created when missing, so later FileOutputStream writes to fileName have a
        // parent directory.
        File file = new File(pathUrl);
        if(!file.exists()){
            file.mkdirs();
        }
        fileName = pathUrl + "/" + imageName;
        // The saved file is loaded only when the avatar preference is non-empty: show sets it
        // after a successful upload and logout clears it. A missing file only logs and leaves the
        // layout's default image.
        if (!sp.getString("avatar", "").equals("")){
            try {

                FileInputStream fis = new FileInputStream(fileName);
                Bitmap bitmap  = BitmapFactory.decodeStream(fis);
                fis.close();
                sim_one_people_heard.setImageBitmap(bitmap);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Log.e("TagTag", "");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A missing isRealName defaults to "0" and shows 未认证. Teacher is checked before student;
        // both use the accent colour, while 已认证 keeps the layout's colour.
        if (sp.getString("isRealName", "0").equals("1")) {//是否认证（状态）
            if (sp.getString("isTeacher", "").equals("1")) {//是否老师
                text_one_people_message_shiming.setText("公务员");
                text_one_people_message_shiming.setTextColor(ContextCompat.getColor(OnePeopleMessageView.this, R.color.colorAccent));
            } else if (sp.getString("isStudent", "").equals("1")) {//是否学生
                text_one_people_message_shiming.setText("学生");
                text_one_people_message_shiming.setTextColor(ContextCompat.getColor(OnePeopleMessageView.this, R.color.colorAccent));
            } else {
                text_one_people_message_shiming.setText("已认证");
            }
        } else {
            text_one_people_message_shiming.setText("未认证");
        }
        display = this.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        Point size = new Point();
        display.getSize(size);
        // Example: a 1080 x 1920 screen gives width 1080 - 135 = 945 and height 960, which
        // chooseway uses for the popup.
        width = size.x - size.x / 8;
        height = size.y / 2;
        text_one_people_message_name1.setText(sp.getString("name", "未定义"));
        text_one_people_message_qianming1.setText(sp.getString("sign", "目前还没有"));
        sim_one_people_heard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_one_people_message_shiming://实名认证
                // Nothing happens without a stored telephone. Keys compared with "0" default to
                // empty, so an absent key never counts as "0"; an absent isRealName skips
                // ShimingRenzhengView and falls through to the student/teacher check.
                if (!sp.getString("telephone", "").equals("")) {
                    if (sp.getString("isRealName", "").equals("0")) {//要不要实名认证
                        Intent renz = new Intent(OnePeopleMessageView.this, ShimingRenzhengView.class);
                        startActivity(renz);
                    } else if (sp.getString("isStudent", "").equals("0") && sp.getString("isTeacher", "").equals("0")) {//要不要认证
                        Intent renz = new Intent(OnePeopleMessageView.this, RenzhengView.class);
                        startActivity(renz);
                    }
                }
                break;
            case R.id.line_one_people_message_qianming://签名
                Intent intent1 = new Intent(OnePeopleMessageView.this, Qianming_nichengView.class);
                intent1.putExtra("type", "qianming");
                startActivity(intent1);
                break;
            case R.id.line_one_people_message_nicheng://昵称
                Intent intent2 = new Intent(OnePeopleMessageView.this, Qianming_nichengView.class);
                intent2.putExtra("type", "name");
                startActivity(intent2);
                break;
            case R.id.btn_one_people_message_tuichu://退出登录
                // commit writes synchronously before the login screen starts. Only telephone,
                // name, sign and avatar are cleared; the verification flags are kept.
                sp.edit().putString("telephone", "").putString("name", "").putString("sign", "").
                        putString("avatar", "").commit();
                Intent deng = new Intent(OnePeopleMessageView.this, DengluView.class);
                startActivity(deng);
                finish();
                break;
            case R.id.sim_one_people_heard:
                chooseway(v);
                break;
            case R.id.text_newheard_pop_paizhao:
                // Request code 9. With no output Uri the camera returns only a small thumbnail in
                // the "data" extra, which onActivityResult reads.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePictureIntent,9);
                popupWindow.dismiss();
                break;
            case R.id.text_newheard_pop_shouji:
                // Request code 12; the picked image's content Uri comes back through
                // data.getData().
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent,12);
                popupWindow.dismiss();
                break;
            case R.id.text_newheard_pop_quxiao:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is never checked. If data or its extras are null, the NullPointerException
        // thrown inside the try is ignored by the empty catch, and the avatar stays unchanged.
        switch (requestCode){
            case 9:
                try {
                    Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
                    JSONObject js = new JSONObject();
                    js.put("telephone",sp.getString("telephone",""));
                    // The image is compressed before encoding, so the JSON carries the smaller
                    // bitmap. The local PNG is written before up is called, so the file is updated
                    // even if the upload fails, while the avatar preference is set only by show on
                    // success.
                    upbit = uiTools.compressScale(imageBitmap);
                    js.put("avatar",uiTools.get64img(upbit));
                    bitmap = upbit;
                    sim_one_people_heard.setImageBitmap(upbit);
                    File file = new File(fileName);
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    Log.e("Tag","ssass");
                    onePeopleMessagePresent.up(js);
                }catch (NullPointerException e){

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            // Same steps as case 9, except that the full-size image is loaded from the picked
            // content Uri before compressScale shrinks it.
            case 12:
                try {
                    Uri uri = data.getData();
                    Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    JSONObject js = new JSONObject();
                    js.put("telephone",sp.getString("telephone",""));
                    upbit = uiTools.compressScale(imageBitmap);
                    js.put("avatar",uiTools.get64img(upbit));
                    bitmap = upbit;
                    sim_one_people_heard.setImageBitmap(upbit);
                    File file = new File(fileName);
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    Log.e("Tag","ssass");
                    onePeopleMessagePresent.up(js);
                }catch (NullPointerException e){

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds a new popup on each call and shows the saved avatar in it when the avatar preference
     * is set. It dims the activity to 0.8 alpha and centres the popup using the width and height
     * from init; the dismiss listener restores full opacity.
     */
    public void chooseway(View v) {
        View popupWindowView = getLayoutInflater().inflate(R.layout.newheard_pop, null);
        CircleImageView sim_message_pop_heard  = (CircleImageView) popupWindowView.findViewById(R.id.sim_message_pop_heard);
        if (!sp.getString("avatar", "").equals("")){
            try {

                // Same path as fileName, built again here.
                FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory() + "/Download/com.drarorio"+"/"+"file/"+imageName);
                Bitmap bitmap  = BitmapFactory.decodeStream(fis);
                fis.close();
                sim_message_pop_heard.setImageBitmap(bitmap);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The last argument makes the popup focusable, so it takes input focus while shown.
        popupWindow = new PopupWindow(popupWindowView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setAnimationStyle(R.style.MyDialogStyle);
        backgroundAlpha(0.8f);

        popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_base, null), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new popupDismissListener());
    }

    /**
     * Changes the alpha of the whole activity window: 0.8 while the popup shows, 1 again on
     * dismiss.
     */
    public  void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void imgClick() {
        // The left title image is the back icon, and leftC closes the screen when it is tapped.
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
    public void show(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("errorCode").equals("10000")) {
                sim_one_people_heard.post(new Runnable() {
                    @Override
                    public void run() {
                        // The avatar preference serves only as a non-empty flag: its value is
                        // never read, only compared with empty in init and chooseway.
                        if (sp.getString("avatar","").equals("")){
                            sp.edit().putString("avatar","asdsadsa").commit();
                        }
                        sim_one_people_heard.setImageBitmap(upbit);
                        try {
                            // Writes bitmap to the same path as fileName a second time, after the
                            // server has accepted it.
                            File f3 = new File( Environment.getExternalStorageDirectory() + "/Download/com.drarorio"+"/"+"file"
                                    ,"ridecar_heard.png");
                            FileOutputStream fileOutputStream = new FileOutputStream(f3);

                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Any errorCode other than 10000 shows the server's errorInfo as a toast.
                text_one_people_message_name1.post(new Runnable() {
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
    public void ddshow() {
        diashow();
    }

    @Override
    public void diassss() {
        diadis();
    }

    /**
     * Restores the window alpha to 1 when the popup closes, undoing the dimming from chooseway.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {


        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }


    }
}
