/*
 * Shows a popup as a side effect of construction, so creating a MessagePop is enough to display
 * it. It inflates message_pop, sizes the window from the display, and gives it a white background
 * and a left-fade animation before showing it.
 */
package com.drarorio.ridespot.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.drarorio.ridespot.R;

public class MessagePop extends View {
    PopupWindow popupWindow;
    View popupWindowView;
    Context context;
    public MessagePop(Context context, Display display) {
        super(context);
        this.context=context;
        View popupWindowView=LayoutInflater.from(context).inflate(R.layout.message_pop,null);
        Point size = new Point();
        display.getSize(size);
        // The width is two thirds of the screen by integer division, e.g. 1080 - 1080/3 = 720. The
        // height is the full display height.
        int width=size.x- size.x / 3;
        int height=size.y;
        // The final true makes the popup focusable.
        PopupWindow popupWindow=new PopupWindow(popupWindowView,width,height,true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        // Anchored to a view inflated from activity_base, placed at the left edge 500 pixels down.
        popupWindow.showAtLocation(LayoutInflater.from(context).inflate(R.layout.activity_base,null),Gravity.LEFT,0,500);
    }
}
