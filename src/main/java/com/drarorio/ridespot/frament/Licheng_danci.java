/*
 * Fragment that lists the user's past rides page by page. When it becomes visible to the user, or
 * once its view is built if it became visible first, upjie requests page 0 and keeps requesting
 * the next page while records come back, adding rows on the UI thread; an empty first page, an
 * error code or a connection failure replaces the loading animation with a message. Tapping a row
 * saves its distance, ride time and end time to the danci preferences and opens
 * DancixingchengView.
 */
package com.drarorio.ridespot.frament;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.uil.Url;
import com.drarorio.ridespot.uil.UrlJK;
import com.drarorio.ridespot.uil.UrlPin;
import com.drarorio.ridespot.view.DancixingchengView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  我的行程单次行程界面：分页列出每次行程，点击打开行程详情
 */

public class Licheng_danci extends Fragment{

    TextView text_danci_animal;

    TextView text_danci_wu;

    ListView list_licheng_danci;

    /**
     * The xinxi preferences, read only for the saved telephone number sent with every request.
     */
    SharedPreferences sp;

    MyAdapter adapter;

    List<Map<String,String>> list;

    ImageView img_danci_animal;

    AnimationDrawable animationDrawable;

    Url url = new Url();

    UrlJK urlJK = new UrlJK();

    UrlPin urlPin;

    JSONObject jsonObject;

    /**
     * Index of the next page to request; it goes up by one for each non-empty page and returns to
     * 0 when loading ends on an empty page or an error code.
     */
    int page = 0;// 页数

    boolean show = false;// 页面先于视图显示时，视图建好后再加载

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //页面展示给用户时加载数据
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            Log.e("Tag","数据加载");
            // Page 0 means a fresh load, so earlier rows are dropped rather than listed twice.
            if(page == 0){
                list = new ArrayList<>();
            }
            // 第一页在视图建好之前就显示了，交给onCreateView加载
            if(list_licheng_danci == null){
                show = true;
                return;
            }
            upjie();
            adapter = new MyAdapter();
            list_licheng_danci.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_licheng_danci, container, false);
        text_danci_animal = (TextView) view.findViewById(R.id.text_danci_animal);
        text_danci_wu = (TextView) view.findViewById(R.id.text_danci_wu);
        list_licheng_danci = (ListView) view.findViewById(R.id.list_licheng_danci);
        img_danci_animal = (ImageView) view.findViewById(R.id.img_danci_animal);
        sp = getActivity().getSharedPreferences("xinxi", Context.MODE_PRIVATE);
        list = new ArrayList<>();

        img_danci_animal.setImageResource(R.drawable.frament_animal);
        animationDrawable = (AnimationDrawable) img_danci_animal.getDrawable();
        animationDrawable.start();
        adapter = new MyAdapter();
        list_licheng_danci.setAdapter(adapter);
        if(show){
            upjie();
        }

        // 点击一次行程：存下详情页要读的数据，打开行程详情
        list_licheng_danci.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String,String> map = list.get(position);
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("danci", Context.MODE_PRIVATE).edit();
                editor.putString("distance", map.get("distance"));
                editor.putString("rideTime", map.get("rideTime"));
                editor.putString("closeTime", map.get("closeTime"));
                // commit writes synchronously, so the values are stored before the detail screen
                // starts and reads them; money is not passed along.
                editor.commit();
                startActivity(new Intent(getActivity(), DancixingchengView.class));
            }
        });

        return view;
    }

    /**
     * 请求一页行程 {"telephone":"…","page":"0","pageSize":"10"}；有数据就接着请求下一页，
     * 空的record、错误码或连接失败时停止。
     */
    public void upjie(){

        try {
            JSONObject js = new JSONObject();
            // A missing telephone is sent as an empty string; page and pageSize go as strings, ten
            // rows per page.
            js.put("telephone",sp.getString("telephone",""));
            js.put("page",page+"");
            js.put("pageSize","10");
            String content = String.valueOf(js);

            urlPin = new UrlPin();
            // pinjie hands the response body text to onSucesful, or calls onFiles when the request
            // fails.
            urlPin.pinjie(url.getC() + urlJK.getGetonexing(), content, new UrlPin.onSucesful() {
                @Override
                public void onSucesful(String string) {
                    Log.e("Tag", string);
                    try {
                        jsonObject = new JSONObject(string);
                        // Only errorCode 10000 is read further; any other code resets the page and
                        // shows the server's errorInfo text.
                        if(jsonObject.getString("errorCode").equals("10000")){
                            JSONArray jsonArray = jsonObject.getJSONArray("record");
                            // An empty record array ends the loop: pages of 10, 10 and 3 rows lead
                            // to requests for pages 0 to 3, page 3 comes back empty, 23 rows are
                            // listed and page returns to 0.
                            if(jsonArray.toString().equals("[]")){
                                // 第一页就是空的：还没有行程（行程在界面线程才加入list，这里不看list）
                                if(page == 0){
                                    wu("还没有行程");
                                }
                                page = 0;
                            } else {
                                // Rows are collected apart from the adapter's list and only added
                                // inside the posted Runnable, because a ListView's adapter data
                                // must change on the UI thread in step with notifyDataSetChanged.
                                final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // getString throws if any of the four fields is missing, which
                                    // stops handling of that page and of the following ones.
                                    JSONObject getjs = (JSONObject) jsonArray.get(i);
                                    Map<String, String> map = new HashMap<>();
                                    map.put("distance", getjs.getString("distance"));//米
                                    map.put("rideTime", getjs.getString("rideTime"));//秒
                                    map.put("money", getjs.getString("money"));//元
                                    map.put("closeTime", getjs.getString("closeTime"));//结束时间
                                    rows.add(map);
                                }
                                list_licheng_danci.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 加载完毕：在界面线程加入并通知列表
                                        list.addAll(rows);
                                        if (animationDrawable.isRunning()) {
                                            animationDrawable.stop();
                                        }
                                        text_danci_animal.setVisibility(View.GONE);
                                        img_danci_animal.setVisibility(View.GONE);
                                        list_licheng_danci.setVisibility(View.VISIBLE);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                                // The next page is requested right after posting this one, so
                                // pages load one after another through nested callbacks.
                                page = page + 1;
                                upjie();
                            }

                        }else{
                            page = 0;
                            wu(jsonObject.getString("errorInfo"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFiles() {
                    wu("与服务器连接失败，请检查您的网络");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 没有行程可列时：停下加载动画，显示这句话（可在任何线程调用）
     */
    private void wu(final String message) {
        // Posting to a view runs the update on the UI thread, which is how wu can be called from
        // the response callbacks.
        text_danci_wu.post(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                text_danci_animal.setVisibility(View.GONE);
                img_danci_animal.setVisibility(View.GONE);
                text_danci_wu.setVisibility(View.VISIBLE);
                text_danci_wu.setText(message);
            }
        });
    }

    /**
     * Reads the fragment's list field at each call, so it sees whichever list is current when the
     * ListView asks, including one replaced in setUserVisibleHint.
     */
    public class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row map; the click handler reads rows
            // from list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView listItemView;
            // Row views are inflated only when the ListView has none to recycle; the holder kept
            // in the tag saves repeated findViewById calls.
            if(convertView == null){
                listItemView = new ListItemView();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_danci_list,null);
                listItemView.text_danci_list_time = (TextView) convertView.findViewById(R.id.text_danci_list_time);//时间
                listItemView.text_danci_list_jine = (TextView) convertView.findViewById(R.id.text_danci_list_jine);//花费
                listItemView.text_danci_list_licheng = (TextView) convertView.findViewById(R.id.text_danci_list_licheng);//里程
                listItemView.text_danci_list_yongshi = (TextView) convertView.findViewById(R.id.text_danci_list_yongshi);//用时
                convertView.setTag(listItemView);
            } else{
                listItemView = (ListItemView) convertView.getTag();
            }

            Map<String,String> map = list.get(position);
            // 米换成公里，秒换成整分钟，例如 "1500" 和 "125" 显示 "里程1.50公里" 和 "用时2分钟"
            DecimalFormat df = new DecimalFormat("######0.00");
            listItemView.text_danci_list_time.setText(map.get("closeTime"));
            listItemView.text_danci_list_jine.setText("￥" + map.get("money"));
            // The values must parse as numbers or parseDouble throws; distance is rounded to two
            // decimals half-even, so 999 metres shows 1.00.
            listItemView.text_danci_list_licheng.setText("里程" + df.format(Double.parseDouble(map.get("distance")) / 1000) + "公里");
            // The int cast binds before the division, so seconds are truncated first and then
            // divided as integers: 59 seconds shows 0 minutes.
            listItemView.text_danci_list_yongshi.setText("用时" + (int) Double.parseDouble(map.get("rideTime")) / 60 + "分钟");

            return convertView;
        }

        public class ListItemView {
            TextView text_danci_list_time;//时间
            TextView text_danci_list_jine;//花费
            TextView text_danci_list_licheng;//里程
            TextView text_danci_list_yongshi;//用时
        }
    }

}
