/*
 * Vertical layout of button rows, three per row, built from an array of labels; each tap reports
 * the key's index and label to the single registered listener.
 */
package com.drarorio.ridespot.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 数字键盘：4 行 3 列共 12 个键，点击时回调键的位置和文字。
 */
public class Keyboard extends LinearLayout {
    OnClickKeyboardListener listener;

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    //按标签生成 12 个键；位置 11（最后一个键）标签为空时显示“删除”，其余空标签的键不显示
    public void setKeyboardKeys(String[] keys) {
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            // A new row starts at indices 0, 3, 6 and 9; buttons share a row equally through
            // weight 1, so an array whose length is not a multiple of three leaves fewer, wider
            // buttons in the last row.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final int position = i;
            final String value = keys[i];
            Button button = new Button(getContext());
            // Labels must be non-null because equals is called on them; invisible buttons still
            // hold their place, keeping columns aligned, and the delete key reports an empty
            // string as its value.
            if (value.equals("")) {
                if (i == 11) {
                    button.setText("删除");
                } else {
                    button.setVisibility(INVISIBLE);
                }
            } else {
                button.setText(value);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onKeyClick(position, value);
                    }
                }
            });
            row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
        this.listener = listener;
    }

    public interface OnClickKeyboardListener {
        void onKeyClick(int position, String value);
    }
}
