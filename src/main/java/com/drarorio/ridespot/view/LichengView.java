/*
 * Shows the user's trip totals and a two-page pager, Licheng_danci and Licheng_xunzhang, with an
 * indicator image that slides under the selected tab label. init runs tofind to bind views and
 * create the presenter and fragments, then snum to measure the indicator. It then asks
 * LichengPresent for totals using the stored telephone, and last registers the page listener,
 * which depends on the offsets snum computed. Presenter replies come back through show, diss,
 * onsucc and onfile, and UI updates are posted through a tab label view.
 */
package com.drarorio.ridespot.view;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.frament.Licheng_danci;
import com.drarorio.ridespot.frament.Licheng_xunzhang;
import com.drarorio.ridespot.present.LichengPresent;
import com.drarorio.ridespot.present.LichengPresentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LichengView extends BaseActivity implements Licheng {
    LichengPresent lichengPresent;
    TextView text_licheng_zlicheng;
    TextView text_licheng_zyongshi;
    TextView text_licheng_zxiaohao;
    TextView text_licheng_zjp;
    TextView text_licheng_danci;
    TextView text_licheng_xunzhang;
    ImageView view_licheng_c;
    ViewPager view_licheng_pager;
    SharedPreferences sp;
    Licheng_danci licheng_danci;
    Licheng_xunzhang licheng_xunzhang;
    /**
     * Width of the indicator bitmap in pixels, the x position of page 0, and the current page
     * index; all three are set before the page listener reads them.
     */
    private int imgleth;
    private int offset;
    private int index;//当前页的下标
    private FragmentManager fragmetnmanager;
    private List<Fragment> listfragment;

    @Override
    protected void init() {
        setTitleAndContentLayoutId("我的行程", R.layout.activity_licheng_view);
        // Order matters: snum needs the indicator view bound by tofind, and the request below
        // needs sp and the presenter created there.
        tofind();
        snum();
        try {
            JSONObject js = new JSONObject();
            js.put("telephone", sp.getString("telephone", ""));
            lichengPresent.upjie(js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view_licheng_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Distance between two page positions, fixed when the listener is created; it reads
            // offset and imgleth, so snum must run first or the slide would use zeros.
            int one = offset * 2 + imgleth;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // fromX uses the old index, so index is updated only after the animation is built.
                // Page k sits at k * one + offset, where the first slide left page 0. With the
                // example numbers, moving to page 1 slides from 210 to 520 + 210 = 730.
                Animation anima = new TranslateAnimation(index * one + offset, one * position + offset, 0, 0);
                index = position;
                anima.setFillAfter(true);
                anima.setDuration(200);
                view_licheng_c.startAnimation(anima);
                // Only two pages exist, so the selected label gets colorPrimary and the other gets
                // the default color.
                if (position == 0) {
                    text_licheng_danci.setTextColor(ContextCompat.getColor(LichengView.this, R.color.colorPrimary));
                    text_licheng_xunzhang.setTextColor(ContextCompat.getColor(LichengView.this, R.color.moren));
                } else if (position == 1) {
                    text_licheng_danci.setTextColor(ContextCompat.getColor(LichengView.this, R.color.moren));
                    text_licheng_xunzhang.setTextColor(ContextCompat.getColor(LichengView.this, R.color.colorPrimary));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_licheng_danci:
                // Setting the item fires onPageSelected, which moves the indicator and recolors
                // the labels.
                view_licheng_pager.setCurrentItem(0);
                break;
            case R.id.text_licheng_xunzhang:
                view_licheng_pager.setCurrentItem(1);
                break;
        }
    }

    private void snum() {
        imgleth = BitmapFactory.decodeResource(getResources(), R.mipmap.lvzhixian).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Centers the indicator in half the screen, less 10 pixels: a 1080-pixel screen and a
        // 100-pixel bitmap give (540 - 100) / 2 - 10 = 210, and so one = 210 * 2 + 100 = 520.
        offset = (screenWidth / 2 - imgleth) / 2 - 10;
        Animation an = new TranslateAnimation(0, offset, 0, 0);
        an.setFillAfter(true);
        an.setDuration(200);
        // setAnimation attaches the first slide to run when the view is next drawn, and
        // setFillAfter keeps the indicator at offset afterward.
        view_licheng_c.setAnimation(an);
    }

    private void tofind() {
        text_licheng_zlicheng = (TextView) findViewById(R.id.text_licheng_zlicheng);
        text_licheng_zyongshi = (TextView) findViewById(R.id.text_licheng_zyongshi);
        text_licheng_zxiaohao = (TextView) findViewById(R.id.text_licheng_zxiaohao);
        text_licheng_zjp = (TextView) findViewById(R.id.text_licheng_zjp);
        text_licheng_danci = (TextView) findViewById(R.id.text_licheng_danci);
        text_licheng_xunzhang = (TextView) findViewById(R.id.text_licheng_xunzhang);
        view_licheng_c = (ImageView) findViewById(R.id.view_licheng_c);
        view_licheng_pager = (ViewPager) findViewById(R.id.view_licheng_pager);
        sp = getSharedPreferences("xinxi", MODE_PRIVATE);
        licheng_danci = new Licheng_danci();
        licheng_xunzhang = new Licheng_xunzhang();
        lichengPresent = new LichengPresentView(this);

        // Pager order follows this list: index 0 is licheng_danci and index 1 is licheng_xunzhang,
        // which the label colors and clicks rely on.
        listfragment = new ArrayList<Fragment>();

        listfragment.add(licheng_danci);
        listfragment.add(licheng_xunzhang);

        fragmetnmanager = getSupportFragmentManager();
        view_licheng_pager.setAdapter(new myViewPA(fragmetnmanager));
    }

    @Override
    protected void imgClick() {
        setfImgLeft(R.mipmap.fanhui);
    }

    @Override
    protected void leftC() {
        finish();
    }

    @Override
    protected void rightC() {

    }

    /**
     * Serves the two fragments created once in tofind; getCount follows the list size.
     */
    public class myViewPA extends FragmentPagerAdapter {

        public myViewPA(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return listfragment.get(position);
        }

        @Override
        public int getCount() {
            return listfragment.size();
        }
    }

    @Override
    public void show() {
        diashow();
    }

    @Override
    public void diss() {
        diadis();
    }

    @Override
    public void onsucc(String string) {
        try {
            final JSONObject jsonObject = new JSONObject(string);
            // Any errorCode other than the string 10000 shows errorInfo; an unparseable reply or a
            // missing errorCode only prints a trace and shows nothing.
            if (!jsonObject.getString("errorCode").equals("10000")) {
                text_licheng_danci.post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            showToast(jsonObject.getString("errorInfo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                text_licheng_danci.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Fields fill in order, and a missing key stops the rest, e.g. without
                            // time only the distance is shown. reduction goes to the zjp view and
                            // consume to the zxiaohao view.
                            text_licheng_zlicheng.setText(jsonObject.getString("distance"));
                            text_licheng_zyongshi.setText(jsonObject.getString("time"));
                            text_licheng_zjp.setText(jsonObject.getString("reduction"));
                            text_licheng_zxiaohao.setText(jsonObject.getString("consume"));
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
    public void onfile() {
        // BaseActivity's showfile presents the failure on the UI thread.
        text_licheng_danci.post(new Runnable() {
            @Override
            public void run() {
                showfile();
            }
        });
    }
}
