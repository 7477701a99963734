/*
 * City picker. onCreate sends a JSON body to the cities URL through FlightRequestSender and passes
 * along the handler and message code 1. The handler parses the reply and, when success is "0",
 * appends each area name to cities before building the list. Tapping a city returns its name in
 * the "choosen_city" extra, which SelectAddressActivity reads for request code 201.
 */
package com.torretro.dazhongcx.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.entity.bean.CityBean;
import com.torretro.dazhongcx.utils.FlightRequestSender;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

public class SelectStartCityActivity extends BaseActivity {

    /**
     * Built once, when the class initializes, from the HostConfig host plus a fixed path, so later
     * host changes do not affect it.
     */
    public static final String CITIES_URL = getHost() + "dzcx_ck/nm/sys/getCitys";

    private ListView cityList;
    private List<String> cities = new ArrayList<>();

    private CityAdapter adapter;

    /**
     * Only message code 1 is handled. success is compared as a string, and any value other than
     * "0" leaves the list unbuilt with no message to the user.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    String success = JSONObject.parseObject(result).getString("success");

                    if (success.equals("0")) {
                        CityBean cityBean = JSONObject.parseObject(result, CityBean.class);
                        for (int i = 0; i < cityBean.getArea().size(); i++) {
                            cities.add(cityBean.getArea().get(i).getArea());
                        }

                        initViews();
                    }
            }
        }
    };

    /**
     * Runs only after the city data arrives, so before that the ListView has no adapter.
     */
    private void initViews() {
        cityList = (ListView) findViewById(R.id.ssca);
        adapter = new CityAdapter();
        cityList.setAdapter(adapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickLogger.logItemClick(this, parent, view, position, id);

                Intent intent = new Intent();
                intent.putExtra("choosen_city", cities.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public static String getHost() {
        return com.torretro.dazhongcx.utils.HostConfig.getServerHost();
    }

    /**
     * Returns the request body {"serviceOpen":1} sent with the city request.
     */
    public String checkOrderStatus() {
        JSONObject serviceJson = new JSONObject();// 服务json
        serviceJson.put("serviceOpen", 1);

        return serviceJson.toJSONString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selct_start_city_list_activity);

        ImageView backButton = (ImageView) findViewById(R.id.button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.logClick(v);
                finish();
            }
        });

        FlightRequestSender.sendRequest(this, handler, CITIES_URL, checkOrderStatus(), 1);
    }

    class CityAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        /**
         * Every row reports id 0. The click handler uses position, so this value is not used to
         * pick a city.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates the layout and stores its holder as the tag, and a recycled row
            // reads the holder back.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectStartCityActivity.this)
                        .inflate(R.layout.selct_start_city_item, parent, false);
                holder = new ViewHolder();
                holder.cityNameView = (TextView) convertView.findViewById(R.id.start_city_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.cityNameView.setText(cities.get(position));

            return convertView;
        }

        class ViewHolder {
            TextView cityNameView;
        }
    }
}
