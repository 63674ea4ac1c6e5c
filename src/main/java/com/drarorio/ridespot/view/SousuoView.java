/*
 * Lets the user search places by typing: every edit of the box starts an asynchronous AMap POI
 * search for the whole text in the city saved under "city" in the "xinxi" preferences. The search
 * calls back onPoiSearched, which swaps in a new row list and refreshes the list view. The field
 * list is the shared state: the callback replaces it, while MyAdapter and the row click listener
 * read it on each call. Tapping a row stores that row's latitude and longitude as strings in the
 * same preferences, returns RESULT_OK and closes the screen, so the caller reads the place from
 * preferences rather than from result data.
 */
package com.drarorio.ridespot.view;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SousuoView extends BaseActivity implements Sousuo,PoiSearch.OnPoiSearchListener {
    EditText edit_sousuo_sou;
    ListView list_sousuo_list;
    PoiSearch poiSearch;
    String keyWord;
    MyAdapter myAdapter;
    SharedPreferences sp;
    PoiSearch.Query query;
    /**
     * Each row map has the keys name, address, Latitude and Longitude; the list starts empty, so
     * nothing shows until a search succeeds.
     */
    List<Map<String,String>> list;

    @Override
    protected void init() {
        setTitleAndContentLayoutId("搜索",R.layout.activity_sousuo_view);
        edit_sousuo_sou= (EditText) findViewById(R.id.edit_sousuo_sou);
        list_sousuo_list= (ListView) findViewById(R.id.list_sousuo_list);
        sp=getSharedPreferences("xinxi",MODE_PRIVATE);
        list=new ArrayList<Map<String, String>>();
        myAdapter=new MyAdapter();
        list_sousuo_list.setAdapter(myAdapter);
        list_sousuo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The coordinates go in as the strings built in onPoiSearched; commit writes them
                // before finish, so the caller sees them once it gets the result.
                sp.edit().putString("Latitude",list.get(position).get("Latitude")).putString("Longitude",list.get(position).get("Longitude")).commit();
                setResult(RESULT_OK);
                finish();
            }
        });
        edit_sousuo_sou.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every change, including deletions, and searches for the full current
            // text; an emptied box still starts a search.
            @Override
            public void afterTextChanged(Editable s) {
                // 参数依次为关键字、POI类型、查询城市
                query = new PoiSearch.Query(edit_sousuo_sou.getText().toString(), "",getSharedPreferences("xinxi",MODE_PRIVATE).getString("city",""));

                query.setPageSize(20);// 设置每页最多返回多少条poiitem
                query.setPageNum(0);//设置查询页码
                // A fresh search object is made per keystroke; replies to earlier searches still
                // reach onPoiSearched, and each successful one replaces the list.
                poiSearch= new PoiSearch(SousuoView.this, query);
                poiSearch.setOnPoiSearchListener(SousuoView.this);
                poiSearch.searchPOIAsyn();
            }
        });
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
     * On success (code 1000) the whole list is rebuilt from this result; any other code, as after
     * an empty box or a network failure, comes without a result and leaves the list as it is.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        Log.e("Tag",rCode+"");
        if (rCode != 1000) {
            return;
        }
        Log.e("TagonPoiSearched",poiResult.getPois().size()+"");
        // Rows go into a new list that is swapped in whole, so the adapter never reads a
        // half-built list.
        List<Map<String,String>> shuju=new ArrayList<Map<String, String>>();
        for (int num=0;num<poiResult.getPois().size();num++){

            Log.e("TagonPoiSearched", poiResult.getPois().get(num).getProvinceName());
            Log.e("TagonPoiSearched", poiResult.getPois().get(num).getProvinceName()+poiResult.getPois().get(num).getCityName()+poiResult.getPois().get(num).getAdName());
            Map<String,String> map=new HashMap<String, String>() ;

            map.put("name",poiResult.getPois().get(num).toString());
            // Province, city and area names are joined with no separator, so P, C and D give PCD.
            map.put("address",poiResult.getPois().get(num).getProvinceName()+poiResult.getPois().get(num).getCityName()+poiResult.getPois().get(num).getAdName());
            map.put("Latitude",poiResult.getPois().get(num).getLatLonPoint().getLatitude()+"");
            map.put("Longitude",poiResult.getPois().get(num).getLatLonPoint().getLongitude()+"");
            shuju.add(map);
        }
        list=shuju;
        Log.e("Tag",list.toString());
        // Makes the ListView call getCount and getView again, now against the new list.
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
        Log.e("TagpoiItem",poiItem.toString());
    }
    public class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row map; getItemId does the same.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call; convertView is not reused and the holder
            // is not kept as a tag.
            ListItemView listItemView=new ListItemView();
            convertView = getLayoutInflater()
                    .inflate(R.layout.list_soudidian, null);
            listItemView.text_name_list=convertView.findViewById(R.id.text_name_list);
            listItemView.text_address_list=convertView.findViewById(R.id.text_address_list);
            Map<String,String> map=list.get(position);
            listItemView.text_name_list.setText(map.get("name"));
            listItemView.text_address_list.setText(map.get("address"));
            return convertView;
        }
        public class ListItemView{
            TextView text_name_list;
            TextView text_address_list;
            TextView line_list_soudian;
        }
    }
}
