/*
 * An Android screen where a driver sets which orders to accept, and it saves those settings to the
 * server. onCreate runs a fixed sequence: it reads the session phone and the print preference,
 * binds the static views and their listeners, then asks the server for the current settings. When
 * that query succeeds, the settings are cached in DriverDataManager, one checkbox is built per
 * vehicle model, the order-blocking time row and the route row are added, and every control is
 * restored from the cached entity. From then on, the checkbox listeners keep the int fields in
 * step with the UI. Saving checks the block window, sends those fields to the server, replaces the
 * cached entity and closes the screen.
 */
package com.torretro.dazhongcx.activity.profile;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.activity.account.SelectAddressActivity;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.GrabSettingEntity;
import com.torretro.dazhongcx.entity.SaveGrabSettingEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.ToastUtils;
import com.torretro.dazhongcx.utils.sort.MapValueComparator;
import com.torretro.dazhongcx.widget.CustomTimePickerDialog;
import com.torretro.dazhongcx.yuez.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Acts as the click and checked-change listener for the static controls and for every generated
 * model checkbox. The route and block-time switches use their own anonymous listeners.
 */
public class GrabSettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener
{

    private final String TAG = getClass().getSimpleName();

    /**
     * 立即接单、预约接单都选中
     */
    private final int STATE_ALL = 1;
    /**
     * 立即接单、预约接单选中其中一个
     */
    private final int STATE_PARTIAL = 2;
    /**
     * 立即接单、预约接单都没选中
     */
    private final int STATE_NONE = 0;

    /**
     * Created by addTimeSwitchView, so this is null until the server settings have loaded.
     */
    Button startTimeButton;
    Button endTimeButton;
    /**
     * Parsed from shutTimeStart and shutTimeStop only when the user taps save, and used only for
     * the start-before-end check.
     */
    Date startTime;
    Date endTime;
    /**
     * Route address button, created by addAlongWayView and relabelled with the picked address in
     * onActivityResult.
     */
    Button alongWayButton;
    String selectedAddress;

    /**
     * 接单设置保存按钮
     */

    private Button saveButton;
    /**
     * 降级接单
     */

    private LinearLayout reductLayout;
    /**
     * Its text gets the driver's current model name appended once the model list loads.
     */
    private TextView reductTextView;
    /**
     * 屏蔽订单时间段
     */
    private LinearLayout blockOrderTimeLayout;
    /**
     * 顺路设置
     */
    private LinearLayout alongWayLayout;
    /**
     * 非出车接预约单
     */
    private CheckBox notDrawoutGrabBookCheckBox;
    /**
     * 接所有订单
     */
    private CheckBox grabAllCheckBox;
    /**
     * 收电调订单
     */
    private CheckBox grabImmediateCheckBox;
    /**
     * 出车接预约
     */
    private CheckBox drawoutGrabBookCheckBox;
    /**
     * 打印机
     */
    private CheckBox printCheckBox;
    /**
     * 屏蔽订单时间段开关
     */
    private CheckBox blockModelTimeCheckBox;
    private CheckBox alongModelWayCheckBox;

    /**
     * 选择非出车接预约时间段
     */
    private Button notDrawoutBookPeriodButton;
    /**
     * 选择出车接预约时间段
     */
    private Button drawoutBookPeriodButton;

    /**
     * 车型等级
     */
    private int carLevel;
    /**
     * 接电调单：0排除，1接入
     */
    private int onCallType;
    /**
     * 接可约单：0排除，1接入
     */
    private int onBookType;
    /**
     * 接不可约单：0排除，1接入
     */
    private int offBookType;
    /**
     * 降级接单：0不接受；车型等级
     */
    private int degradedType;
    /**
     * 非出车接预约单开始工作时间
     */
    private long noWorkStartTime;
    /**
     * 非出车接预约单结束工作时间
     */
    private long noWorkEndTime;
    /**
     * 出车接预约单开始工作时间
     */

    private long yesWorkStartTime;
    /**
     * 出车接预约单结束工作时间
     */
    private long yesWorkEndTime;
    /**
     * Phone number from UserSession, sent with both the settings query and the update.
     */
    private String phone;
    /**
     * Created in checkOrderStatus. onDestroy clears its queued messages, so checkOrderStatus must
     * run first.
     */
    private ActivityMessageHandler apiHandler;

    /***
     * 车型集合
     */
    private List<View> modelCheckBoxes;
    /**
     * 车型排序集合
     */
    private List<Entry<String, Integer>> sortedModelEntries;
    /***
     * 选择车型集合
     */
    private List<Integer> selectedModelTags;

    /**
     * 车辆类型
     */
    private int carType;
    /**
     * Model list from the server response, read only by populateSettings.
     */
    private List<GrabSettingEntity.DegradeEntity> degradeList;


    /**
     * Cleared and set to null at the end of populateSettings.
     */
    private Map<String, Integer> tempModelLevels;
    /**
     * Maps model name to level. A repeated name keeps the last level seen. It is released after
     * populateSettings has copied its entries into sortedModelEntries.
     */
    private Map<String, Integer> modelLevels;

    /**
     * Holds whichever time dialog was opened last; each button click builds a new one.
     */
    private CustomTimePickerDialog timePickerDialog;

    /**
     * Loaded from the "printType" boolean preference and used only to set the initial state of
     * printCheckBox.
     */
    private boolean routeTipShown = false;


    /**
     * 降级是否已经显示过提示 false:未显示，true：已显示
     */
    boolean carTypeHintShown = false;

    /**
     * Seconds since midnight for the chosen block start; for example, 8:05 gives 8*3600 + 5*60 =
     * 29100.
     */
    private long shutStartSeconds;
    private long shutStopSeconds;

    /**
     * Initial hour and minute for both time dialogs. They stay 0 until a time is picked, and
     * either listener overwrites them with its last choice.
     */
    private int startHour;
    private int startMinute;

    /**
     * Keeps this default only until populateSettings copies the server value in; it is sent as is
     * when saving.
     */
    private String shutTimeStart = "0:00";// 禁单开始时间

    private String shutTimeStop = "0:00";// 禁单结束时间

    private int  timeSwitch = 0;// 、0关闭；1、开启

    private int  routeSwitch = 0;// 、0关闭；1、开启

    private String routeAddress;//默认地址 用户选择的地址

    /**
     * When set from the address picker this is "longitude,latitude", longitude first.
     */
    private String routeAddressGps;//默认地址 经纬度
    /**
     * Filled only from the address picker result, where it goes into routeAddressGps.
     */
    private String routeStartLat;// 路线 开始地址
    private String routeStartLon;

    // 屏蔽时间段
    TimePickerDialog.OnTimeSetListener startTimeListener = new TimePickerDialog.OnTimeSetListener()
    {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            // Minutes are padded to two digits. For example, 8:00 shows as "8:00", and 8:05 shows
            // as "8:05".
            String minute2 = "";
            // Handles minute 0 apart from other minutes, but the result matches the general
            // padding rule below.
            if (minute == 0)
            {
                minute2 = "00";
            }
            else
            {
                minute2 = (minute < 10 ? "0" : "") + minute;
            }

            startTimeButton.setText(hourOfDay + ":" + minute2);
            // The text is kept in the H:mm form shown on the button; the save handler parses it
            // back with the HH:mm pattern.
            shutTimeStart = hourOfDay + ":" + minute2;

            shutStartSeconds = hourOfDay * 3600 + minute * 60;

            // Stored so the next dialog opens at this time.
            startHour = hourOfDay;
            startMinute = minute;

        }
    };

    TimePickerDialog.OnTimeSetListener endTimeListener = new TimePickerDialog.OnTimeSetListener()
    {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute)
        {
            // Same padding as the start listener: hour 6, minute 30 becomes "6:30".
            String minute2 = "";
            if (minute == 0)
            {
                minute2 = "00";
            }
            else
            {
                minute2 = (minute < 10 ? "0" : "") + minute;
            }

            endTimeButton.setText(hourOfDay + ":" + minute2);
            shutTimeStop = hourOfDay + ":" + minute2;

            // For example, 18:30 gives 66600 seconds.
            shutStopSeconds = hourOfDay * 3600 + minute * 60;

            // This also writes the start fields, so whichever time was picked last seeds both
            // dialogs.
            startHour = hourOfDay;
            startMinute = minute;

        }
    };

    /**
     * Must run before bindViews, which reads routeTipShown, and before loadGrabSetting, which
     * sends phone. It also creates the lists that populateSettings and the model listener add to.
     */
    private void checkOrderStatus()
    {
         phone = UserSession.getInstance().getPhone();
        // getBoolean takes a Context here, while setPrintEnabled writes the same key through
        // putBoolean without one.
        routeTipShown =BaseApp.getBaseApplication().getSharePreferencesManager().getBoolean(this, "printType");
        // The handler is only ever cleared, in onDestroy.
        apiHandler = new ActivityMessageHandler(this);
        tempModelLevels = new HashMap<>();
        modelLevels = new HashMap<>();
        modelCheckBoxes = new ArrayList<>();
        selectedModelTags = new ArrayList<>();
    }

    private void bindViews()
    {
        // Binds only the views in the activity layout. The block-time and route rows are inflated
        // later, after the server responds.
        saveButton = findViewById(R.id.btn_save);

        reductLayout = findViewById(R.id.ll_reduct_grab);
        reductTextView = findViewById(R.id.tv_reduct_setting);

        blockOrderTimeLayout = findViewById(R.id.block_order_time);
        alongWayLayout = findViewById(R.id.way_along_setting);

        notDrawoutGrabBookCheckBox = findViewById(R.id.cb_notdrawout_grab_book);
        grabAllCheckBox = findViewById(R.id.cb_grab_all);
        grabImmediateCheckBox = findViewById(R.id.cb_grab_immediate);
        drawoutGrabBookCheckBox = findViewById(R.id.cb_drawout_grab_book);
        printCheckBox = findViewById(R.id.cb_setting_print);

        notDrawoutBookPeriodButton = findViewById(R.id.btn_notdrawout_book_period);
        drawoutBookPeriodButton = findViewById(R.id.btn_drawout_book_period);

        // 处理不接受出车接预约单和不接受非出车接预约单的时间段选择
        if (!notDrawoutGrabBookCheckBox.isChecked())
            notDrawoutBookPeriodButton.setVisibility(View.GONE);
        if (!drawoutGrabBookCheckBox.isChecked())
            drawoutBookPeriodButton.setVisibility(View.GONE);

        // Called before bindListeners, so restoring the saved print state does not trigger
        // setPrintEnabled and write the preference again.
        printCheckBox.setChecked(routeTipShown);
    }

    /**
     * Must follow bindViews. Model checkboxes and the two dynamic switches get their listeners
     * when they are created.
     */
    private void bindListeners()
    {
        saveButton.setOnClickListener(this);
        notDrawoutGrabBookCheckBox.setOnCheckedChangeListener(this);
        grabAllCheckBox.setOnCheckedChangeListener(this);
        grabImmediateCheckBox.setOnCheckedChangeListener(this);
        drawoutGrabBookCheckBox.setOnCheckedChangeListener(this);
        printCheckBox.setOnCheckedChangeListener(this);
        notDrawoutBookPeriodButton.setOnClickListener(this);
        drawoutBookPeriodButton.setOnClickListener(this);

    }

    /**
     * If driver info is missing, carType stays 0, and a model only matches when its type is 0.
     */
    private void loadGrabSetting()
    {
        if(DriverDataManager.getInstance().getDriverInfoEntity() != null){
            this.carType = DriverDataManager.getInstance().getDriverInfoEntity().getCarType();
        }
       // The response is handled asynchronously. Everything that depends on server data, including
       // the dynamic rows, is built only on success.
       BaseApp.getBaseApplication().getApiClient()
               .queryPhoneCity(phone,DriverDataManager.getInstance().getCid() ,new ApiResponseCallback(this){
           @Override
           public void onSuccessResponse(String response) {
               GrabSettingEntity entity = BaseEntity.parse(response, GrabSettingEntity.class);
               // A success code of 0 means the query worked. Any other code shows the server
               // message and leaves the screen without model or switch rows.
               if( entity.getSuccess() == 0){
                   // Caches the entity first, because populateSettings and restoreSettingState
                   // read the switches and types back from DriverDataManager, not from this local
                   // variable.
                   DriverDataManager.getInstance().setGrabSettingEntity(entity);
                   degradeList = entity.getDegradeList();
                   populateSettings();
               }else {
                   ToastUtils.showToastWithContext(GrabSettingActivity.this,entity.getMsg());
               }
           }
       }
       );
    }

    /**
     * Runs once per successful query. It builds the model rows, copies the switch fields, adds the
     * time and route rows, and then restores state. That order matters because restoreSettingState
     * touches checkboxes created here.
     */
    private void populateSettings()
    {


        // 绑定车型数据
            if (degradeList != null)
            {
                // Each entry is checked against the driver's carType to record carLevel, and every
                // entry is added to modelLevels by name.
                for (int i = 0; i < degradeList.size(); i++)
                {

                    if(carType == degradeList.get(i).getType()){
                        carLevel = degradeList.get(i).getLevel();
                        // carTypeHintShown makes sure the current-model note is appended to the
                        // label at most once.
                        if(!carTypeHintShown){ reductTextView.setText(reductTextView.getText().toString()+"（您当前的车型：" + degradeList.get(i).getName() +")");
                        carTypeHintShown=true;
                    }
                    }

                    modelLevels.put(degradeList.get(i).getName(), degradeList.get(i).getLevel());
                }
                // 排序
                sortedModelEntries = new ArrayList<>(modelLevels.entrySet());
                // MapValueComparator decides the row order. restoreSettingState later picks a
                // checkbox by its position in this order.
                Collections.sort(sortedModelEntries, new MapValueComparator());

                Logger.debug(TAG,"--->>>>>>>"+sortedModelEntries);

                Logger.debug(TAG,"--->>>>>>>"+sortedModelEntries.size());

                // Inflates one row per sorted entry. Every row's checkbox has the id cb_model, so
                // onCheckedChanged sends all of them to onModelChecked.
                for (int i = 0; i < sortedModelEntries.size(); i++)
                {
                    View view = getLayoutInflater().inflate(R.layout.widget_choose_model, null);
                    ((TextView) view.findViewById(R.id.tv_model)).setText(sortedModelEntries.get(i).getKey());
                    CheckBox checkBox = view.findViewById(R.id.cb_model);
                    // The tag holds the name-to-level entry; onModelChecked reads the level from
                    // it to compare models.
                    checkBox.setTag(sortedModelEntries.get(i));
                    checkBox.setOnCheckedChangeListener(this);

                    modelCheckBoxes.add(checkBox);
                    reductLayout.addView(view);
                }
            }

        Logger.debug(TAG,"grabsetting: " + DriverDataManager.getInstance().getGrabSettingEntity());

            // Reads from the entity cached in loadGrabSetting, so these fields hold the server
            // values before the rows that display them are built.
            timeSwitch = DriverDataManager.getInstance().getGrabSettingEntity() .getTimeSwitch();
            routeSwitch = DriverDataManager.getInstance().getGrabSettingEntity().getRouteSwitch() ;
            shutTimeStart = DriverDataManager.getInstance().getGrabSettingEntity() .getShutTimeStart();
            shutTimeStop =DriverDataManager.getInstance().getGrabSettingEntity() .getShutTimeStop();
            routeAddress =DriverDataManager.getInstance().getGrabSettingEntity() .getRouteAddress() ;
            routeAddressGps =DriverDataManager.getInstance().getGrabSettingEntity() .getRouteAddressGps();


          //不可约单屏蔽时间段动态生成

            addTimeSwitchView();

            //路线设置动态生成
            addAlongWayView();

            // Must come after both add methods, since it sets blockModelTimeCheckBox and
            // alongModelWayCheckBox, which they create.
            restoreSettingState();
            // The maps are no longer needed once the checkboxes hold their own entries as tags.
            tempModelLevels.clear();
            tempModelLevels = null;
            modelLevels.clear();
            modelLevels = null;


    }

    /**
     * 接可约单时间段设置
     *
     * @param isEnabled
     */
    private void setDrawoutBookPeriodEnabled(boolean isEnabled)
    {
        // When immediate orders are already on, turning this on checks the accept-all box. Its
        // listener then sets both onCallType and onBookType to 1.
        if (isEnabled)
        {
            if (grabImmediateCheckBox.isChecked())
            {
                grabAllCheckBox.setChecked(true);
            }
            drawoutBookPeriodButton.setVisibility(View.VISIBLE);
            drawoutBookPeriodButton.setText(R.string.grab_book_period);
            onBookType = 1;
        }
        else
        {
            // Unchecking accept-all here runs setGrabAll(false), which changes no fields, so
            // onBookType is cleared directly below.
            if (grabAllCheckBox.isChecked())
                grabAllCheckBox.setChecked(false);
            drawoutBookPeriodButton.setVisibility(View.GONE);
            onBookType = 0;
        }
    }

    /**
     * 打开选择时间段的Activity
     *
     * @param id
     */
    private void openTimePickPage(int id)
    {
        // Both buttons use request code 0. The "switch" extra tells TimePickActivity which period
        // to edit, and onActivityResult tells them apart by result code 1 or 2.
        switch (id)
        {
            case R.id.btn_notdrawout_book_period:
                startActivityForResult(new Intent(GrabSettingActivity.this, TimePickActivity.class)
                        .putExtra("switch", "off"), 0);
                break;
            case R.id.btn_drawout_book_period:
                startActivityForResult(new Intent(GrabSettingActivity.this, TimePickActivity.class)
                        .putExtra("switch", "on"), 0);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {

        // Every checked change is logged before it is dispatched, including the cascading changes
        // made by the handlers themselves.
        ClickLogger.logCheckedChanged(this, buttonView, isChecked);

        switch (buttonView.getId())
        {
            case R.id.cb_notdrawout_grab_book:
                setNotDrawoutBookPeriodEnabled(isChecked);
                break;

            case R.id.cb_grab_all:
                setGrabAll(isChecked);
                break;
            case R.id.cb_grab_immediate:
                setGrabImmediate(isChecked);
                break;
            case R.id.cb_drawout_grab_book:
                setDrawoutBookPeriodEnabled(isChecked);
                break;

            case R.id.cb_setting_print:
                // For full-time drivers the box can still toggle, but the preference is not
                // written.
                if(!DriverDataManager.getInstance().isFullTimeDriver()){
                    setPrintEnabled(isChecked);
                }
                break;
            case R.id.cb_model:
                onModelChecked(buttonView, isChecked);
                break;
        }
    }


    /**
     * Calling setChecked with the box's current state raises no new checked event, so this does
     * not recurse. The preference write is what persists the choice.
     */
    private void setPrintEnabled(boolean aChecked) {
        boolean isChecked =  aChecked ;
        printCheckBox.setChecked(isChecked);
        BaseApp.getBaseApplication().getSharePreferencesManager() .putBoolean("printType",isChecked);
    }


    @Override
    public void onClick(View view)
    {

        ClickLogger.logClick(view);

        switch (view.getId())
        {
            case R.id.btn_save:
                // A start time after the end time is rejected only while blocking is on. Equal
                // times pass, and an overnight window such as 22:00 to 6:00 is refused. If either
                // string fails to parse, the exception is printed and the save still goes ahead.
                try {
                    // HH:mm also accepts single-digit hours, so button text such as "8:05" parses.
                    SimpleDateFormat sdf_hh_mm = new SimpleDateFormat("HH:mm");
                    if(!TextUtils.isEmpty(shutTimeStart) && !TextUtils.isEmpty(shutTimeStop)){
                        startTime =   sdf_hh_mm.parse(shutTimeStart);
                        endTime =  sdf_hh_mm.parse(shutTimeStop);
                        if(startTime.after(endTime) && timeSwitch == 1){
                            showToast("屏蔽订单时间段设置错误，屏蔽终止时间必须晚于屏蔽开始时间，请重新设置");
                            return;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                saveGrabSetting();
                break;

            // Falls through so both period buttons open TimePickActivity, which tells them apart
            // by view id.
            case R.id.btn_notdrawout_book_period:
                // 非出车接预约
            case R.id.btn_drawout_book_period:
                // 出车接预约
                openTimePickPage(view.getId());
                break;
        }
    }

    /**
     * Sends the current field values to the server, with the count of selected models in the
     * degraded position and a fixed 1 after it. The loading dialog is dismissed in the success
     * callback.
     */
    private void saveGrabSetting()
    {
        LoadingDialog.getInstance().showWithMessage(this, getString(R.string.loading), false);
        BaseApp.getBaseApplication().getApiClient()
                .updateDriverSettings(phone, onCallType, onBookType, offBookType, yesWorkStartTime, yesWorkEndTime,
                noWorkStartTime, noWorkEndTime, selectedModelTags.size(),1,
                DriverDataManager.getInstance().getCid(),timeSwitch,shutTimeStart,
                shutTimeStop,routeSwitch,routeAddress,routeAddressGps,
                new ApiResponseCallback(this)
                {
                    @Override
                    public void onSuccessResponse(String response)
                    {
                        LoadingDialog.getInstance().dismiss();
                        SaveGrabSettingEntity entity = SaveGrabSettingEntity
                                .parse(response);
                        // Success code 0 replaces the cached settings with a new entity built from
                        // the type and switch fields, then closes the top activity. Any other code
                        // only shows the server message.
                        if (entity.getSuccess() == 0)
                        {
                            //保存接单设置数据
                            GrabSettingEntity grabSettingEntity = new GrabSettingEntity();
                            grabSettingEntity.setOnCallType(onCallType);
                            grabSettingEntity.setOnBookType(onBookType);
                            grabSettingEntity.setOffBookType(offBookType);
                            // Stores the number of checked models, which restoreSettingState later
                            // reads as a 1-based row position.
                            grabSettingEntity.setDegradedType(selectedModelTags.size());
                            grabSettingEntity.setTimeSwitch(timeSwitch);
                            grabSettingEntity.setShutTimeStart(shutTimeStart);
                            grabSettingEntity.setShutTimeStop(shutTimeStop);
                            grabSettingEntity.setRouteSwitch(routeSwitch);
                            grabSettingEntity.setRouteAddress(routeAddress);
                            grabSettingEntity.setRouteAddressGps(routeAddressGps);

                            DriverDataManager.getInstance().setGrabSettingEntity(grabSettingEntity);
                            showToast(getString(R.string.grab_setting_save_success));
                            AppActivityStack.getInstance().finishTopActivity();
                        }
                        else
                        {
                            showToast(entity.getMsg());
                        }
                    }
                });
    }

    /**
     * Each checkbox change calls this again through the shared listener, so checking one model
     * cascades. With levels A=1, B=2 and C=3, checking B adds 2, checks C and adds 3, leaving two
     * selected tags.
     */
    private void onModelChecked(CompoundButton view, boolean isChecked)
    {
        Entry<String, Integer> entry = (Entry<String, Integer>) view.getTag();
        if (isChecked)
        {
            selectedModelTags.add(entry.getValue());
            // 勾选后，等级值更高的车型也一并勾选
            for (int i = 0; i < modelCheckBoxes.size(); i++)
            {
                CheckBox checkBox = (CheckBox) modelCheckBoxes.get(i);
                // setChecked(true) on a box that is already checked raises no event, so cascading
                // never adds a level twice.
                if (((Integer) ((Entry<String, Integer>) checkBox.getTag()).getValue()) > ((Integer) entry.getValue()))
                    checkBox.setChecked(true);
            }
        }
        else
        {
            // getValue returns an Integer, so this calls remove(Object) and deletes the level
            // value, not the item at that index.
            selectedModelTags.remove(entry.getValue());
            for (int i = 0; i < modelCheckBoxes.size(); i++)
            {
                CheckBox checkBox = (CheckBox) modelCheckBoxes.get(i);
                // Unchecking a model clears every lower-level box. Higher-level boxes stay
                // checked; with levels 1, 2 and 3, unchecking 2 leaves 3 selected.
                if (((Integer) ((Entry<String, Integer>) checkBox.getTag()).getValue()) < ((Integer) entry.getValue()))
                    checkBox.setChecked(false);
            }

        }
    }

    /**
     * 接所有订单
     *
     * @param isEnabled
     */
    private void setGrabAll(boolean isEnabled)
    {
        // Only turning this on changes anything. When it is turned off by the other handlers, the
        // sub-boxes and fields are left as they are.
        if (isEnabled)
        {
            // Each setChecked call runs that box's own handler, which sets onCallType or
            // onBookType and may check this box again without raising a new event.
            if (!grabImmediateCheckBox.isChecked())
            {
                grabImmediateCheckBox.setChecked(true);
            }
            if (!drawoutGrabBookCheckBox.isChecked())
                drawoutGrabBookCheckBox.setChecked(true);
            onCallType = 1;
            onBookType = 1;
        }
    }

    /**
     * 收电调订单
     *
     * @param isEnabled
     */

    private void setGrabImmediate(boolean isEnabled)
    {
        if (isEnabled)
        {
            // Both kinds of order enabled means accept-all is checked as well.
            if (drawoutGrabBookCheckBox.isChecked())
                grabAllCheckBox.setChecked(true);
            onCallType = 1;
        }
        else
        {
            // Unchecking accept-all runs setGrabAll(false), which does nothing, so only onCallType
            // changes here.
            if (grabAllCheckBox.isChecked())
                grabAllCheckBox.setChecked(false);
            onCallType = 0;
        }
    }

    /**
     * 非出车接预约单时间段设置
     *
     * @param isEnabled
     */
    private void setNotDrawoutBookPeriodEnabled(boolean isEnabled)
    {
        // Controls offBookType and the visibility of its period button. It has no link to the
        // accept-all box.
        if (isEnabled)
        {
            notDrawoutBookPeriodButton.setVisibility(View.VISIBLE);
            notDrawoutBookPeriodButton.setText(R.string.grab_book_period);
            offBookType = 1;
        }
        else
        {
            notDrawoutBookPeriodButton.setVisibility(View.GONE);
            offBookType = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 非出车接预约
        if (requestCode == 0 && resultCode == 1)
        {
            Bundle bundle = data.getExtras();
            noWorkStartTime = bundle.getLong("startTime_no");
            noWorkEndTime = bundle.getLong("endTime_no");
            notDrawoutBookPeriodButton.setText(DateTimeUtils.formatChineseDateTime(noWorkStartTime+"") + "——"
                    + DateTimeUtils.formatChineseDateTime(noWorkEndTime + ""));
        }
        else if (requestCode == 0 && resultCode == 2)
        {
            // 出车接预约
            Bundle bundle = data.getExtras();
            // Result code 2 carries the dispatch-period times under the "_ok" keys.
            yesWorkStartTime = bundle.getLong("startTime_ok");
            yesWorkEndTime = bundle.getLong("endTime_ok");
            drawoutBookPeriodButton.setText(DateTimeUtils.formatChineseDateTime(yesWorkStartTime + "") + "——"
                    + DateTimeUtils.formatChineseDateTime(yesWorkEndTime + ""));
        }else if (200== requestCode&&resultCode== -1) {
            //路线设置地址选择回调

            if (!TextUtils.isEmpty(data.getStringExtra("addressu"))) {
                selectedAddress = data.getStringExtra("addressu");

                routeAddress = selectedAddress ;

                routeStartLat = data.getStringExtra("startlat");
                routeStartLon = data.getStringExtra("startlon");

                // Stores longitude before latitude, separated by a comma.
                routeAddressGps = routeStartLon+","+routeStartLat;

                alongWayButton.setText(selectedAddress);
            }
        }


        // The parent is called after the local handling for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 创建路线设置动态添加
     */
    private void addAlongWayView() {

        // The inflated row is looked up through alongWayLayout in the switch listener, which only
        // works once the addView at the end of this method has run.
        View view = getLayoutInflater().inflate(R.layout.along_way_setting, null);
        TextView alongModel = view.findViewById(R.id.along_txt);
        alongModelWayCheckBox = view.findViewById(R.id.along_model_way);
        alongModelWayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                ClickLogger.logCheckedChanged(this,compoundButton, b);

                if (b) {
                    alongWayLayout.findViewById(R.id.along_way_button).setVisibility(View.VISIBLE);
                    // Only the route switch and its button visibility change here. The address is
                    // sent on save whether the switch is on or off.
                    routeSwitch = 1 ;

                } else {

                    alongWayLayout.findViewById(R.id.along_way_button).setVisibility(View.GONE);

                    routeSwitch = 0;

                }
            }
        });
        alongWayButton = view.findViewById(R.id.along_way_button);
        // Shows the server's route address until a new address is picked.
        alongWayButton.setText(routeAddress);
        alongWayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickLogger.logClick(view);
                Intent intent = new Intent(GrabSettingActivity.this, SelectAddressActivity.class);
                // Request code 200 sends the result to the address branch of onActivityResult.
                startActivityForResult(intent, 200);

            }
        });

        alongWayLayout.addView(view);
    }

    /**
     * 创建动态添加View;
     */
    private void addTimeSwitchView() {

        // The row is built with the server's block times already in shutTimeStart and
        // shutTimeStop. The checkbox state is set later by restoreSettingState.
        View view = getLayoutInflater().inflate(R.layout.block_way_setting, null);
        TextView blockModel = view.findViewById(R.id.block_txt);

        startTimeButton = view.findViewById(R.id.block_start_time);
        startTimeButton.setText(shutTimeStart);
        startTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickLogger.logClick(view);
                // Opens in 24-hour mode at startHour and startMinute, which are 0:00 until a time
                // has been picked.
                timePickerDialog = new CustomTimePickerDialog(GrabSettingActivity.this, startTimeListener,
                        startHour, startMinute, true);
                timePickerDialog.show();
            }
        });

        endTimeButton = view.findViewById(R.id.block_end_time);
        endTimeButton.setText(shutTimeStop);

        endTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickLogger.logClick(view);
                timePickerDialog = new CustomTimePickerDialog(GrabSettingActivity.this, endTimeListener, startHour,
                        startMinute, true);
                timePickerDialog.show();
            }
        });
        blockModelTimeCheckBox = view.findViewById(R.id.block_model_time);
        blockModelTimeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                ClickLogger.logCheckedChanged(this, compoundButton, b);

                if (b) {
                    // block_time_set is found through blockOrderTimeLayout, so the row must
                    // already be added there, which restoreSettingState can rely on.
                    blockOrderTimeLayout.findViewById(R.id.block_time_set).setVisibility(View.VISIBLE);
                    timeSwitch = 1;

                } else {
                    blockOrderTimeLayout.findViewById(R.id.block_time_set).setVisibility(View.GONE);

                    timeSwitch = 0;

                }

            }
        });
        // Records the switch value as loaded from the server at build time. Later toggles do not
        // update this preference.
        BaseApp.getBaseApplication().getSharePreferencesManager() .put(getApplicationContext(),"timeSwtich",timeSwitch);

        blockOrderTimeLayout.addView(view);
    }

    /**
     * Listeners are already attached, so each setChecked below also runs its handler, which
     * rewrites the same type fields and the period buttons' visibility.
     */
    private void restoreSettingState()
    {
        // Only a missing cached entity stops the restore. populateSettings has already read the
        // switch values from it.
        if (DriverDataManager.getInstance().getGrabSettingEntity() == null)
            return;

        onCallType = DriverDataManager.getInstance().getGrabSettingEntity().getOnCallType();
        onBookType = DriverDataManager.getInstance().getGrabSettingEntity().getOnBookType();
        offBookType = DriverDataManager.getInstance().getGrabSettingEntity().getOffBookType();
        degradedType = DriverDataManager.getInstance().getGrabSettingEntity().getDegradedType();

        if (timeSwitch == 1) {

            blockModelTimeCheckBox.setChecked(true);
            blockOrderTimeLayout.findViewById(R.id.block_time_set).setVisibility(View.VISIBLE);

        } else {

            blockModelTimeCheckBox.setChecked(false);
            blockOrderTimeLayout.findViewById(R.id.block_time_set).setVisibility(View.GONE);

        }

        if (routeSwitch == 1) {

            alongModelWayCheckBox.setChecked(true);
            alongWayLayout.findViewById(R.id.along_way_button).setVisibility(View.VISIBLE);

        } else {

            alongModelWayCheckBox.setChecked(false);
            alongWayLayout.findViewById(R.id.along_way_button).setVisibility(View.GONE);

        }

        // Checking the immediate box can itself check accept-all when the dispatch box is already
        // on. The explicit accept-all step below settles the final state either way.
        if (onCallType == 0)
            grabImmediateCheckBox.setChecked(false);
        else
            grabImmediateCheckBox.setChecked(true);
        if (onBookType == 0)
            drawoutGrabBookCheckBox.setChecked(false);
        else
        {
            drawoutGrabBookCheckBox.setChecked(true);

            yesWorkStartTime = DriverDataManager.getInstance().getGrabSettingEntity().getYesWorkStartTime();
            yesWorkEndTime = DriverDataManager.getInstance().getGrabSettingEntity().getYesWorkEndTime();
            // A zero start or end time counts as not set, and the button shows the default prompt
            // instead.
            if (yesWorkStartTime != 0 && yesWorkEndTime != 0)
            {
                drawoutBookPeriodButton
                        .setText(DateTimeUtils.formatChineseDateTime(yesWorkStartTime + "") + "——"
                                + DateTimeUtils.formatChineseDateTime(yesWorkEndTime + ""));
            }
            else
            {
                drawoutBookPeriodButton.setText(R.string.grab_book_period);
            }
        }
        // Accept-all is checked exactly when both immediate and dispatch-booking orders are on.
        if (onCallType == 1 && onBookType == 1)
            grabAllCheckBox.setChecked(true);
        else
            grabAllCheckBox.setChecked(false);
        if (offBookType == 0)
            notDrawoutGrabBookCheckBox.setChecked(false);
        else
        {
            notDrawoutGrabBookCheckBox.setChecked(true);
            noWorkStartTime = DriverDataManager.getInstance().getGrabSettingEntity().getNoWorkStartTime();
            noWorkEndTime = DriverDataManager.getInstance().getGrabSettingEntity().getNoWorkEndTime();
            if (noWorkStartTime != 0 && noWorkEndTime != 0)
            {
                notDrawoutBookPeriodButton
                        .setText(DateTimeUtils.formatChineseDateTime(noWorkStartTime + "") + "——"
                                + DateTimeUtils.formatChineseDateTime(noWorkEndTime + ""));
            }
            else
            {
                notDrawoutBookPeriodButton.setText(R.string.grab_book_period);
            }
        }

         Logger.debug(TAG,"modelCbList:"+modelCheckBoxes.toString());
         Logger.debug(TAG,"modelCbList.size:"+modelCheckBoxes.size());
         Logger.debug(TAG,"degradedType:"+degradedType);

         // degradedType is read as a 1-based position in the sorted model rows. For example, 2
         // checks the second row, which cascades to every higher-level model. Zero or an
         // out-of-range value leaves all model boxes unchecked.
         if(degradedType>0&& degradedType-1< modelCheckBoxes.size()){
             ((CheckBox) (modelCheckBoxes.get(degradedType -1))).setChecked(true);
         }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The setup calls that follow must keep this order, since each one uses fields set by the
        // one before it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_setting);
        checkOrderStatus();
        bindViews();
        bindListeners();
        loadGrabSetting();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // apiHandler comes from checkOrderStatus in onCreate. Passing null removes every pending
        // callback and message.
        apiHandler.removeCallbacksAndMessages(null);
    }



}
