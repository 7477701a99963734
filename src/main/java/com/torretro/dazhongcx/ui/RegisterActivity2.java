/*
 * Collects a driver's registration details and submits them, using the phone and password passed
 * in the launching intent's extras. Three header rows toggle drop-down lists for city, company and
 * car model. Each expand fetches the list again from the server, and the callback stores the array
 * and only then attaches the adapter that reads it. A row click records the chosen name, and for
 * models also the numeric carType, into fields that goRegister checks before posting. A successful
 * registration stores the login data in shared preferences, resumes push, opens HomeActivity and
 * finishes the activities held by AppActivityStack.
 */
package com.torretro.dazhongcx.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.listener.OnResponseResultListener;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.net.WaitingDataFromRemote;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.sign.SignUtil;
import com.torretro.dazhongcx.widget.ListViewForScrollView;
import com.torretro.dazhongcx.activity.account.RegisterAgreementActivity;
import com.torretro.dazhongcx.module.home.HomeActivity;
import com.torretro.dazhongcx.yuez.R;

public class RegisterActivity2 extends BaseActivity{

    /**
     * Log tag for the raw server responses printed by each network callback.
     */
    private final static String LTAG = RegisterActivity2.class
            .getSimpleName();

    private TextView tv_city;
    private TextView tv_company;
    private TextView tv_model;

    private EditText et_name;//司机姓名
    private EditText et_carnum;//车牌号
    private EditText et_profile;//驾照号
    private EditText et_driving;//行驶证号
    private EditText et_zhunying;//准营证号

    private ListViewForScrollView lv_city;//城市
    private ListViewForScrollView lv_company;//公司
    private ListViewForScrollView lv_model;//车型
    private RelativeLayout registerAgreementRl;

    private ScrollView sv;

    /**
     * Set only by the network callbacks. The matching adapter reads the array directly, so each
     * adapter is attached only after its array has been assigned and found non-empty.
     */
    private JSONArray cityList;
    private JSONArray companyList;
    private JSONArray modelList;

    /**
     * Created once in init and attached again after every successful fetch, so a re-expand rebinds
     * the same adapter to the newest array.
     */
    private CityAdapter cityAdapter;
    private CompanyAdapter companyAdapter;
    private ModelAdapter modelAdapter;

    private Button bt_register;


    /**
     * Replaced by every request; it holds only the most recently started call.
     */
    private WaitingDataFromRemote dataFromRemote = null;

    /**
     * Application context, used by all three adapters to inflate rows.
     */
    private Context context = null;

    /**
     * Display names chosen from the lists, null until a row is clicked; goRegister refuses to
     * submit while any of them is null or empty.
     */
    private String city;
    private String company;
    private String model;

    /**
     * Filled from the intent extras on each goRegister call, before validation, and reused by the
     * success callback.
     */
    private String edPhone;
    private String edPassword;

    private RelativeLayout rl_city;

    /**
     * Toggled by the header taps and reset to 0 by a row click, so the next tap on a header
     * expands and refetches rather than hiding an already-hidden list.
     */
    int cityExpanded = 0; //0表示折叠，1表示展开
    int companyExpanded = 0; //0表示折叠,1表示展开
    int modelExpanded = 0;//0表示折叠,1表示展开

    private RelativeLayout rl_company;

    int cityId;
    int companyId;
    /**
     * Read from the carType key in the chosen model's dictValue JSON, in the same click that sets
     * model, and sent as the request's carType.
     */
    int modelId;

    private RelativeLayout rl_model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        // Assigned before init so the adapters have a context when they inflate rows later.
        context = getApplicationContext();
        init();
    }

    private void init() {
        tv_city = (TextView)findViewById(R.id.tv_city);
        tv_company = (TextView)findViewById(R.id.tv_company);
        tv_model = (TextView)findViewById(R.id.tv_model);

        et_name = (EditText)findViewById(R.id.et_name);
        et_carnum = (EditText)findViewById(R.id.et_carnum);
        et_profile = (EditText)findViewById(R.id.et_profile);
        et_driving = (EditText)findViewById(R.id.et_driving);
        et_zhunying = (EditText)findViewById(R.id.et_zhunying);

        lv_city = (ListViewForScrollView)findViewById(R.id.lv_city);
        lv_company = (ListViewForScrollView)findViewById(R.id.lv_company);
        lv_model = (ListViewForScrollView)findViewById(R.id.lv_model);
        sv = (ScrollView)findViewById(R.id.sv);
        // Starts the form at the top.
        sv.smoothScrollTo(0, 0);
        cityAdapter = new CityAdapter();
        companyAdapter = new CompanyAdapter();
        modelAdapter = new ModelAdapter();
        rl_city = (RelativeLayout)findViewById(R.id.rl_city);
        rl_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Expanding shows the list at once and starts a fetch. Rows appear only when the
                // callback attaches the adapter. Collapsing hides the list but keeps the current
                // selection.
                if(cityExpanded==0){
                    lv_city.setVisibility(View.VISIBLE);
                    initList();
                    cityExpanded = 1;
                }else{
                    lv_city.setVisibility(View.GONE);
                    cityExpanded = 0;
                }
            }
        });
        rl_company = (RelativeLayout)findViewById(R.id.rl_company);
        rl_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same expand-and-fetch toggle as the city header, for companies.
                if(companyExpanded==0){
                    lv_company.setVisibility(View.VISIBLE);
                    initCompany();
                    companyExpanded = 1;
                }else{
                    lv_company.setVisibility(View.GONE);
                    companyExpanded = 0;
                }
            }
        });
        rl_model = (RelativeLayout)findViewById(R.id.rl_model);
        rl_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle for car models; only the model fetch filters its data before
                // display.
                if(modelExpanded==0){
                    lv_model.setVisibility(View.VISIBLE);
                    initModel();
                    modelExpanded = 1;
                }else{
                    lv_model.setVisibility(View.GONE);
                    modelExpanded = 0;
                }
            }
        });

        bt_register = (Button)findViewById(R.id.bt_register);
        bt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goRegister();
            }
        });

        registerAgreementRl = (RelativeLayout) findViewById(R.id.rl_register_agreement);
        registerAgreementRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity2.this, RegisterAgreementActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Checks the inputs in a fixed order: name, plate, licence, driving permit, operating permit,
     * then city, company and model. The first failure shows its toast and returns without sending
     * anything.
     */
    private void goRegister() {

        // Requires the activity to be started with extras carrying rgPhone and rgPassword.
        Bundle bundle = getIntent().getExtras();
        edPhone = bundle.getString("rgPhone");
        edPassword = bundle.getString("rgPassword");

        String edname = et_name.getText().toString().trim();

        String ednumber = et_carnum.getText().toString().trim();

        String edprofile = et_profile.getText().toString().trim();

        String eddriving = et_driving.getText().toString().trim();

        String edzhunying = et_zhunying.getText().toString().trim();
        // The values were trimmed above, so input made only of whitespace counts as empty and is
        // rejected.
        if(edname==null||edname.equals("")){
            showToast("请输入您的姓名!");
            return;
        }
        if(ednumber==null||ednumber.equals("")){
            showToast("请输入您的车牌号!");
            return;
        }
        if(edprofile==null||edprofile.equals("")){
            showToast("驾照号码不能为空!");
            return;
        }
        if(eddriving==null||eddriving.equals("")){
            showToast("行驶证号不能为空!");
            return;
        }
        if(edzhunying==null||edzhunying.equals("")){
            showToast("准营证号不能为空!");
            return;
        }
        // These three values come only from list row clicks, not from typing.
        if(city==null||city.equals("")){
            showToast("请选择城市!");
            return;
        }
        if(company==null||company.equals("")){
            showToast("请选择公司!");
            return;
        }
        if(model==null||model.equals("")){
            showToast("请选择车型!");
            return;
        }

        // A response with success 0 counts as registered. Any other value shows the server's msg.
        // A parse error or a missing field falls into the catch and shows the generic retry toast.
        dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseResult(String result) {

                Log.v(LTAG, "---注册---" + result);
                try{
                    JSONObject json = JSONObject.parseObject(result);
                    int success = json.getIntValue("success");
                    String msg = json.getString("msg");
                    if(success==0){
                        showToast("注册成功!");

                        //判断是否登录的参数存储
                        SharedPreferences.Editor yuezu_data = getSharedPreferences(
                                "yuezu_data", 0).edit();

                        yuezu_data.putString("phone", edPhone);
                        // The stored password goes through SignUtil with the flag true, while the
                        // request below carries the password as entered.
                        yuezu_data.putString("password", SignUtil.signWithOptionalKey(edPassword, true));
                        yuezu_data.putBoolean("islogin", true);

                        // commit writes synchronously, so the login flag is saved before
                        // navigation starts.
                        yuezu_data.commit();

                        JPushInterface.resumePush(BaseApp.getApplicationContext());

                        Intent intent = new Intent(RegisterActivity2.this, HomeActivity.class);

                        startActivity(intent);
                        // HomeActivity is started first, then the activities tracked by
                        // AppActivityStack are finished, leaving the registration screens behind.
                        AppActivityStack.getInstance().finishAllActivity();
                    }else{
                        showToast(msg);
                    }
                }catch(Exception e){
                    showToast("提交注册信息失败，请重试!");
                    e.printStackTrace();
                }

            }
        });
        // The chosen model travels as the numeric modelId under carType. The city and company go
        // as display names. businessType is fixed at 1 and type at 0.
        JSONObject json = new JSONObject();
        json.put("phone", edPhone);//phone
        json.put("password", edPassword);//password
        json.put("city", city);//city
        json.put("name", edname);//name
        json.put("carType", modelId);//carType
        json.put("carNumber", ednumber);//carNumber
        json.put("jsLicenseNumber", edprofile);//jsLicenseNumber
        json.put("xhLicenseNumber", eddriving);//xhLicenseNumber
        json.put("businessType", 1);//businessType
        json.put("permissionLicenseNumber", edzhunying);//permissionLicenseNumber
        json.put("type", 0);//type
        json.put("companyName", company);//companyName

        // log the request without the password
        JSONObject logJson = new JSONObject(new HashMap<String, Object>(json));
        // Removal acts on the copy built from a new HashMap, so json still holds the password when
        // it is sent below.
        logJson.remove("password");
        Logger.print(logJson.toString());

        dataFromRemote.execute("http://server.example:12015/app/nm/regist/regist2",json.toJSONString());
    }

    /**
     * Posts an empty JSON body. With success 0 and a non-empty data array it attaches cityAdapter.
     * An empty array shows a toast and leaves the list visible with no rows.
     */
    private void initList() {
        dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseResult(String result) {

                Log.v(LTAG, "---城市列表---" + result);
                try{
                    JSONObject json = JSONObject.parseObject(result);

                    int success = json.getIntValue("success");
                    String msg = json.getString("msg");
                    if(success==0){
                        cityList = json.getJSONArray("data");
                        if(cityList.size()==0){
                            Toast.makeText(BaseApp.getApplicationContext(), "暂无城市信息",Toast.LENGTH_SHORT).show();
                        }else{
                            //获取数据解析并装载到适配器里面
                            lv_city.setAdapter(cityAdapter);
                        }
                    }else{
                        showToast(msg);
                    }
                }catch(Exception e){
                    showToast("获取城市列表失败，请重试!");
                    e.printStackTrace();
                }

            }
        });
        JSONObject json = new JSONObject();

        dataFromRemote.execute("http://server.example:12015/app/nm/sys/area/citylist",json.toJSONString());
    }

    /**
     * Same pattern as initList against the company endpoint, with companyList feeding
     * companyAdapter.
     */
    private void initCompany() {
        dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseResult(String result) {

                Log.v(LTAG, "---公司列表---" + result);
                try{
                    JSONObject json = JSONObject.parseObject(result);

                    int success = json.getIntValue("success");
                    String msg = json.getString("msg");
                    if(success==0){
                        companyList = json.getJSONArray("data");
                        if(companyList.size()==0){
                            Toast.makeText(BaseApp.getApplicationContext(), "暂无公司信息",Toast.LENGTH_SHORT).show();
                        }else{
                            //获取数据解析并装载到适配器里面
                            lv_company.setAdapter(companyAdapter);
                        }
                    }else{
                        showToast(msg);
                    }
                }
                catch (Exception e)
                {
                    showToast("获取公司列表失败，请重试!");
                    e.printStackTrace();
                }

            }
        });
        JSONObject json = new JSONObject();

        dataFromRemote.execute("http://server.example:12015/app/nm/sys/company/list",json.toJSONString());
    }

    /**
     * The dictionary endpoint returns entries of several dictType values. Only those whose
     * dictType matches the model marker are kept. For example, three entries with two matching
     * give a list of two rows. Both an empty response array and zero matches show the same toast.
     */
    private void initModel() {
        dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseResult(String result) {

                Log.v(LTAG, "---车型列表---" + result);
                try{
                    JSONObject json = JSONObject.parseObject(result);

                    int success = json.getIntValue("success");
                    String msg = json.getString("msg");
                    if(success==0){
                        JSONArray tempList = json.getJSONArray("data");
                        if(tempList.size()!=0){
                            modelList = new JSONArray();
                            for(Object json2: tempList){
                                JSONObject model = (JSONObject)json2;
                                // An entry with no dictType throws here, and the catch below turns
                                // that into the generic failure toast.
                                if(model.getString("dictType").equals("车型")){
                                    modelList.add(model);
                                }
                            }
                            if(modelList.size()==0){
                                showToast("暂无车型信息!");
                            }else{
                                //获取数据解析并装载到适配器里面
                                lv_model.setAdapter(modelAdapter);
                            }
                        }else{
                            showToast("暂无车型信息!");
                        }

                    }else{
                        showToast(msg);
                    }
                }catch(Exception e){
                    showToast("获取车型列表失败，请重试!");
                    e.printStackTrace();
                }

            }
        });
        JSONObject json = new JSONObject();

        dataFromRemote.execute("http://server.example:12015/app/nm/sys/data",
                json.toJSONString());
    }



    // 城市列表适配器
    class CityAdapter extends BaseAdapter{

        /**
         * Reads cityList directly. The adapter is set only after a non-empty cityList was
         * assigned, so the array is present when the list asks for its count.
         */
        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if(viewHolder == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_city, parent,false);
                viewHolder = new ViewHolder();

                viewHolder.tv_item_city = (TextView)convertView.findViewById(R.id.tv_item_city);

                viewHolder.rl_item_city = (RelativeLayout)convertView.findViewById(R.id.rl_item_city);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // Binds the area name, and wires the row click to copy that name into tv_city and
            // city, hide the list and reset the flag so the next header tap expands again.
            final JSONObject jsoncity = (JSONObject)cityList.get(position);
            viewHolder.tv_item_city.setText(jsoncity.getString("area"));
            viewHolder.rl_item_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_city.setText(jsoncity.getString("area"));
                    city = jsoncity.getString("area");
                    lv_city.setVisibility(View.GONE);
                    cityExpanded = 0;
                }
            });

            return convertView;
        }

        class ViewHolder{
            TextView tv_item_city;
            RelativeLayout rl_item_city;
        }

    }


    // 公司列表适配器
    class CompanyAdapter extends BaseAdapter{

        /**
         * Mirrors CityAdapter but reads companyList and the companyName key.
         */
        @Override
        public int getCount() {
            return companyList.size();
        }

        @Override
        public Object getItem(int position) {
            return companyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if(viewHolder == null){
                // Company rows reuse the city item layout and its view ids.
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_city, parent,false);
                viewHolder = new ViewHolder();

                viewHolder.tv_item_city = (TextView)convertView.findViewById(R.id.tv_item_city);

                viewHolder.rl_item_city = (RelativeLayout)convertView.findViewById(R.id.rl_item_city);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // A click stores companyName as both the shown text and the submitted company, then
            // collapses the list.
            final JSONObject jsoncompany = (JSONObject)companyList.get(position);
            viewHolder.tv_item_city.setText(jsoncompany.getString("companyName"));
            viewHolder.rl_item_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_company.setText(jsoncompany.getString("companyName"));
                    company = jsoncompany.getString("companyName");
                    lv_company.setVisibility(View.GONE);
                    companyExpanded = 0;

                }
            });

            return convertView;
        }

        class ViewHolder{
            TextView tv_item_city;
            RelativeLayout rl_item_city;
        }

    }



    // 车型适配器
    class ModelAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // modelList holds only the filtered model entries built in initModel.
            return modelList.size();
        }

        @Override
        public Object getItem(int position) {
            return modelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Logs the whole filtered list once per row bound.
            Log.v("modelList", modelList.toJSONString());

            ViewHolder viewHolder = null;
            if(viewHolder == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_model, parent,false);
                viewHolder = new ViewHolder();

                viewHolder.tv_item_model = (TextView)convertView.findViewById(R.id.tv_item_model);

                viewHolder.rl_item_model = (RelativeLayout)convertView.findViewById(R.id.rl_item_model);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // dictName is what the user sees and what gets validated as model.
            final JSONObject jsonmodel = (JSONObject)modelList.get(position);
            viewHolder.tv_item_model.setText(jsonmodel.getString("dictName"));
            viewHolder.rl_item_model.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_model.setText(jsonmodel.getString("dictName"));
                    model = jsonmodel.getString("dictName");

                    // dictValue is itself a JSON string. If it is {"carType":2}, modelId becomes
                    // 2. If that key is absent, getIntValue yields 0.
                    String modelJson = jsonmodel.getString("dictValue");
                    JSONObject jsonObject = JSONObject.parseObject(modelJson);
                    modelId = jsonObject.getIntValue("carType");
                    lv_model.setVisibility(View.GONE);
                    modelExpanded = 0;

                }
            });

            return convertView;
        }

        class ViewHolder{
            TextView tv_item_model;
            RelativeLayout rl_item_model;
        }
    }

}
