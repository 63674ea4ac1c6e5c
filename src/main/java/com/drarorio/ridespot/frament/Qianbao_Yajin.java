/*
 * Shows the deposit amount and whether it is paid, reading flags from the "xinxi" shared
 * preferences when the view is made, and lets one button either start a payment or ask for a
 * refund. A click checks the stored telephone, real-name flag and student or teacher flags in turn
 * and opens the matching activity. Only a user past those checks reaches YajinView when unpaid, or
 * the refund dialog when paid. Confirming the dialog sends the telephone and amount through
 * UrlPin. A reply with errorCode "10000" switches the screen and the stored isDepositPay to
 * unpaid, while an error code or a failed request shows text_err.
 */
package com.drarorio.ridespot.frament;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.RenzhengView;
import com.drarorio.ridespot.view.ShimingRenzhengView;
import com.drarorio.ridespot.view.YajinView;

import org.json.JSONException;
import org.json.JSONObject;

public class Qianbao_Yajin extends Fragment {
    TextView text_qianbao_yajin_qian;
    TextView text_qianbao_yajin_zc;
    TextView text_qianbao_yajin_shuoming;
    Button btn_qianbao_yajin_btn;
    SharedPreferences sp;
    /**
     * type is true when the stored isTeacher is "1" and keeps the layout's amount in place; yajin
     * is true when isDepositPay is "1" and makes the button ask for a refund instead of opening
     * the payment screen.
     */
    boolean type, yajin;
    Dialog dialog;
    Url url;
    UrlJK urlJK;
    /**
     * urlPin is created anew for each refund request in tuikuan.
     */
    UrlPin urlPin;
    TextView text_err;
    /**
     * Holds the last refund reply so the runnables posted from the callback can read errorInfo
     * from it later.
     */
    JSONObject jsonObject;

    public Qianbao_Yajin() {
        type = false;
        yajin = false;
        url = new Url();
        urlJK = new UrlJK();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_qianbao_yajin, container, false);
        text_qianbao_yajin_qian = (TextView) view.findViewById(R.id.text_qianbao_yajin_qian);
        text_qianbao_yajin_zc = (TextView) view.findViewById(R.id.text_qianbao_yajin_zc);
        text_qianbao_yajin_shuoming = (TextView) view.findViewById(R.id.text_qianbao_yajin_shuoming);
        text_err = (TextView) view.findViewById(R.id.text_err);
        btn_qianbao_yajin_btn = (Button) view.findViewById(R.id.btn_qianbao_yajin_btn);
        // A missing key reads as "", which matches neither "1" nor "0", so every flag check below
        // treats it as not set.
        sp = getActivity().getSharedPreferences("xinxi", Context.MODE_PRIVATE);
        if (sp.getString("isTeacher", "").equals("1")) {
            type = true;
        }
        if (sp.getString("isDepositPay", "").equals("1")) {
            yajin = true;
        }
        // Non-teachers see 298; teachers keep the text from the layout. Whatever this view shows
        // is the amount tuikuan later sends.
        if (!type) {
            text_qianbao_yajin_qian.setText("298");
        }
        if (yajin) {
            text_qianbao_yajin_zc.setText("(已缴纳)");
            btn_qianbao_yajin_btn.setText("退押金");
            text_qianbao_yajin_shuoming.setVisibility(View.VISIBLE);
        }
        btn_qianbao_yajin_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: an empty telephone makes the click do nothing,
                // real-name "0" goes to real-name verification, and both student and teacher "0"
                // goes to RenzhengView.
                if (!sp.getString("telephone", "").equals("")) {
                    if (sp.getString("isRealName", "").equals("0")) {
                        Intent renz = new Intent(getActivity(), ShimingRenzhengView.class);
                        startActivity(renz);
                    } else if (sp.getString("isStudent", "").equals("0") && sp.getString("isTeacher", "").equals("0")) {
                        Intent renz = new Intent(getActivity(), RenzhengView.class);
                        startActivity(renz);
                    } else {
                        // Uses the yajin field, not the preference, so a successful refund in this
                        // view switches the button back to paying without re-reading storage.
                        if (!yajin) {
                            Intent jiaoyajin = new Intent(getActivity(), YajinView.class);
                            startActivity(jiaoyajin);
                        } else {
                            showdia();
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Each call builds a new dialog and stores it in the field that the two button listeners
     * dismiss.
     */
    public void showdia() {
        dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialong_tuikuan, null);
        Button btn_tuikuan_tuiyajin = (Button) view.findViewById(R.id.btn_tuikuan_tuiyajin);
        Button btn_tuikuan_bu = (Button) view.findViewById(R.id.btn_tuikuan_bu);
        btn_tuikuan_bu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_tuikuan_tuiyajin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only started here; the dialog closes at once, and the result
                // arrives later through the UrlPin callback.
                tuikuan();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void tuikuan() {
        JSONObject js = null;
        try {
            js = new JSONObject();
            js.put("telephone", sp.getString("telephone", ""));
            // The displayed amount is parsed as an integer and multiplied by 100, so "298" is sent
            // as "29800".
            js.put("money", "" + Integer.valueOf(text_qianbao_yajin_qian.getText().toString()) * 100);
            String canshu = String.valueOf(js);
            urlPin = new UrlPin();
            // The endpoint is the base from Url.getC() joined with the refund path from UrlJK.
            urlPin.pinjie(url.getC() + urlJK.getTuiyajin(), canshu, new UrlPin.onSucesful() {
                @Override
                public void onSucesful(String string) {
                    Log.e("Tag", string);
                    try {
                        jsonObject = new JSONObject(string);
                        // "10000" is the only code treated as success.
                        if (jsonObject.getString("errorCode").equals("10000")) {
                            Log.e("Tag", jsonObject.getString("errorCode"));
                            // Posting through a view runs the UI and preference changes on the UI
                            // thread.
                            text_err.post(new Runnable() {
                                @Override
                                public void run() {
                                    yajin = false;
                                    text_qianbao_yajin_zc.setText("(未缴纳)");
                                    btn_qianbao_yajin_btn.setText("交押金");
                                    // Committing isDepositPay "0" makes a later onCreateView start
                                    // in the unpaid state.
                                    sp.edit().putString("isDepositPay", "0").commit();
                                }
                            });
                        } else {
                            // Any other code shows the server's errorInfo text in text_err.
                            text_qianbao_yajin_qian.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (jsonObject.getString("errorCode").equals("10000")) {

                                        } else {
                                            text_err.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    text_err.setVisibility(View.VISIBLE);
                                                    try {
                                                        text_err.setText(jsonObject.getString("errorInfo"));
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
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFiles() {
                    Log.e("Tag", "changshi3");
                    text_err.post(new Runnable() {
                        @Override
                        public void run() {
                            text_err.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
