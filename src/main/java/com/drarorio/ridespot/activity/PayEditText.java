/*
 * Row of eight bordered text boxes kept in step with a StringBuilder: add writes into the box at
 * the current length and appends, remove deletes the last character and clears that box, and the
 * listener gets the whole string when the length reaches eight.
 */
package com.drarorio.ridespot.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 8 格编号输入框：逐个填入字符，填满后回调整串内容。
 */
public class PayEditText extends LinearLayout {
    static final int LENGTH = 8;
    TextView[] boxes = new TextView[LENGTH];
    StringBuilder text = new StringBuilder();
    OnInputFinishedListener listener;

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Box height is 44 density-independent pixels converted to pixels, e.g. 88 on a screen
        // with density 2.0.
        int h = (int) (44 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(2, Color.GRAY);
            box.setBackground(border);
            LayoutParams lp = new LayoutParams(0, h, 1);
            lp.setMargins(4, 0, 4, 0);
            addView(box, lp);
            boxes[i] = box;
        }
    }

    //填入下一格，填满时回调
    public void add(String value) {
        // The box index comes from the builder length, so each call is expected to add one
        // character; after three adds the next fills boxes[3]. Once full, input is ignored, so the
        // listener fires once until remove frees a box.
        if (text.length() >= LENGTH) {
            return;
        }
        boxes[text.length()].setText(value);
        text.append(value);
        if (text.length() == LENGTH && listener != null) {
            listener.onInputFinished(text.toString());
        }
    }

    //清除最后填入的一格
    public void remove() {
        if (text.length() == 0) {
            return;
        }
        text.deleteCharAt(text.length() - 1);
        boxes[text.length()].setText("");
    }

    public void setOnInputFinishedListener(OnInputFinishedListener listener) {
        this.listener = listener;
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }
}
