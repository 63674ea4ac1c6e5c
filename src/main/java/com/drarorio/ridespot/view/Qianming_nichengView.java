/*
 * Edits either the nickname or the signature, chosen by the intent extra "type": "name" picks the
 * nickname and any other value picks the signature. The box starts with the stored value. rightC
 * sends the trimmed text with the stored telephone through the presenter. qian then stores that
 * same text and closes the screen on code "10000", or shows errorInfo as a toast.
 */
package com.drarorio.ridespot.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.present.Qianming_nichengPresent;
import com.drarorio.ridespot.present.Qianming_nichengPresentView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 昵称or签名修改
 */

public class Qianming_nichengView extends BaseActivity implements Qianming_nicheng {
    Qianming_nichengPresent qianming_nichengPresent;
    //判断是昵称还是签名修改请求
    boolean isname;
    //编辑框
    EditText edit_qian_nicheng_shuru;
    @Override
    protected void init() {
        sp=getSharedPreferences("xinxi",MODE_PRIVATE);
        qianming_nichengPresent=new Qianming_nichengPresentView(this);
        Intent intent=getIntent();
        // The extra is read with no default, so the intent must carry a "type" value.
        if (intent.getExtras().getString("type").equals("name")) {
            isname=true;
        }else {
            isname=false;
        }
        if (isname) {
            setTitleAndContentLayoutId("昵称修改", R.layout.activity_qianming_nicheng_view);
            edit_qian_nicheng_shuru= (EditText) findViewById(R.id.edit_qian_nicheng_shuru);
            // The prompt is a hint, so it is never sent; the box starts with the stored name.
            edit_qian_nicheng_shuru.setHint("输入新的昵称");
            edit_qian_nicheng_shuru.setText(sp.getString("name",""));
        }else {
            setTitleAndContentLayoutId("签名修改", R.layout.activity_qianming_nicheng_view);
            edit_qian_nicheng_shuru= (EditText) findViewById(R.id.edit_qian_nicheng_shuru);
            edit_qian_nicheng_shuru.setHint("输入新的签名");
            edit_qian_nicheng_shuru.setText(sp.getString("sign",""));
        }
        yinImg();
        sette("保存");
    }
    SharedPreferences sp;
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void imgClick() {
        setfImgLeft(R.mipmap.fanhui);
    }

    @Override
    protected void leftC() {
        finish();
    }
    /**
     * Holds exactly what rightC sent, so qian stores the value the server accepted rather than
     * what the box holds now.
     */
    String string;
    @Override
    protected void rightC() {
        // Trimming sends "  Tom " as "Tom". An empty box is sent as an empty string.
        string=edit_qian_nicheng_shuru.getText().toString().trim();
        if (isname) {
            qianming_nichengPresent.setNicheng(sp.getString("telephone",""),string);
        }else {
            qianming_nichengPresent.setQianming(sp.getString("telephone",""),string);
        }
    }

    @Override
    public void qian(final String json) {
        try {
            final JSONObject jsonObject=new JSONObject(json);
            // The local copy changes only after the server confirms; on failure the screen stays
            // open with the text intact.
            if (jsonObject.getString("errorCode").equals("10000")) {
                if (isname) {
                    sp.edit().putString("name",string).commit();
                }else {
                    sp.edit().putString("sign",string).commit();
                }
                finish();
            }else {
                showToast(jsonObject.getString("errorInfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
