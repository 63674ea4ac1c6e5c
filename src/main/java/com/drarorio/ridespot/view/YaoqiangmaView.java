/*
 * Lets the user enter an invitation code and has the server check it. Every edit in the text field
 * is mirrored, one character per box, into eleven TextViews that invate collects in order. The OK
 * button sends the stored phone number and the code to YaoqingmaPresent, which answers through
 * yanzheng with a toast or through onfile on failure.
 */
package com.drarorio.ridespot.view;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.present.YaoqingmaPresent;
import com.drarorio.ridespot.present.YaoqingmaPresentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YaoqiangmaView extends BaseActivity implements YaoqingMa{
    TextView text_yaoqingma_1;
    TextView text_yaoqingma_2;
    TextView text_yaoqingma_3;
    TextView text_yaoqingma_4;
    TextView text_yaoqingma_5;
    TextView text_yaoqingma_6;
    TextView text_yaoqingma_7;
    TextView text_yaoqingma_8;
    TextView text_yaoqingma_9;
    TextView text_yaoqingma_10;
    TextView text_yaoqingma_11;
    /**
     * Boxes in display order, filled by invate; show() indexes it by character position.
     */
    List<TextView> list;
    String currentInput = "";
    EditText edit_yaoqingma_shuru;
    /**
     * Keeps the first text seen while both strings were empty: typing "a" sets it to "a", and
     * deleting back to "" later doesn't reset it, because it is no longer empty.
     */
    String aold = "";
    SharedPreferences sp;
    YaoqingmaPresent yaoqingmaPresent;

    @Override
    protected void init() {
        setTitleAndContentLayoutId("邀请码", R.layout.activity_yaoqiangma_view);
        yaoqingmaPresent = new YaoqingmaPresentView(this);
        edit_yaoqingma_shuru = (EditText) findViewById(R.id.edit_yaoqingma_shuru);
        // invate must run before the watcher is added, since show() reads list on the first edit.
        invate();
        sp = getSharedPreferences("xinxi",MODE_PRIVATE);
        edit_yaoqingma_shuru.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (currentInput.equals("")&&aold.equals("")) {
                    currentInput = edit_yaoqingma_shuru.getText().toString();
                    aold = currentInput;
                }
                currentInput = edit_yaoqingma_shuru.getText().toString();
                show();
            }
            // Example: "AB12" fills the first four boxes with A, B, 1 and 2 and clears the other
            // seven; characters beyond the eleventh are not shown.
            private void show() {
                // Slot i shows the i-th typed character, and the slots past the text are blank.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setText(i < currentInput.length() ? currentInput.substring(i, i + 1) : "");
                }
            }
        });
    }

    private void invate(){
        text_yaoqingma_1 = (TextView) findViewById(R.id.text_yaoqingma_1);
        text_yaoqingma_2 = (TextView) findViewById(R.id.text_yaoqingma_2);
        text_yaoqingma_3 = (TextView) findViewById(R.id.text_yaoqingma_3);
        text_yaoqingma_4 = (TextView) findViewById(R.id.text_yaoqingma_4);
        text_yaoqingma_5 = (TextView) findViewById(R.id.text_yaoqingma_5);
        text_yaoqingma_6 = (TextView) findViewById(R.id.text_yaoqingma_6);
        text_yaoqingma_7 = (TextView) findViewById(R.id.text_yaoqingma_7);
        text_yaoqingma_8 = (TextView) findViewById(R.id.text_yaoqingma_8);
        text_yaoqingma_9 = (TextView) findViewById(R.id.text_yaoqingma_9);
        text_yaoqingma_10 = (TextView) findViewById(R.id.text_yaoqingma_10);
        text_yaoqingma_11 = (TextView) findViewById(R.id.text_yaoqingma_11);
        // The add order fixes which box shows which position, so box 1 gets the first character.
        list = new ArrayList<>();
        list.add(text_yaoqingma_1);
        list.add(text_yaoqingma_2);
        list.add(text_yaoqingma_3);
        list.add(text_yaoqingma_4);
        list.add(text_yaoqingma_5);
        list.add(text_yaoqingma_6);
        list.add(text_yaoqingma_7);
        list.add(text_yaoqingma_8);
        list.add(text_yaoqingma_9);
        list.add(text_yaoqingma_10);
        list.add(text_yaoqingma_11);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_yaoqingma_ok:
                // An empty field sends nothing; the phone number comes from the xinxi preferences
                // and is an empty string if it was never stored.
                if (edit_yaoqingma_shuru.getText().toString().length()>0) {
                    try {
                        JSONObject js = new JSONObject();
                        js.put("telephone",sp.getString("telephone",""));
                        js.put("invitationCode",edit_yaoqingma_shuru.getText().toString());
                        yaoqingmaPresent.yanzheng(js);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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

    /**
     * The server's answer, on the worker thread; showToast posts itself to the UI thread.
     */
    @Override
    public void yanzheng(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("errorCode").equals("10000")) {
                showToast("邀请码验证成功");
            } else {
                showToast(jsonObject.getString("errorInfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onfile() {
        showfile();
    }


}
