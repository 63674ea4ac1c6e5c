/*
 * Lists records for the stored telephone, fetched from the server five at a time and shown in a
 * ListView through MyAdapter. A load starts when the pager makes the fragment visible, or after
 * onCreateView when it was visible before its views existed, and again each time scrolling stops
 * at the last row. upjie sends the telephone and page number through UrlPin and keeps only records
 * whose isUsed is "0". Its callback adds them to the list on the UI thread, advances page, and
 * hides the loading animation. The fields page, ready, canshow and show are shared between these
 * paths: an empty page or an error code ends paging and resets page to 0, so the next time the tab
 * is shown the list is loaded again from the start.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Qianbao_Youhui extends Fragment {
    SharedPreferences sp;
    ListView list_qianbao_youhui;
    Url url;
    UrlJK urlJK;
    /**
     * The zero-based page number sent with the next request. It goes up by one after each
     * non-empty page and goes back to 0 on an empty page, on an error code, or in onCreateView.
     */
    int page;
    ImageView img_qianbao_youhui_wu;
    /**
     * ready is false while a page is requested, so neither a scroll to the end nor the page
     * becoming visible requests another until it has arrived. canshow
     * turns false once the server sends an empty page or an error code, which ends paging.
     */
    boolean ready, canshow;
    ProgressBar bar_danci;
    UrlPin urlPin;
    TextView text_qianbao_youhui_err;
    JSONObject jsonObject;
    /**
     * Rows the adapter shows. On a reset it is replaced rather than cleared, and it is only added
     * to inside a posted runnable.
     */
    List<Map<String, String>> list;
    MyAdapter myAdapter;
    /**
     * show records that a load was requested while the fragment had no views, before they were
     * first made or after the pager dropped them, so onCreateView runs it.
     */
    boolean show;
    AnimationDrawable animationDrawable;
    TextView text_youhui_animal;
    ImageView img_youhui_animal;

    public Qianbao_Youhui() {
        url = new Url();
        urlJK = new UrlJK();
        page = 0;
        ready = true;
        canshow = true;
        show = false;
    }

    /**
     * The pager calls this when the tab is shown or hidden, and only the shown case does anything.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.e("Tag", "数据加载");
            // A load from the first page starts a fresh list so earlier rows are not appended
            // twice; the list view is told of the swap, and paging may go on again.
            if (page == 0) {
                list = new ArrayList<>();
                canshow = true;
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
            }
            // Without views there is no list to fill or adapter to notify, so the load waits for
            // onCreateView.
            if (getView() == null) {
                show = true;
            } else {
                show = false;
                if (ready) {
                    upjie();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_qianbao_youhui, container, false);
        bar_danci = (ProgressBar) view.findViewById(R.id.bar_danci);
        text_youhui_animal = (TextView) view.findViewById(R.id.text_youhui_animal);
        img_youhui_animal = (ImageView) view.findViewById(R.id.img_youhui_animal);
        img_qianbao_youhui_wu = (ImageView) view.findViewById(R.id.img_qianbao_youhui_wu);
        list_qianbao_youhui = (ListView) view.findViewById(R.id.list_qianbao_youhui);
        text_qianbao_youhui_err = (TextView) view.findViewById(R.id.text_qianbao_youhui_err);
        sp = getActivity().getSharedPreferences("xinxi", Context.MODE_PRIVATE);
        // Replaces the list. The adapter reads the field on every call, so it sees the new list.
        // Paging starts again from the first page for it.
        list = new ArrayList<>();
        page = 0;
        canshow = true;

        // The drawable is cast to AnimationDrawable and started, so frament_animal must be an
        // animation list; it runs until the first reply, error or failure stops it.
        img_youhui_animal.setImageResource(R.drawable.frament_animal);

        animationDrawable = (AnimationDrawable) img_youhui_animal.getDrawable();
        animationDrawable.start();
        myAdapter = new MyAdapter();
        list_qianbao_youhui.setAdapter(myAdapter);
        // Runs a load that setUserVisibleHint asked for before the views existed; show is cleared
        // first so it runs only once.
        if (show) {
            show = false;
            upjie();
        }

        list_qianbao_youhui.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                Log.e("Tag", "" + canshow);
                // Once paging has ended, any scroll state change hides the progress bar that a
                // bottom scroll might have shown.
                if (!canshow) {
                    bar_danci.setVisibility(View.GONE);
                }
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // The bottom counts as reached when the last visible position is the last
                        // adapter position: with 5 rows, position 4 equals 5 - 1.
                        if (list_qianbao_youhui.getLastVisiblePosition() == (list_qianbao_youhui.getCount() - 1)) {
                            Log.e("Tag", "滚动到底部");
                            if (ready) {
                                if (canshow) {
                                    bar_danci.setVisibility(View.VISIBLE);
                                    // upjie clears ready, so further idle events at the bottom
                                    // do not start another request.
                                    upjie();
                                }
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        return view;
    }

    /**
     * Clears ready before building the request, so a second trigger during the request is ignored;
     * the callbacks set it again.
     */
    private void upjie() {
        ready = false;
        JSONObject js = null;
        try {
            js = new JSONObject();
            js.put("telephone", sp.getString("telephone", ""));
            // page and pageSize go out as strings, so the third page is sent as "2" with "5".
            js.put("page", "" + page);
            js.put("pageSize", "5");
            String canshu = String.valueOf(js);
            urlPin = new UrlPin();
            urlPin.pinjie(url.getC() + urlJK.getGetyouhui(), canshu, new UrlPin.onSucesful() {
                @Override
                public void onSucesful(String string) {
                    try {
                        jsonObject = new JSONObject(string);
                        if (jsonObject.getString("errorCode").equals("10000")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("record");
                            Log.e("Tag youhui long", "" + jsonArray.length());
                            // A serialized empty array is "[]", so this branch means the server
                            // has no more records for this page number.
                            if (jsonArray.toString().equals("[]")) {
                                canshow = false;
                                // The empty-state image appears only if nothing was loaded before;
                                // rows already shown stay when a later page comes back empty.
                                if (list.size() == 0) {
                                    img_qianbao_youhui_wu.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (animationDrawable.isRunning()) {
                                                animationDrawable.stop();
                                            }
                                            bar_danci.setVisibility(View.GONE);
                                            text_youhui_animal.setVisibility(View.GONE);
                                            img_youhui_animal.setVisibility(View.GONE);
                                            img_qianbao_youhui_wu.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                                // Resetting page to 0 makes the next setUserVisibleHint start a
                                // fresh list instead of asking past the end.
                                page = 0;
                            } else {
                                // Only records with isUsed "0" become rows, so a page of 5 may add
                                // fewer: 5 records with 2 used add 3 rows, and page still moves
                                // from 0 to 1. A page of only used records adds nothing but still
                                // advances.
                                final List<Map<String, String>> rows = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject getjs = (JSONObject) jsonArray.get(i);
                                    Map<String, String> map = new HashMap<String, String>();
                                    if (getjs.getString("isUsed").equals("0")) {
                                        // getString throws if a record lacks effectiveTime,
                                        // timeCount or isUsed, which sends the whole reply to the
                                        // catch below and onFiles.
                                        map.put("effectiveTime", getjs.getString("effectiveTime"));
                                        map.put("timeCount", getjs.getString("timeCount"));
                                        rows.add(map);
                                        Log.e("Tag youhui map", map.toString());
                                    }
                                }
                                // The list grows on the UI thread in the posted runnable, together
                                // with the adapter's notify.
                                list_qianbao_youhui.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        list.addAll(rows);
                                        if (animationDrawable.isRunning()) {
                                            animationDrawable.stop();
                                        }
                                        bar_danci.setVisibility(View.GONE);
                                        text_youhui_animal.setVisibility(View.GONE);
                                        img_youhui_animal.setVisibility(View.GONE);
                                        list_qianbao_youhui.setVisibility(View.VISIBLE);
                                        myAdapter.notifyDataSetChanged();
                                    }
                                });
                                // page is advanced in the callback right away, before the posted
                                // runnable adds the rows, so a request for the next page already
                                // uses the new number.
                                page++;
                            }
                        } else {
                            // A non-success code ends paging like an empty page, but shows the
                            // server's errorInfo instead of the empty image.
                            canshow = false;
                            page = 0;
                            text_qianbao_youhui_err.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (animationDrawable.isRunning()) {
                                            animationDrawable.stop();
                                        }
                                        bar_danci.setVisibility(View.GONE);
                                        text_youhui_animal.setVisibility(View.GONE);
                                        img_youhui_animal.setVisibility(View.GONE);
                                        text_qianbao_youhui_err.setVisibility(View.VISIBLE);
                                        text_qianbao_youhui_err.setText(jsonObject.getString("errorInfo"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        // The reply is handled: the next scroll to the bottom, or showing the tab
                        // again, may request a page.
                        ready = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An unreadable reply shows the failure as a failed connection does.
                        onFiles();
                    }

                }

                @Override
                public void onFiles() {
                    // A failed request leaves page and canshow as they were, so the next bottom
                    // scroll or showing of the tab asks for the same page again.
                    ready = true;
                    text_qianbao_youhui_err.post(new Runnable() {
                        @Override
                        public void run() {
                            if (animationDrawable.isRunning()) {
                                animationDrawable.stop();
                            }
                            text_youhui_animal.setVisibility(View.GONE);
                            img_youhui_animal.setVisibility(View.GONE);
                            text_qianbao_youhui_err.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the fragment's list field on every call, so a replaced list is picked up after
     * notifyDataSetChanged. getItem returns the position, not the row map.
     */
    public class MyAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemView listItemView = null;
            // A recycled row keeps its two TextViews in the tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                listItemView = new ListItemView();
                // Inflated without a parent, so the row layout's root layout parameters are not
                // applied.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.list_qianbao_you_list, null);
                listItemView.text_qianbao_youhui_youxiaoqi = (TextView) convertView.findViewById(R.id.text_qianbao_youhui_youxiaoqi);
                listItemView.text_qianbao_you_list_long = (TextView) convertView.findViewById(R.id.text_qianbao_you_list_long);
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }
            // position comes from getCount, which reads the same list, so it is in range as long
            // as the list only changes on the UI thread before a notify.
            Map<String, String> map = list.get(position);
            listItemView.text_qianbao_youhui_youxiaoqi.setText(map.get("effectiveTime"));
            listItemView.text_qianbao_you_list_long.setText(map.get("timeCount"));
            return convertView;
        }
        /**
         * Holds the two text views of one row so recycled rows can be filled without looking them
         * up again.
         */
        public class ListItemView {
            TextView text_qianbao_youhui_youxiaoqi;
            TextView text_qianbao_you_list_long;
        }
    }
}
