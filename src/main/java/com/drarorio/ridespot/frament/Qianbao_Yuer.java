/*
 * Loads the user's wallet records from the server page by page and shows them in a ListView. A
 * load starts when the page becomes visible or when the list is scrolled to its last row. upjie
 * posts the stored telephone and the current page number. Each non-empty reply's rows are appended
 * on the UI thread and upjie at once asks for the next page, so one start keeps fetching until an
 * empty record array or an error ends the chain. The callbacks and the scroll listener share page,
 * ready and canshow, while a loading animation plays until rows or a message arrive.
 */
package com.drarorio.ridespot.frament;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;
import com.drarorio.ridespot.uil.UrlPin;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  钱包我的余额界面
 */

public class Qianbao_Yuer extends Fragment{

    /**
     * Label shown with the loading animation; each reply branch hides it once rows or a message
     * are ready.
     */
    TextView text_yuer_animal;

    /**
     * Shows "没有数据", the server's errorInfo or the connection-failure text; its post also queues
     * those updates onto the UI thread.
     */
    TextView text_qianbao_dingdan_wu;

    ListView list_qianbao_dingdan;

    /**
     * Opened in onCreateView; upjie reads "telephone" from it and sends an empty string when none
     * is stored.
     */
    SharedPreferences sp;

    MyAdapter adapter;

    /**
     * Rows drawn by MyAdapter, one map per record with keys money, style, state, time and type;
     * rows are only appended inside Runnables posted to the UI thread.
     */
    List<Map<String,String>> list;

    ImageView img_yuer_animal;

    /**
     * Taken from img_yuer_animal after the frame resource is set; each reply branch stops it only
     * if it is still running.
     */
    AnimationDrawable animationDrawable;

    /**
     * Joined with urlJK in upjie: getC gives the start of the address and getZhangdliebiao the
     * rest.
     */
    Url url = new Url();

    UrlJK urlJK = new UrlJK();

    /**
     * Replaced by a new UrlPin on every upjie call.
     */
    UrlPin urlPin;

    ProgressBar bar_danci;

    /**
     * Latest parsed reply; the error branch's posted Runnable reads errorInfo from this field when
     * it runs, not from a local copy.
     */
    JSONObject jsonObject;

    /**
     * Zero-based, incremented after each non-empty page and reset to 0 when the chain ends on an
     * empty page or an error code, so the next start asks for the first page again.
     */
    int page = 0;// 页数

    /**
     * False while a chain of page requests is running, so neither the scroll listener nor the
     * page becoming visible starts a second one. Set back to true when the chain ends.
     */
    boolean ready = true;// 没有请求在进行

    /**
     * Set to false by an empty page or an error code; after that the scroll listener only hides
     * the progress bar and starts no request. No code in this class sets it back to true.
     */
    boolean canshow = true;// 是否显示请求数据了

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //页面展示给用户时加载数据
        super.setUserVisibleHint(isVisibleToUser);
        // Only the call that makes the page visible loads anything; hiding it changes nothing.
        if(isVisibleToUser){
            Log.e("Tag","数据加载");
            // At page 0 the list starts empty, so showing the page again after a finished chain
            // reloads from the first page instead of appending the same rows twice; while a chain
            // is between pages the list is kept.
            if(page == 0){
                list = new ArrayList<>();
            }
            // If a chain is already running, no second one starts; its later rows still land in
            // the list field the new adapter reads.
            if(ready){
                upjie();
            }
            // A new adapter is bound each time the page is shown; it reads the list field on every
            // call, so it follows the replacement made above.
            adapter = new MyAdapter();
            list_qianbao_dingdan.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_qianbao_yuer, container, false);
        text_yuer_animal = (TextView) view.findViewById(R.id.text_yuer_animal);
        text_qianbao_dingdan_wu = (TextView) view.findViewById(R.id.text_qianbao_dingdan_wu);
        list_qianbao_dingdan = (ListView) view.findViewById(R.id.list_qianbao_dingdan);
        img_yuer_animal = (ImageView) view.findViewById(R.id.img_yuer_animal);
        bar_danci = (ProgressBar) view.findViewById(R.id.bar_danci);
        sp = getActivity().getSharedPreferences("xinxi", Context.MODE_PRIVATE);
        list = new ArrayList<>();

        // The loading animation starts as soon as the view is built and runs until a reply branch
        // stops it.
        img_yuer_animal.setImageResource(R.drawable.frament_animal);
        animationDrawable = (AnimationDrawable) img_yuer_animal.getDrawable();
        animationDrawable.start();

        list_qianbao_dingdan.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // 滚动停止监听
                Log.e("Tag",canshow+"");
                // Once no more pages may come, any scroll state change hides the progress bar.
                if (!canshow){
                    bar_danci.setVisibility(View.GONE);
                }

                switch (scrollState) {

                    //SCROLL_STATE_IDLE是当屏幕停止滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 判断滚动到底部
                        if (list_qianbao_dingdan.getLastVisiblePosition() == (list_qianbao_dingdan.getCount() - 1)) {
                            Log.e("Tag","滚动到底部");
                            // A scroll to the last row starts a request only when no chain is
                            // running, and only while more pages may still come.
                            if (ready) {
                                if (canshow){
                                    bar_danci.setVisibility(View.VISIBLE);
                                    //此处写请求数据
                                    upjie();
                                }
                            }
                        }

                        break;
                    default:
                        break;

                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        return view;
    }

    /**
     * Sends one page request. Its reply either queues the rows and calls upjie again for the next
     * page, or ends the chain. ready is cleared first so no other start can overlap; the reply
     * paths that end the chain set it back to true.
     */
    public void upjie(){
        ready = false;

        try {
            JSONObject js = new JSONObject();
            // The page number goes into the body as a string, next to the stored telephone.
            js.put("telephone",sp.getString("telephone",""));
            js.put("page",page+"");
            String content = String.valueOf(js);

            urlPin = new UrlPin();
            // The address is getC followed by getZhangdliebiao; onSucesful receives the raw reply
            // text, onFiles a failed connection.
            urlPin.pinjie(url.getC() + urlJK.getZhangdliebiao(), content, new UrlPin.onSucesful() {
                @Override
                public void onSucesful(String string) {
                    Log.e("Tag", string);
                    try {
                        jsonObject = new JSONObject(string);
                        // Only errorCode "10000" counts as success; any other code shows errorInfo
                        // and ends the chain.
                        if(jsonObject.getString("errorCode").equals("10000")){
                            JSONArray jsonArray = jsonObject.getJSONArray("record");
                            // An empty record array, compared by its JSON text "[]", marks the end
                            // of the pages.
                            if(jsonArray.toString().equals("[]")){
                                // Ending state: canshow false stops scroll-started loads, page 0
                                // restarts numbering, ready true lets the visible hint start
                                // again.
                                canshow = false;
                                page = 0;
                                ready = true;
                                // The "no data" text appears only when nothing was loaded at all.
                                // After earlier pages, the list stays as it is. Checked on the UI
                                // thread, after the rows posted before it were added.
                                    text_qianbao_dingdan_wu.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(list.size() != 0){
                                                return;
                                            }
                                            if (animationDrawable.isRunning()) {
                                                animationDrawable.stop();
                                            }
                                            text_yuer_animal.setVisibility(View.GONE);
                                            img_yuer_animal.setVisibility(View.GONE);
                                            text_qianbao_dingdan_wu.setVisibility(View.VISIBLE);
                                            text_qianbao_dingdan_wu.setText("没有数据");
                                        }
                                    });

                                //没有数据了，当调到滚动底部时，进度条禁止显示
                            } else {
                                // Records are parsed into a separate list first, so the shared
                                // list is touched only in the posted Runnable; a record lacking
                                // any of the five keys throws JSONException, which is handled
                                // through onFiles.
                                final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject getjs = (JSONObject) jsonArray.get(i);
                                    Map<String, String> map = new HashMap<>();
                                    map.put("money", getjs.getString("money"));//消费金额
                                    map.put("style", getjs.getString("style"));//支付账户
                                    map.put("state", getjs.getString("state"));//状态
                                    map.put("time", getjs.getString("time"));//时间
                                    map.put("type", getjs.getString("type"));//1押金或者2余额

                                    rows.add(map);
                                }
                                // Rows are appended to the adapter's list on the UI thread, together
                                // with notifyDataSetChanged, so the ListView never sees them unannounced.
                                list_qianbao_dingdan.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 加载完毕
                                        list.addAll(rows);

                                        if (animationDrawable.isRunning()) {
                                            animationDrawable.stop();
                                        }
                                        text_yuer_animal.setVisibility(View.GONE);
                                        img_yuer_animal.setVisibility(View.GONE);
                                        list_qianbao_dingdan.setVisibility(View.VISIBLE);

                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                // The next page is requested right after posting, without waiting
                                // for the Runnable: page 0 with rows posts them, page becomes 1,
                                // page 1 is requested, and so on until an empty page.
                                page = page + 1;
                                upjie();
                            }

                        }else{
                            // An error code ends the chain as an empty page does, but the message
                            // replaces the view even when rows were already shown.
                            canshow = false;
                            page = 0;
                            ready = true;
                            text_qianbao_dingdan_wu.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (animationDrawable.isRunning()) {
                                        animationDrawable.stop();
                                    }

                                    try {
                                        img_yuer_animal.setVisibility(View.GONE);
                                        text_yuer_animal.setVisibility(View.GONE);
                                        text_qianbao_dingdan_wu.setVisibility(View.VISIBLE);
                                        // If errorInfo is missing, getString throws; the catch
                                        // leaves the text view showing whatever it had.
                                        text_qianbao_dingdan_wu.setText(jsonObject.getString("errorInfo"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unreadable reply ends the chain as a failed connection does.
                        onFiles();
                    }

                }

                // A failed connection shows the message and ends the chain, but leaves page and
                // canshow unchanged.
                @Override
                public void onFiles() {
                    // ready true lets a later scroll or visible hint start again from the
                    // unchanged page.
                    ready = true;

                    text_qianbao_dingdan_wu.post(new Runnable() {
                        @Override
                        public void run() {

                            if (animationDrawable.isRunning()) {
                                animationDrawable.stop();
                            }
                            img_yuer_animal.setVisibility(View.GONE);
                            text_yuer_animal.setVisibility(View.GONE);
                            text_qianbao_dingdan_wu.setVisibility(View.VISIBLE);
                            text_qianbao_dingdan_wu.setText("与服务器连接失败，请检查您的网络");
                        }
                    });

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the fragment's list field directly, so getCount and getView follow both appended rows
     * and a replaced list; getItem returns the position itself.
     */
    public class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ListItemView listItemView;
            // A row is inflated once and its four TextViews are cached in a ListItemView tag; a
            // recycled view reuses the tag and skips findViewById.
            if(view == null){
                listItemView = new ListItemView();

                view = getActivity().getLayoutInflater().inflate(R.layout.list_dingdan_list,null);

                listItemView.text_dingdan_zhonglei = (TextView) view.findViewById(R.id.text_dingdan_zhonglei);//金额
                listItemView.text_dingdan_list_time = (TextView) view.findViewById(R.id.text_dingdan_list_time);//时间
                listItemView.text_dingdan_lishi_zhuangtai = (TextView) view.findViewById(R.id.text_dingdan_lishi_zhuangtai);//状态
                listItemView.text_dingdan_lishi_fukuan = (TextView) view.findViewById(R.id.text_dingdan_lishi_fukuan);//支付方式
                view.setTag(listItemView);
            } else{
                listItemView = (ListItemView) view.getTag();
            }

            Map<String,String> map = list.get(position);
            // The amount arrives in cents as a whole-number string and shows in yuan with its
            // cents: "1250" gives 12.5, "5000" gives 50. A non-numeric value throws.
            String money = new DecimalFormat("0.##").format(Integer.valueOf(map.get("money"))/100.0);//消费金额
            String style;//支付账户
            String state;//状态
            String type;
            // type "1" reads 押金, anything else 余额; state "2" reads 充值, anything else 退款; style "1"
            // reads 支付宝账户, anything else 微信账户. E.g. type "2", state "2", money "1250" gives
            // "余额充值￥12.5" and "成功充值".
            if(map.get("type").equals("1")){
                type = "押金";
            } else {
                type = "余额";
            }
            if(map.get("state").equals("2")){
                state = "充值";
            } else{
                state = "退款";
            }
            if(map.get("style").equals("1")){
                style = "支付宝账户";
            } else{
                style = "微信账户";
            }
            listItemView.text_dingdan_zhonglei.setText(type+ state + "￥" + money);
            listItemView.text_dingdan_list_time.setText(map.get("time"));
            listItemView.text_dingdan_lishi_zhuangtai.setText("成功"+state);
            listItemView.text_dingdan_lishi_fukuan.setText(style);

            return view;
        }

        /**
         * Holder for one row's four TextViews, stored as the row view's tag.
         */
        public class ListItemView {
            TextView text_dingdan_zhonglei;//类型
            TextView text_dingdan_list_time;//时间
            TextView text_dingdan_lishi_zhuangtai;//状态
            TextView text_dingdan_lishi_fukuan;//支付方式
        }
    }

}
