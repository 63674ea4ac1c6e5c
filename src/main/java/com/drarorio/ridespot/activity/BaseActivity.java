/*
 * Base screen for the app's activities: onCreate installs the shared activity_base layout, finds
 * the title bar views, routes taps on the left image or text to leftC and on the right image or
 * text to rightC, then calls init followed by imgClick. Subclasses put their own layout into the
 * content frame through setTitleAndContentLayoutId, as MipcaActivityCapture does in init, and can
 * then find its views with findViewById. The other helpers show toasts and one reusable loading
 * dialog.
 */
package com.drarorio.ridespot.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarorio.ridespot.R;

/**
 * 所有界面的基类：标题栏（左图、标题、右图/右文字）加内容区，以及提示和加载框。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Kept because init takes no arguments; subclasses read the restore bundle from here, and it
     * is null on a fresh start.
     */
    protected Bundle savedInstanceState;
    View base_title_bar;
    ImageView img_base_left;
    TextView text_base_left;
    TextView text_base_title;
    ImageView img_base_right;
    TextView text_base_right;
    FrameLayout frame_base_content;
    /**
     * Created by the first diashow and reused afterwards, so every show and dismiss acts on the
     * same dialog.
     */
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_base);
        base_title_bar = findViewById(R.id.base_title_bar);
        img_base_left = (ImageView) findViewById(R.id.img_base_left);
        text_base_left = (TextView) findViewById(R.id.text_base_left);
        text_base_title = (TextView) findViewById(R.id.text_base_title);
        img_base_right = (ImageView) findViewById(R.id.img_base_right);
        text_base_right = (TextView) findViewById(R.id.text_base_right);
        frame_base_content = (FrameLayout) findViewById(R.id.frame_base_content);
        img_base_left.setOnClickListener(this);
        text_base_left.setOnClickListener(this);
        img_base_right.setOnClickListener(this);
        text_base_right.setOnClickListener(this);
        // All title bar views are found and wired before init runs, so a subclass can already set
        // its title, content and buttons there.
        init();
        imgClick();
    }

    abstract protected void init();

    abstract protected void imgClick();

    abstract protected void leftC();

    abstract protected void rightC();

    /**
     * Subclasses that override onClick for their own views call super first so title bar taps
     * still reach leftC and rightC.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_base_left || id == R.id.text_base_left) {
            leftC();
        } else if (id == R.id.img_base_right || id == R.id.text_base_right) {
            rightC();
        }
    }

    //设置标题，并把内容布局放进内容区（再次调用时替换旧内容）
    public void setTitleAndContentLayoutId(String title, int layoutId) {
        text_base_title.setText(title);
        frame_base_content.removeAllViews();
        getLayoutInflater().inflate(layoutId, frame_base_content, true);
    }

    //true 隐藏整个标题栏
    public void yincang(boolean hide) {
        base_title_bar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setfImgLeft(int res) {
        img_base_left.setImageResource(res);
        img_base_left.setVisibility(View.VISIBLE);
        // The left text comes from a string resource with the same entry name as the image, so one
        // must exist for each image passed in; R.mipmap.fanhui, for instance, looks up the string
        // named fanhui.
        text_base_left.setText(zi(res));
    }

    public void setImgRight(int res) {
        img_base_right.setImageResource(res);
        img_base_right.setVisibility(View.VISIBLE);
        sette(getString(zi(res)));
    }

    //图片按钮旁的字：与图片同名的字符串
    private int zi(int res) {
        return getResources().getIdentifier(getResources().getResourceEntryName(res), "string", getPackageName());
    }

    public void yinImg() {
        img_base_right.setVisibility(View.GONE);
    }

    public void sette(String text) {
        text_base_right.setText(text);
        text_base_right.setVisibility(View.VISIBLE);
    }

    //可在任何线程调用
    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showfile() {
        showToast("与服务器连接失败，请检查您的网络");
    }

    /**
     * Unlike diadis, this does not post to the UI thread, so it has to be called there.
     */
    public void diashow() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setMessage("加载中...");
        }
        dialog.show();
    }

    //可在工作线程调用
    public void diadis() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
