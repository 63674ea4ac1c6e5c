/*
 * Runs the startup step (folder, two files, one-second timer) on one of two paths. From Android
 * 6.0 it asks for seven permissions with request code 1 and does the step in
 * onRequestPermissionsResult; on older versions it does the step at once on a new thread. The
 * preferences field sp is set near the end of init, after either path has begun, and is read only
 * inside the timer task. The Timer lives in a field so onDestroy can cancel it; until the step
 * runs it is null.
 */
package com.drarorio.ridespot.view;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen. It creates a folder and two empty files under Download/com.drarorio/file on
 * external storage. After one second it opens MainView if "well" is true, otherwise YindaoView.
 */
public class WellComeView extends BaseActivity implements Wellcome{
    ImageView image;
    Bitmap bitmap;
    String uri;
    String content;
    ImageView imgs;
    SharedPreferences sp;
    /**
     * File names created empty inside the folder by meek; nothing else in this class writes to
     * them.
     */
    String filename="ridecar_heard.png";
    String err="ridecar_err.png";
    /**
     * Requested together under code 1, the case handled in onRequestPermissionsResult, whose check
     * compares the result count with this array's length.
     */
    final String[] PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.CALL_PHONE
            ,Manifest.permission.CAMERA
            , Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE};
    BufferedReader in = null;
    String result = "";
    OutputStream os = null;
    HttpURLConnection conn = null;
    Timer timer;
    @Override
    protected void init() {

        setTitleAndContentLayoutId("测试",R.layout.activity_well_come);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(PERMISSIONS,1);
        } else {
            // Before Android 6.0 permissions are granted at install, so the step runs straight
            // away, off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File folder=new File(Environment.getExternalStorageDirectory()+"/Download/com.drarorio/file");
                    File errFile=new File(Environment.getExternalStorageDirectory()+"/Download/com.drarorio/file",err);
                    File heardFile=new File(Environment.getExternalStorageDirectory()+"/Download/com.drarorio/file",filename);
                    meak(folder);
                    meek(errFile);
                    meek(heardFile);
                    timer=new Timer();
                    TimerTask task=new TimerTask() {
                        @Override
                        public void run() {
                            // sp is assigned in init after this thread starts; the one-second
                            // delay gives init time to reach that line before the task reads it.
                            if(sp.getBoolean("well",false)) {
                                // num is set to 1 only on the way to MainView.
                                sp.edit().putInt("num",1).commit();
                                Intent zhuyei=new Intent(WellComeView.this,MainView.class);
                                startActivity(zhuyei);
                                // Finishing removes the splash from the back stack, so Back from
                                // the next screen does not return here.
                                finish();
                            }else{
                                Intent yin=new Intent(WellComeView.this,YindaoView.class);
                                startActivity(yin);
                                finish();
                            }
                        }
                    };
                    timer.schedule(task,1000);
                }
            }).start();
        }
        Log.e("Tag",""+Environment.getExternalStorageState());
        Log.e("Tag",""+Environment.getExternalStorageDirectory());
        sp=getSharedPreferences("xinxi",MODE_PRIVATE);
        yincang(true);
    }
    public void onClick(View view){
        super.onClick(view);
    }

    /**
     * mkdirs also makes missing parent folders. When it succeeds the method calls itself once,
     * which now finds the folder and only logs; when it fails nothing more happens.
     */
    public void meak(File file){
        if(fileIsExists(file)){
            Log.e("Tag",file+"以创建");
        }else{
            boolean made=file.mkdirs();
            Log.e("Tag",file+"没有文件");
            if(made){
                meak(file);
            }
        }
    }
    /**
     * createNewFile makes an empty file only when none exists. If the folder could not be made it
     * throws IOException, which is printed and otherwise ignored.
     */
    public void meek(File file){
        if(!fileIsExists(file)){
            Log.e("Tag",file+"没有文件");
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            Log.e("Tag",file+"以创建");
        }
    }
    /**
     * Returns true for an existing directory as well as a file; if exists() throws, such as a
     * SecurityException, the answer is false.
     */
    public boolean fileIsExists(File f){
        try{
            if (!f.exists()) {
                return false;
            }

        }catch (Exception e) {
            return false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Only the number of results is compared, not the grant values; an empty array,
                // given when the request is interrupted, leaves the splash with no timer.
                if (grantResults.length == PERMISSIONS.length) {
                    // Same step as the older-version branch, but here it runs on the main thread.
                    File folder=new File(Environment.getExternalStorageDirectory()+"/Download/com.drarorio/file");
                    File errFile=new File(Environment.getExternalStorageDirectory()+"/Download/com.drarorio/file",err);
                    File heardFile=new File(Environment.getExternalStorageDirectory()+"/Download/com.drarorio/file",filename);
                    meak(folder);
                    meek(errFile);
                    meek(heardFile);
                    timer=new Timer();
                    TimerTask task=new TimerTask() {
                        @Override
                        public void run() {
                            if(sp.getBoolean("well",false)) {
                                sp.edit().putInt("num",1).commit();
                                Intent zhuyei=new Intent(WellComeView.this,MainView.class);
                                startActivity(zhuyei);
                                finish();
                            }else{
                                Intent yin=new Intent(WellComeView.this,YindaoView.class);
                                startActivity(yin);
                                finish();
                            }
                        }
                    };
                    timer.schedule(task,1000);
                }
            }
            break;
        }

    }
    @Override
    protected void imgClick() {
        setfImgLeft(R.mipmap.touxiang);
    }

    @Override
    protected void leftC() {

    }

    @Override
    protected void rightC() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the timer's thread, and drops its task if the screen closes first.
        if(timer!=null){
            timer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
