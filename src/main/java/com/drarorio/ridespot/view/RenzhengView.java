/*
 * Runs the student or civil-servant verification screen: the user picks a category, supplies an
 * image from the gallery or the camera through a centered popup, and confirms. The chosen image is
 * kept in bitmap, and canon records that one exists. On confirm, chuli turns it into upbit: for a
 * civil servant this is the text of a decoded QR code, and for a student it is the
 * uiTools.get64img output. The presenter then uploads upbit with the saved telephone. Replies come
 * back through the Renzheng callbacks, and on success a flag goes into the "xinxi" preferences
 * before RenzhengOkView opens.
 */
package com.drarorio.ridespot.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.activity.UITools;
import com.drarorio.ridespot.activity.zxing.RGBLuminanceSource;
import com.drarorio.ridespot.present.RenzhengPresent;
import com.drarorio.ridespot.present.RenzhengPresentView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class RenzhengView extends BaseActivity implements Renzheng {
    SharedPreferences sp;
    private Uri photoUri;
    private String picPath;
    UITools uiTools;
    ImageView img_renzheng_gongwuyuan,img_renzheng_xuesheng;
    Display display;
    PopupWindow popupWindow;
    int width;
    int height;
    RenzhengPresent renzhengPresent;
    Bitmap bitmap;
    Button btn_renzheng_queren;
    Result result;
    TextView text_renzheng_tishiyi,text_renzheng_tishisan,text_renzheng_tishier,text_renzheng_tishisi;
    /**
     * Becomes true once onActivityResult has received an image; until then confirm only shows a
     * toast and nothing is uploaded.
     */
    boolean canon=false;
    /**
     * Current category, true for civil servant and false for student; it chooses both the chuli
     * branch and which preference flag show writes.
     */
    boolean choosegong=true;
    ImageView sim_renzheng_tupian;
    /**
     * Upload payload, reset to "" at the start of each civil-servant chuli, so "" in that branch
     * means no QR code was decoded.
     */
    String upbit="";
    /**
     * Loaded from the "studentCheck" preference with default true; when false, tapping the student
     * option only shows a toast.
     */
    boolean canchoosestuden=true;
    @Override
    protected void init() {
        renzhengPresent=new RenzhengPresentView(this);
        setTitleAndContentLayoutId("学生/公务员认证",R.layout.activity_renzheng_view);
        sp=getSharedPreferences("xinxi",MODE_PRIVATE);
        sim_renzheng_tupian=(ImageView) findViewById(R.id.sim_renzheng_tupian);
        uiTools=new UITools();
        text_renzheng_tishiyi=(TextView) findViewById(R.id.text_renzheng_tishiyi);
        text_renzheng_tishisan=(TextView) findViewById(R.id.text_renzheng_tishisan);
        text_renzheng_tishier=(TextView) findViewById(R.id.text_renzheng_tishier);
        text_renzheng_tishisi=(TextView) findViewById(R.id.text_renzheng_tishisi);

        img_renzheng_gongwuyuan=(ImageView) findViewById(R.id.img_renzheng_gongwuyuan);
        img_renzheng_xuesheng=(ImageView) findViewById(R.id.img_renzheng_xuesheng);

        btn_renzheng_queren=(Button) findViewById(R.id.btn_renzheng_queren);

        sp=getSharedPreferences("xinxi",MODE_PRIVATE);
        // Read only here in init, so a change to "studentCheck" while this screen is open has no
        // effect until it is opened again.
        canchoosestuden=sp.getBoolean("studentCheck",true);

        display=getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Popup size comes from the screen size; for a 1080 x 1920 display, width = 1080 - 135 =
        // 945 and height = 480 + 30 = 510 pixels.
        width = size.x-size.x/8;
        height = size.y/4+30;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Choosing a category swaps which pair of hint texts is visible and which icon shows
            // lvyuan rather than weixuanze.
            case R.id.line_renzheng_gongwuyuan:
                text_renzheng_tishisan.setVisibility(View.VISIBLE);
                text_renzheng_tishisi.setVisibility(View.VISIBLE);
                text_renzheng_tishiyi.setVisibility(View.GONE);
                text_renzheng_tishier.setVisibility(View.GONE);
                img_renzheng_gongwuyuan.setImageResource(R.mipmap.lvyuan);
                img_renzheng_xuesheng.setImageResource(R.mipmap.weixuanze);
                choosegong=true;
                break;
            case R.id.line_renzheng_xuesheng:
                if (canchoosestuden){
                    text_renzheng_tishisan.setVisibility(View.GONE);
                    text_renzheng_tishisi.setVisibility(View.GONE);
                    text_renzheng_tishiyi.setVisibility(View.VISIBLE);
                    text_renzheng_tishier.setVisibility(View.VISIBLE);
                    img_renzheng_gongwuyuan.setImageResource(R.mipmap.weixuanze);
                    img_renzheng_xuesheng.setImageResource(R.mipmap.lvyuan);
                    choosegong=false;
                }else {
                    showToast("目前只对公务员开放");
                }
                break;
            case R.id.btn_renzheng_queren:
                if (canon){
                    // chuli runs at confirm time, not on pick, so it always uses the latest bitmap
                    // and the current choice. If QR decoding fails, upbit is left "".
                    chuli();
                    // The civil-servant branch sends type "2" and only when QR text was decoded;
                    // the student branch below sends whatever chuli produced with type "1".
                    if (choosegong){
                        if (!upbit.equals("")){
                            renzhengPresent.upimg(upbit,sp.getString("telephone",""),"2");
                        }else{
                            showToast("请上传正确的二维码图片");
                        }
                    }else{
                        renzhengPresent.upimg(upbit,sp.getString("telephone",""),"1");
                    }
                }else{
                    showToast("请上传认证图片");
                }
                break;
            case R.id.sim_renzheng_tupian:
                chooseway(v);
                break;
            // These three ids belong to the popup built in chooseway, so popupWindow must already
            // be assigned. Each case dismisses it, which also restores the window alpha through
            // popupDismissListener.
            case R.id.text_newheard_pop_shouji:
                Intent intent3 = new Intent(Intent.ACTION_PICK, null);
                // 如果限制上传到服务器的图片类型时可以直接写如： image/jpeg 。
                intent3.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 12 is matched in onActivityResult to load the picked image from its
                // content Uri.
                startActivityForResult(intent3, 12);
                popupWindow.dismiss();
                break;
            case R.id.text_newheard_pop_paizhao:
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Request code 9: with no output Uri, the camera app returns only a small
                // thumbnail Bitmap under the "data" extra, which onActivityResult reads.
                startActivityForResult(takePictureIntent, 9);
                popupWindow.dismiss();
                break;
            case R.id.text_newheard_pop_quxiao:
                popupWindow.dismiss();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode is tested; when data is null, as on a cancelled request, the
        // NullPointerException catch leaves canon and bitmap as they were.
        switch (requestCode){
            case 9:
                try {
                    Bundle extras = data.getExtras();
                    Bitmap imageBitmap = (Bitmap) extras.get("data");
                    sim_renzheng_tupian.setImageBitmap(imageBitmap);
                    // The camera thumbnail is stored unchanged, while the gallery branch displays
                    // the full image but stores the uiTools.compressScale output.
                    bitmap=imageBitmap;
                    canon=true;
                    btn_renzheng_queren.setBackgroundResource(R.drawable.lvbgyuank);
                } catch (NullPointerException e) {

                }
                break;
            case 12:
                try {
                    Uri uri = data.getData();
                    Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    sim_renzheng_tupian.setImageBitmap(imageBitmap);
                    bitmap=uiTools.compressScale(imageBitmap);
                    canon=true;
                    btn_renzheng_queren.setBackgroundResource(R.drawable.lvbgyuank);
                } catch (NullPointerException e) {

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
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
    /**
     * For civil servants, decodes the stored bitmap as a QR code using the utf-8 hint; a
     * not-found, checksum or format failure is printed and leaves upbit "". For students, upbit
     * becomes uiTools.get64img(bitmap).
     */
    public void chuli() {
        if (choosegong){
            upbit="";
            try {
                RGBLuminanceSource source = new RGBLuminanceSource(bitmap);
                BinaryBitmap bin = new BinaryBitmap(new HybridBinarizer(source));
                result = new QRCodeReader().decode(bin, hints);
                // The concatenation uses Result.toString, which gives the decoded text.
                upbit = result + "";
            } catch (NotFoundException e) {
                e.printStackTrace();
            } catch (ChecksumException e) {
                e.printStackTrace();
            } catch (FormatException e) {
                e.printStackTrace();
            }
        }else {
            upbit=uiTools.get64img(bitmap);
        }
    }
    /**
     * Decode hints are built once per instance; the instance initializer below fills them during
     * construction, before any click can reach chuli.
     */
    Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
    {
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    public void chooseway(View v){
        View popupWindowView = getLayoutInflater().inflate(R.layout.uppick, null);
        // The final true makes the popup focusable, so outside touches and the back key go to it.
        popupWindow=new PopupWindow(popupWindowView,width,height,true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setAnimationStyle(R.style.MyDialogStyle);
        // Dims the whole activity window to 80% opacity while the popup is open;
        // popupDismissListener sets it back to 1.
        backgroundAlpha(0.8f);
        popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_base, null),Gravity.CENTER,0,0);
        popupWindow.setOnDismissListener(new popupDismissListener());
    }
    class popupDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * onstart and onfilestos bracket a request by calling diashow and diadis.
     */
    @Override
    public void onstart() {
        diashow();
    }

    @Override
    public void onfilestos() {
        diadis();
    }

    @Override
    public void show(String json) {
        try {
            final JSONObject jsonObject=new JSONObject(json);
            // Only errorCode "10000" counts as success. It stores isTeacher or isStudent as "1",
            // depending on choosegong, then replaces this screen with RenzhengOkView.
            if (jsonObject.getString("errorCode").equals("10000")){
                if (choosegong){
                    sp.edit().putString("isTeacher","1").commit();
                }else{
                    sp.edit().putString("isStudent","1").commit();
                }
                Intent next=new Intent(RenzhengView.this,RenzhengOkView.class);
                startActivity(next);
                finish();
            }else{
                // post queues the errorInfo toast on the view's UI thread, as onfiles does for its
                // message.
                img_renzheng_gongwuyuan.post(new Runnable() {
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
            // A reply that is not valid JSON or lacks errorCode gets the same connection-failure
            // toast as onfiles.
            onfiles();
        }
    }

    @Override
    public void onfiles() {
        sim_renzheng_tupian.post(new Runnable() {
            @Override
            public void run() {
                showToast("与服务器连接失败，请检查您的网络");
            }
        });
    }
}
