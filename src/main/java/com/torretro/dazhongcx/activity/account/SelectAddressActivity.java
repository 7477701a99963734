/*
 * Address picker backed by AMap POI search. Every text change starts an asynchronous search in the
 * current city. The callback replaces the list with up to 20 results and then appends saved
 * history entries whose address contains the typed text. Tapping an item returns its address, its
 * coordinates as strings and the city, and records it in the local AddressDao history, which is
 * kept at about five entries. The city comes from the intent or a fixed default and can be changed
 * through SelectStartCityActivity with request code 201. poiItems is the single list shared by the
 * search callback, the adapter and the click handler.
 */
package com.torretro.dazhongcx.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.db2.AddressDao;
import com.torretro.dazhongcx.entity.bean.AddressBean;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;

public class SelectAddressActivity extends BaseActivity {

    /**
     * Holds the last history entry that filterHistoryPois turned into a PoiItem.
     */
    private PoiItem selectedPoi;
    private EditText addressInput;
    private ListView addressList;
    private Button backButton;

    /**
     * The search callback replaces this list wholesale, so the adapter reads the field on each
     * call instead of keeping its own reference.
     */
    private ArrayList<PoiItem> poiItems = new ArrayList<>();
    private AddressAdapter adapter;

    private PoiResult poiResult;
    private PoiSearch poiSearch;
    private PoiSearch.Query query;

    private AddressDao addressDb;
    private TextView chosenCityView;
    private String city = "";
    /**
     * Loaded once in initViews and never reloaded after saveAddressHistory writes, so every
     * isInHistory check sees the list as it was at start-up.
     */
    private ArrayList<AddressBean> history = new ArrayList<>();
    private LinearLayout cityListLayout;

    /**
     * Items with a null snippet are ignored. The returned address is the snippet followed by the
     * title. The coordinates go out as String.valueOf text (31.23 becomes "31.23"), the same form
     * that history uses as its key.
     */
    private void onAddressItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        PoiItem item = poiItems.get(position);
        if (item.getSnippet() == null) {
            return;
        }

        intent.putExtra("addressu", item.getSnippet() + item.getTitle());

        double lat = item.getLatLonPoint().getLatitude();
        double lon = item.getLatLonPoint().getLongitude();


        String latitude = String.valueOf(lat);
        String longitude = String.valueOf(lon);

        intent.putExtra("startlat", latitude);
        intent.putExtra("startlon", longitude);
        intent.putExtra("city", city);

        saveAddressHistory(item);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * History rows are matched by latitude and longitude text and deleted by their date string,
     * which is a millisecond timestamp. A point already in the history gets its row replaced with
     * one carrying the current time. With more than 4 entries and a new point, the row with the
     * smallest date is deleted before the insert. For example, with dates 100 to 500 the row dated
     * 100 is removed and the new point is added.
     */
    private void saveAddressHistory(PoiItem item) {
        long smallTime = 0;
        if (history.size() != 0) {
            smallTime = Long.parseLong(history.get(0).getDate());
        }

        if (isInHistory(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude())) {
            for (int i = 0; i < history.size(); i++) {
                if (history.get(i).getLat().equals(item.getLatLonPoint().getLatitude() + "") && history.get(i).getLon().equals(item.getLatLonPoint().getLongitude() + "")) {
                    addressDb.deleteAddressByDate(history.get(i).getDate());
                    addressDb.insertAddress(new AddressBean(city, item.getSnippet(), item.getTitle(), item.getLatLonPoint().getLatitude() + "", item.getLatLonPoint().getLongitude() + "", System.currentTimeMillis() + ""));
                }
            }

        }

        // Drop the oldest entry once the history is full
        if (history.size() > 4 && !isInHistory(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude())) {
            // Starts from entry 0's date and walks the remaining entries, keeping the smallest
            // date seen.
            for (int i = 0; i < history.size() - 1; i++) {
                if (smallTime > Long.parseLong(history.get(i + 1).getDate())) {
                    smallTime = Long.parseLong(history.get(i + 1).getDate());
                }
            }

            addressDb.deleteAddressByDate(smallTime + "");
        }
        if (!isInHistory(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude())) {
            addressDb.insertAddress(new AddressBean(city, item.getSnippet(), item.getTitle(), item.getLatLonPoint().getLatitude() + "", item.getLatLonPoint().getLongitude() + "", System.currentTimeMillis() + ""));
        }
    }

    /**
     * A null or empty "city" extra falls back to a fixed default city name.
     */
    public void checkOrderStatus() {
        city = getIntent().getStringExtra("city");

        if (city == null || city.length() == 0) {
            city = "上海市";
        }
    }

    /**
     * Each call builds a new query and a new PoiSearch. The list ends up showing whichever search
     * callback arrives last.
     */
    protected void searchPoi(String str) {
        query = new PoiSearch.Query(str, "", city);
        // keyWord表示搜索字符串，
        // CityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
        query.setPageSize(20);// 设置每页最多返回多少条poiItem
        query.setPageNum(0);// 设置查第一页

        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {

            @Override
            public void onPoiSearched(PoiResult result, int rCode) {
                poiItems.clear();
                poiResult = result;
                if (poiResult != null) {
                    poiItems = poiResult.getPois();
                }

               for(int i=0; i< poiItems.size();i++){
                   System.out.println( poiItems.get(i).getTitle());
               }

                // 展现在历史记录中过滤
                filterHistoryPois();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPoiItemSearched(PoiItem data, int rCode) {

            }
        });
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    /**
     * Compares the text form of the doubles with the stored strings. A match therefore relies on
     * both sides being written with the same double-to-string conversion, as saveAddressHistory
     * does.
     */
    public boolean isInHistory(double lat, double lon) {

        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).getLat().equals(lat + "") && history.get(i).getLon().equals(lon + "")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the DAO, loads the history and attaches an adapter. initListeners later looks up the
     * same views again and attaches a new adapter, which replaces this one.
     */
    public void initViews() {
        addressDb = new AddressDao(this);
        history = addressDb.queryAddressList();
        addressInput = (EditText) findViewById(R.id.et_address);
        chosenCityView = (TextView) findViewById(R.id.choosen_city);
        addressInput.requestFocus();
        cityListLayout = (LinearLayout) findViewById(R.id.show_city_list);
        chosenCityView.setText(city);
        addressList = (ListView) findViewById(R.id.listview_address);
        adapter = new AddressAdapter();
        addressList.setAdapter(adapter);
    }

    public void initListeners() {
        cityListLayout = (LinearLayout) findViewById(R.id.show_city_list);
        // This listener only logs the click and is replaced further down by the one that opens the
        // city picker.
        cityListLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickLogger.logClick(v);
            }
        });
        backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClickLogger.logClick(v);
                finish();
            }
        });

        chosenCityView = (TextView) findViewById(R.id.choosen_city);
        chosenCityView.setText(city);
        addressInput = (EditText) findViewById(R.id.et_address);
        addressInput.requestFocus();
        addressList = (ListView) findViewById(R.id.listview_address);
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickLogger.logItemClick(this, parent, view, position, id);

                onAddressItemSelected(parent, view, position, id);
            }
        });
        adapter = new AddressAdapter();
        addressList.setAdapter(adapter);


        addressInput.setHint("选择地点");
        addressInput.setSelection(addressInput.getText().length());
        addressInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that is empty after trimming clears the list. Otherwise a search starts,
                // and the notify here only redraws the current list, because results arrive later
                // in onPoiSearched. An exception is printed and the list is left as it is.
                if (addressInput.getText().toString().trim() == null || addressInput.getText().toString().trim().length() == 0) {
                    poiItems.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    try {
                        searchPoi(addressInput.getText().toString().trim());
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cityListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.logClick(v);
                Intent gd = new Intent(SelectAddressActivity.this, SelectStartCityActivity.class);
                // Request code 201 is the one onActivityResult checks for.
                startActivityForResult(gd, 201);
            }
        });

    }

    /**
     * Matches against the untrimmed input text, while the search uses the trimmed text; empty text
     * matches every entry. Each match becomes a PoiItem with its index as id, the name as title
     * and the address as snippet. These items have no ad code, which the adapter uses to colour
     * them.
     */
    public void filterHistoryPois() {
        for (int i = 0; i < history.size(); i++) {
            if (history.get(i).getAddress().contains(addressInput.getText().toString())) {
                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(history.get(i).getLat()), Double.parseDouble(history.get(i).getLon()));
                selectedPoi = new PoiItem(i + "", latLonPoint, history.get(i).getName(), history.get(i).getAddress());
                poiItems.add(selectedPoi);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The city changes only on RESULT_OK with a non-empty "choosen_city" extra. Results
        // already shown stay until the text changes again.
        if (201 == requestCode && resultCode == RESULT_OK) {
            if (!TextUtils.isEmpty(data.getStringExtra("choosen_city"))) {
                city = data.getStringExtra("choosen_city");
                chosenCityView.setText(city);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);


        checkOrderStatus();
        initViews();
        initListeners();
    }

    /**
     * Reads poiItems on every call, and each row's id is its position.
     */
    class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return poiItems.size();
        }

        @Override
        public Object getItem(int position) {
            return poiItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The ViewHolder constructor stores itself as the view's tag, so the getTag below
            // works for new views and recycled views alike.
            if (convertView == null) {
                convertView = View.inflate(SelectAddressActivity.this, R.layout.select_address_item, null);
                holder = new ViewHolder(convertView);
            }

            holder = (ViewHolder) convertView.getTag();

            PoiItem item = poiItems.get(position);

            holder.snippetView.setText("(" + item.getSnippet() + ")");

            holder.titleView.setText(item.getTitle());

            // Entries from the local history carry no ad code
            if (item.getAdCode() == null) {
                holder.titleView.setTextColor(getResources().getColor(
                        R.color.regbtn_bgcolor));
            } else {
                holder.titleView.setTextColor(getResources().getColor(
                        R.color.black));

            }
            return convertView;
        }

        /**
         * iconView is looked up but is not used by getView.
         */
        class ViewHolder {
            TextView snippetView;
            TextView titleView;
            RelativeLayout iconView;

            public ViewHolder(View convertView) {
                titleView = convertView.findViewById(R.id.tv_a);
                snippetView = convertView.findViewById(R.id.tv_b);
                iconView = convertView.findViewById(R.id.rl_search_location_icon);
                convertView.setTag(this);
            }
        }
    }
}
