package com.torretro.dazhongcx.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.activity.account.register.CitySelector;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.DriverInfoEntity;
import com.torretro.dazhongcx.entity.bean.UpdateDriverInfoBean;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.yuez.R;

/**
 * 修改司机信息: 验证码校验通过后打开. 已有信息取自缓存的司机信息, 修改后
 * 需要换照片时交给UploadPhotoActivity上传并提交, 否则直接提交.
 */
public class UpdateDriverInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private TextView cityText;
    private EditText carNumberEdit;
    private TextView companyText;
    private EditText runLicenseEdit;
    private TextView carTypeText;
    private EditText vehicleBrandEdit;
    private EditText vehicleTypeEdit;

    private UpdateDriverInfoBean driverInfo;
    private CitySelector citySelector;

    private void initViews() {
        phoneEdit = findViewById(R.id.et_phone);
        cityText = findViewById(R.id.tv_city);
        carNumberEdit = findViewById(R.id.et_car_number);
        companyText = findViewById(R.id.tv_company);
        runLicenseEdit = findViewById(R.id.et_running);
        carTypeText = findViewById(R.id.tv_car_type);
        vehicleBrandEdit = findViewById(R.id.et_vehicle_brand);
        vehicleTypeEdit = findViewById(R.id.et_vehicle_type);

        cityText.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    /**
     * 已有信息同时写入used和new两侧, 未修改的项提交时不算修改
     */
    private void initData() {
        driverInfo = new UpdateDriverInfoBean();
        Integer cid = DriverDataManager.getInstance().getCid();
        driverInfo.setCid(cid == null ? 0 : cid);

        DriverInfoEntity info = DriverDataManager.getInstance().getDriverInfoEntity();
        if (info != null) {
            driverInfo.setUsedPhone(info.getPhone());
            driverInfo.setUsedCityId(info.getCityId());
            driverInfo.setUsedCity(info.getCity());
            driverInfo.setUsedCarPlate(info.getCarNumber());
            driverInfo.setUsedCompanyId(info.getCompanyId());
            driverInfo.setUsedCompany(info.getCompany());
            driverInfo.setUsedRunRoadLicense(info.getXhLicenseNumber());
            driverInfo.setUsedCarType(info.getCarType());
            driverInfo.setUsedVehicleBrand(info.getVehicleBrand());
            driverInfo.setUsedvehicleType(info.getVehicleType());
            driverInfo.setFacePhoto(info.getFacePhoto());
            driverInfo.setFaceToken(info.getFaceToken());

            phoneEdit.setText(info.getPhone());
            cityText.setText(info.getCity());
            carNumberEdit.setText(info.getCarNumber());
            companyText.setText(info.getCompany());
            runLicenseEdit.setText(info.getXhLicenseNumber());
            carTypeText.setText(info.getCarTypeDescription());
            vehicleBrandEdit.setText(info.getVehicleBrand());
            vehicleTypeEdit.setText(info.getVehicleType());
        }
        driverInfo.setNewCityId(driverInfo.getUsedCityId());
        driverInfo.setNewCity(driverInfo.getUsedCity());
        driverInfo.setNewCompanyId(driverInfo.getUsedCompanyId());
        driverInfo.setNewCompany(driverInfo.getUsedCompany());
        driverInfo.setNewCarType(driverInfo.getUsedCarType());
        driverInfo.setNewFacePhoto(driverInfo.getFacePhoto());
        driverInfo.setNewFaceToken(driverInfo.getFaceToken());

        citySelector = new CitySelector(this, city -> {
            driverInfo.setNewCityId(city.getId());
            driverInfo.setNewCity(city.getArea());
            cityText.setText(city.getArea());
        });
    }

    private void submitInfo() {
        driverInfo.setNewPhone(phoneEdit.getText().toString().trim());
        driverInfo.setNewCarPlate(carNumberEdit.getText().toString().trim());
        driverInfo.setNewRunRoadLicense(runLicenseEdit.getText().toString().trim());
        driverInfo.setNewVehicleBrand(vehicleBrandEdit.getText().toString().trim());
        driverInfo.setNewVehicleType(vehicleTypeEdit.getText().toString().trim());

        if (!driverInfo.isUserInfoUpdate()) {
            showToast("信息未修改");
            return;
        }
        // 车牌、车牌颜色或行驶证有变化时需要重新上传照片, 由UploadPhotoActivity提交
        if (driverInfo.isNeedUploadPhoto()) {
            Intent intent = new Intent(this, UploadPhotoActivity.class);
            intent.putExtra("UpdateDriverInfoBean", driverInfo);
            startActivity(intent);
            return;
        }

        BaseApp.getBaseApplication().getApiClient().updateDriverInfo(driverInfo, new ApiResponseCallback(this) {
            @Override
            public void onSuccessResponse(String response) {
                BaseEntity entity = BaseEntity.parse(response, BaseEntity.class);
                if (entity == null) {
                    return;
                }
                if (entity.getSuccess() == 0) {
                    showToast("提交成功");
                    AppActivityStack.getInstance().finishActivity(UpdateDriverInfoActivity.class);
                } else {
                    showToast(entity.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        ClickLogger.logClick(v);
        switch (v.getId()) {
            case R.id.tv_city:
                citySelector.show();
                break;
            case R.id.tv_submit:
                submitInfo();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_driver_info);

        initViews();
        initData();
    }
}
