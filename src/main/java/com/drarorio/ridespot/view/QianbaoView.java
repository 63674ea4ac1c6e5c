/*
 * Shows the user's balance and card count and a three-page ViewPager of fragments, with the
 * selected tab marked by its text colour and a sliding cursor image. init runs on creation and
 * again from onRestart. It builds the views and pager in invite, places the cursor in snum, and
 * then sends the stored telephone to the presenter to ask for the balance. The presenter answers
 * through getyue, show, diss and files. snum sets offset, index and imgleth, which the page
 * listener reads. The getyue reply also writes flags into the "xinxi" preferences, which onClick
 * reads before recharging.
 */
package com.drarorio.ridespot.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.frament.Qianbao_Yajin;
import com.drarorio.ridespot.frament.Qianbao_Youhui;
import com.drarorio.ridespot.frament.Qianbao_Yuer;
import com.drarorio.ridespot.present.QianbaoPresent;
import com.drarorio.ridespot.present.QianbaoPresentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QianbaoView extends BaseActivity implements
Qianbao{
    //钱包界面present
    QianbaoPresent qianbaoPresent;
    //余额numtext，车卡count
    TextView text_qianbao_yuer,text_qianbao_cika;
    //充值btn
    Button btn_qianbao_chongzhi;
    //押金tv，余额tv，优惠卷tv
    TextView text_qianbao_yajin,text_qianbao_wyuer,text_qianbao_youhui;
    //游标图片
    ImageView view_qianbao_c;
    //viewpager
    ViewPager vp_qianbao;

    Qianbao_Yajin qianbao_yajin;
    Qianbao_Yuer qianbao_yuer;
    Qianbao_Youhui qianbao_youhui;

    SharedPreferences sp;
    @Override
    protected void onRestart() {
        super.onRestart();
        init();
    }

    @Override
    protected void init() {
        setTitleAndContentLayoutId("我的钱包", R.layout.activity_qianbao_view);
        invite();
        snum();
        // sp must be set before the request goes out, because the getyue callback writes
        // isDepositPay and isRealName into it.
        sp=getSharedPreferences("xinxi",MODE_PRIVATE);
        try {
            JSONObject js = new JSONObject();
            // The body holds only the stored telephone, or an empty string when none is stored.
            js.put("telephone",sp.getString("telephone",""));
            qianbaoPresent.getyue(js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first tab starts highlighted, which matches page 0 and the index of 0 that snum set.
        text_qianbao_yajin.setTextColor(ContextCompat.getColor(QianbaoView.this,R.color.colorPrimary));
        text_qianbao_wyuer.setTextColor(ContextCompat.getColor(QianbaoView.this,R.color.moren));
        text_qianbao_youhui.setTextColor(ContextCompat.getColor(QianbaoView.this,R.color.moren));
        vp_qianbao.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // The anonymous class sets this once, when the listener is created, so snum must
            // already have run. It equals screenWidth/3 - 20; for a 1080 px screen and a 120 px cursor:
            // offset 110, one 340.
            int one = (offset*2)+imgleth;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                // The cursor moves from the old page's x to the new one's, one*page+offset. With
                // offset 110 and one 340, going from page 0 to page 2 slides it from 110 to 790.
                // index is updated at once so the next move starts where this one ends, and
                // fill-after keeps the image at its end position.
                Animation anima=new TranslateAnimation(one*index+offset,one*page+offset,0,0);
                index=page;
                anima.setFillAfter(true);
                anima.setDuration(200);
                view_qianbao_c.startAnimation(anima);
                // Page 0 highlights the first tab, page 1 the second, and any other page the
                // third.
                if (page == 0) {
                    text_qianbao_yajin.setTextColor(ContextCompat.getColor(QianbaoView.this,R.color.colorPrimary));
                    text_qianbao_wyuer.setTextColor(ContextCompat.getColor(QianbaoView.this,R.color.moren));
                    text_qianbao_youhui.setTextColor(ContextCompat.getColor(QianbaoView.this,R.color.moren));

                } else if (page == 1) {
                    text_qianbao_yajin.setTextColor(ContextCompat.getColor(QianbaoView.this,R.color.moren));
                    text_qianbao_wyuer.setTextColor(ContextCompat.getColor(QianbaoView.this,R.color.colorPrimary));
                    text_qianbao_youhui.setTextColor(ContextCompat.getColor(QianbaoView.this,R.color.moren));
                } else {
                    text_qianbao_yajin.setTextColor(ContextCompat.getColor(QianbaoView.this,R.color.moren));
                    text_qianbao_wyuer.setTextColor(ContextCompat.getColor(QianbaoView.this,R.color.moren));
                    text_qianbao_youhui.setTextColor(ContextCompat.getColor(QianbaoView.this,R.color.colorPrimary));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private int offset;
    private int index;
    private int imgleth;
    /**
     * 游标图片初始化
     */
    private void snum(){
        // The cursor width is the pixel width of the decoded bitmap, and offset and one are built
        // from it.
        imgleth=BitmapFactory.decodeResource(getResources(),R.mipmap.lvzhixian).getWidth();
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int  screenWidth=dm.widthPixels;
        // offset centres the cursor in the first third of the screen, less 10 px. For 1080 px and
        // a 120 px cursor: (360-120)/2-10 = 110.
        offset=((screenWidth/3)-imgleth)/2-10;
        // The pager starts again at page 0, also when init runs again in onRestart.
        index=0;
        // The cursor slides in from x 0 to offset, the position of page 0.
        Animation an=new TranslateAnimation(0,offset,0,0);
        an.setFillAfter(true);
        an.setDuration(200);
        view_qianbao_c.setAnimation(an);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_qianbao_chongzhi:
                // Nothing happens without a stored telephone. A missing isRealName or isStudent
                // flag reads as "", not "0", so that check does not hold and the code goes on to
                // the next case.
                if (!sp.getString("telephone","").equals("")) {
                    // The order of checks matters: real-name status first, then the student or
                    // teacher status, and only then the recharge screen.
                    if (sp.getString("isRealName", "").equals("0")) {
                        Intent renz=new Intent(QianbaoView.this,ShimingRenzhengView.class);
                        startActivity(renz);
                    } else if (sp.getString("isStudent", "").equals("0")&&sp.getString("isTeacher", "").equals("0")) {
                        Intent renz=new Intent(QianbaoView.this,RenzhengView.class);
                        startActivity(renz);
                    }else {
                        Intent chongzi=new Intent(QianbaoView.this,ChongzhiView.class);
                        startActivity(chongzi);
                    }
                }
                break;
            // The tab rows only change the page. onPageSelected then moves the cursor and
            // recolours the tabs, but only when the page actually changes.
            case R.id.line_qianbao_yajin:
                vp_qianbao.setCurrentItem(0);
                break;
            case R.id.line_qianbao_yuer:
                vp_qianbao.setCurrentItem(1);
                break;
            case R.id.line_qianbao_youhui:
                vp_qianbao.setCurrentItem(2);
                break;
        }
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

    @Override
    public void getyue(final String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.getString("errorCode").equals("10000")) {
                text_qianbao_cika.post(new Runnable() {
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
                // commit writes the flags before the method goes on. onClick reads isRealName, and
                // RenzhengOkView reads isDepositPay.
                sp.edit().putString("isDepositPay",jsonObject.getString("isDepositPay"))
                        .putString("isRealName",jsonObject.getString("isRealName")).commit();
                // balance is in cents and shows in yuan with its cents, so 1250 shows as "12.5".
                final double money =jsonObject.getInt("balance")/100.0;
                Log.e("Tag",money+"");
                text_qianbao_yuer.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The Double's string form always keeps a decimal part, so a balance
                            // of 1200 shows as "12.0".
                            text_qianbao_yuer.setText(money+"");
                            text_qianbao_cika.setText(jsonObject.getString("cardCount"));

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
    public void show() {
        // show and diss map the presenter's loading states onto the base activity's dialog.
        diashow();
    }

    @Override
    public void diss() {
        diadis();
    }

    @Override
    public void files() {
        // The failure notice is posted through a view, so it runs on that view's UI thread.
        text_qianbao_yuer.post(new Runnable() {
            @Override
            public void run() {
                showfile();
            }
        });
    }

    private List<Fragment> listfragment;
    private FragmentManager fragmetnmanager;
    private void invite() {
        // A new presenter is made on each init, so replies go to this activity.
        qianbaoPresent=new QianbaoPresentView(this);
        text_qianbao_yuer= (TextView) findViewById(R.id.text_qianbao_yuer);
        text_qianbao_cika= (TextView) findViewById(R.id.text_qianbao_cika);
        btn_qianbao_chongzhi= (Button) findViewById(R.id.btn_qianbao_chongzhi);
        text_qianbao_yajin= (TextView) findViewById(R.id.text_qianbao_yajin);
        text_qianbao_wyuer= (TextView) findViewById(R.id.text_qianbao_wyuer);
        text_qianbao_youhui= (TextView) findViewById(R.id.text_qianbao_youhui);
        view_qianbao_c= (ImageView) findViewById(R.id.view_qianbao_c);
        vp_qianbao= (ViewPager) findViewById(R.id.vp_qianbao);

        qianbao_yajin=new Qianbao_Yajin();
        qianbao_yuer=new Qianbao_Yuer();
        qianbao_youhui=new Qianbao_Youhui();
        // The list order fixes the page positions 0, 1 and 2 that onClick and onPageSelected rely
        // on.
        listfragment=new ArrayList<Fragment>();
        listfragment.add(qianbao_yajin);
        listfragment.add(qianbao_yuer);
        listfragment.add(qianbao_youhui);
        fragmetnmanager=getSupportFragmentManager();
        // init runs again in onRestart. The pages of the last pager are still in the manager, and the
        // adapter would reuse them by tag with no view in this new pager, so they are dropped first.
        for (Fragment f : fragmetnmanager.getFragments()) {
            // commitNow removes each fragment at once, before setAdapter runs. The state-loss
            // variant does not throw if state has already been saved.
            fragmetnmanager.beginTransaction().remove(f).commitNowAllowingStateLoss();
        }
        vp_qianbao.setAdapter(new MyViewPA(fragmetnmanager));


    }
    /**
     * Serves the pages straight from listfragment by position, so there are as many pages as
     * entries in the list.
     */
    public class MyViewPA extends FragmentPagerAdapter{
        public MyViewPA(FragmentManager fm){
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
}
