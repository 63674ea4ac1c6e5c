/*
 * Real-name verification form with watched name and ID text fields. Each edit sends both current
 * values to the presenter's jianedit, and btnshow recolors the submit button. Tapping the button
 * passes both values and the stored telephone to the presenter. Its reply arrives in nextb, which
 * on success records isRealName and moves on to RenzhengView.
 */
package com.drarorio.ridespot.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.present.ShimingRenzhengPresent;
import com.drarorio.ridespot.present.ShimingRenzhengPresentView;

import org.json.JSONException;
import org.json.JSONObject;

public class ShimingRenzhengView extends BaseActivity implements ShimingRenzheng {
    ShimingRenzhengPresent shimingRenzhengPresent;
    Button btn_shiming_renzheng_renzheng;
    EditText edits_shiming_renzheng_name,edits_shiming_renzheng_shenfenzheng;
    SharedPreferences sp;
    boolean show=false;
    @Override
    protected void init() {
        setTitleAndContentLayoutId("实名认证",R.layout.activity_shiming_renzheng_view);
        shimingRenzhengPresent=new ShimingRenzhengPresentView(this);
        sp=getSharedPreferences("xinxi",MODE_PRIVATE);
        btn_shiming_renzheng_renzheng=(Button) findViewById(R.id.btn_shiming_renzheng_renzheng);
        edits_shiming_renzheng_name=(EditText) findViewById(R.id.edits_shiming_renzheng_name);
        edits_shiming_renzheng_shenfenzheng=(EditText) findViewById(R.id.edits_shiming_renzheng_shenfenzheng);

        edits_shiming_renzheng_name.addTextChangedListener(textWatcher);
        edits_shiming_renzheng_shenfenzheng.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_shiming_renzheng_renzheng:
                Log.e("Tag","asddasdsadsada");
                // The request is sent on every tap, whatever color btnshow last set; the color is
                // only a visual cue.
                shimingRenzhengPresent.btnshow(edits_shiming_renzheng_name.getText().toString(),edits_shiming_renzheng_shenfenzheng.getText().toString(),sp.getString("telephone",""));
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
     * Field initializers run at construction, so textWatcher is already set when init registers
     * it. The one instance serves both fields and always reads both, whichever one changed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
            shimingRenzhengPresent.jianedit(edits_shiming_renzheng_name.getText()
                    .toString(), edits_shiming_renzheng_shenfenzheng.getText().toString());
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    @Override
    public void btnshow(boolean valid) {
        // true shows the lvbgyuank background, the same one RenzhengView uses once an image is
        // picked; false shows huibgyuank.
        if (valid){
            btn_shiming_renzheng_renzheng.setBackgroundResource(R.drawable.lvbgyuank);
        }else{
            btn_shiming_renzheng_renzheng.setBackgroundResource(R.drawable.huibgyuank);
        }
    }

    @Override
    public void nextb(String json) {
        try {
            final JSONObject jsonObject=new JSONObject(json);
            // Success is errorCode "10000". The flag is committed before RenzhengView opens and
            // this screen finishes, so the flow continues to category verification.
            if (jsonObject.getString("errorCode").equals("10000")){
                sp.edit().putString("isRealName","1").commit();
                Intent renz=new Intent(ShimingRenzhengView.this,RenzhengView.class);
                startActivity(renz);
                finish();
            }else{
                // Other codes show errorInfo through a post on the name field, which queues the
                // toast on the UI thread.
                edits_shiming_renzheng_name.post(new Runnable() {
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
            // A reply that is not valid JSON is only printed; no message reaches the user.
            e.printStackTrace();
        }
    }
}
