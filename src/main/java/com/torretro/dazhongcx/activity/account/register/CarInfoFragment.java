/*
 * Collects the vehicle details for registration in five fields. Car number and run license are
 * typed in. The brand comes from CarBrandPicker, and the vehicle type and car type both come from
 * one SelectItemActivity list built from the chosen brand. Next is enabled only while all five
 * fields hold text. Tapping it submits the values to the server. On success, the values are copied
 * into the shared registration bean and the step advances. Picking a different brand clears both
 * type fields, which forces a new type choice.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtarix.baseui.bean.AuthInfo;
import com.evtarix.baseui.bean.AuthResult;
import com.evtarix.baseui.bean.BaseResponse2;
import com.evtarix.baseui.bean.CarInfo;
import com.evtarix.baseui.bean.SelectItem;
import com.evtarix.baseui.helper.InputUtils;
import com.evtarix.baseui.helper.MaskTransformation;
import com.evtarix.baseui.helper.TextWatcherAdapter;
import com.evtarix.core.log.ClickLogger;
import com.evtarix.utils.ShadowButton;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;

/**
 * 车辆信息
 * <p/>
 */
public class CarInfoFragment extends RegisterStepFragment implements View.OnClickListener,
        ItemPicker.OnItemSelectedListener<CarBrandItemEntity> {
    /**
     * The five fields that must all hold non-blank trimmed text before Next is enabled. The list
     * is filled in initViews, which must run before initListeners attaches the text watchers.
     */
    private ArrayList<TextView> requiredViews;
    private EditText etCarNumber;
    private EditText etRunLicense;
    /**
     * Holds the chosen entry's type. It has no click listener and changes only through prefill or
     * a picker result.
     */
    private TextView carTypeView;
    private TextView carBrandView;
    /**
     * Bound to tv_car_type. Tapping it opens the type list, and it shows the chosen entry's name.
     */
    private TextView vehicleTypeView;

    private ShadowButton nextButton;

    /**
     * Created in initViews; its choices arrive in onItemSelected.
     */
    private CarBrandPicker brandPicker;
    /**
     * Set only in onItemSelected, so it stays null until a brand is picked in this session.
     */
    private CarBrandItemEntity selectedBrand;

    private boolean isFormFilled() {
        for (TextView v : requiredViews) {
            // Text is trimmed first, so a field holding only spaces counts as empty.
            if (TextUtils.isEmpty(InputUtils.getTrimmedText(v))) {
                return false;
            }
        }
        return true;
    }

    private void submitCarInfo() {


        // Arguments in order: car number, car type, run license, brand, vehicle type, all trimmed.
        BaseApp.getBaseApplication().getApiClient().submitVehicleInfo(getCid(), getPhone(), InputUtils.getTrimmedText(etCarNumber),
                InputUtils.getTrimmedText(carTypeView), InputUtils.getTrimmedText(etRunLicense),
                InputUtils.getTrimmedText(carBrandView),
                InputUtils.getTrimmedText(vehicleTypeView),
                new ApiResponseCallback(getActivity()) {
                    @Override
                    public void onSuccessResponse(String responseString) {
                        BaseResponse2 response = FastJsonParser.parseObject(responseString,
                                BaseResponse2.class);
                        if (response != null) {
                            // Only a success value of 0 moves on. A null parse result does
                            // nothing.
                            if (response.getSuccess() == 0) {
                                saveCarInfoAndProceed();
                            } else {
                                showToast(response.getMsg());
                            }
                        }
                    }
                });
    }

    private void openCarTypePicker() {
        // Car types come from the brand object picked in this session. A brand name prefilled by
        // initValues does not set selectedBrand, so the brand must be picked again before a type can
        // be chosen.
        if (selectedBrand == null) {
            showToast(getString(R.string.new_please_select_car_brand));
        } else {
            SelectItemActivity.start(this, selectedBrand.getCarTypes(), getString(R.string.new_register_car_type));
        }
    }

    private void openBrandPicker() {
        brandPicker.show();
    }

    private void saveCarInfoAndProceed() {
        // Clears any error shown on the run license field before leaving the step.
        clearError(etRunLicense, R.id.tv_running_error, R.id.view_running);
        AuthResult authResult = getRegisterInfoBean();
        if (authResult != null && authResult.getData() != null) {
            AuthInfo authInfo = authResult.getData();
            CarInfo carInfo = authInfo.getCarInfo();
            // A CarInfo is created when the bean has none, so the entered values are always kept
            // in the bean.
            if (carInfo == null) {
                carInfo = new CarInfo();
            }
            carInfo.setCarNumber(InputUtils.getTrimmedText(etCarNumber));
            carInfo.setCarType(InputUtils.getTrimmedText(carTypeView));
            carInfo.setVehicleBrand(InputUtils.getTrimmedText(carBrandView));
            carInfo.setVehicleType(InputUtils.getTrimmedText(vehicleTypeView));
            carInfo.setRunLicense(InputUtils.getTrimmedText(etRunLicense));
            authInfo.setCarInfo(carInfo);
        }
        // Advances even when the bean or its data is null; in that case nothing is saved.
        getChangeStep().onStepChanged(true);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        requiredViews = new ArrayList<>();

        // Each line both assigns the field and adds it to the list of required fields.
        requiredViews.add(etCarNumber = findView(R.id.et_car_number));
        requiredViews.add(etRunLicense = findView(R.id.et_running));
        requiredViews.add(carBrandView = findView(R.id.tv_car_brand));
        requiredViews.add(vehicleTypeView = findView(R.id.tv_car_type));
        requiredViews.add(carTypeView = findView(R.id.tv_car));

        nextButton = findView(R.id.tv_next);

        brandPicker = new CarBrandPicker(getActivity(), R.string.new_register_car_brand, this);
    }

    @Override
    public void onItemSelected(CarBrandItemEntity pick) {
        // Picking the same brand name again keeps the chosen type. A first pick, or a different
        // brand, replaces selectedBrand and empties both type fields. For example, brand A, a
        // type, then brand B leaves the type blank.
        if (selectedBrand == null || !selectedBrand.getCarBrand().equals(pick.getCarBrand())) {
            selectedBrand = pick;
            carBrandView.setText(selectedBrand.getCarBrand());
            vehicleTypeView.setText("");
            carTypeView.setText("");
        }
    }

    @Override
    public void initValues(View view) {
        super.initValues(view);
        final AuthResult authResult = getRegisterInfoBean();
        if (authResult != null && authResult.getData() != null &&
                authResult.getData().getCarInfo() != null) {
            CarInfo carInfo = authResult.getData().getCarInfo();
            etCarNumber.setText(carInfo.getCarNumber());
            etRunLicense.setText(carInfo.getRunLicense());
            carBrandView.setText(carInfo.getVehicleBrand());
            vehicleTypeView.setText(carInfo.getVehicleType());
            carTypeView.setText(carInfo.getCarType());
        }
        // When the list exists it must hold at least two entries. An empty entry at index 1 resets
        // the run license field.
        ArrayList<String> refuseItems = getRefuseItems();
        if (refuseItems != null){
            if (TextUtils.isEmpty(refuseItems.get(1))){
                resetField(etRunLicense, R.id.view_running);
            }
        }
    }

    @Override
    public void initListeners(View view) {
        super.initListeners(view);
        // A single watcher is shared by all required fields. It recomputes Next on every change,
        // including setText calls from initValues and from picker results.
        TextWatcherAdapter listener = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                boolean filled = isFormFilled();
                nextButton.setEnabled(filled);
            }
        };
        for (TextView view_ : requiredViews) {
            view_.addTextChangedListener(listener);
        }

        // A TransformationMethod only changes what is displayed, so the submitted text is still
        // the typed value.
        MaskTransformation transform = MaskTransformation.getInstance();
        etRunLicense.setTransformationMethod(transform);

        nextButton.setOnClickListener(this);
        carBrandView.setOnClickListener(this);
        vehicleTypeView.setOnClickListener(this);
    }

    @Override
    public int getContentView() {
        return R.layout.new_frag_register_step_second;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is handled, whatever the request code. Only a CarTypeEntity fills the two
        // type fields, and the watcher then updates Next.
        switch (resultCode) {
            case Activity.RESULT_OK:

                SelectItem carType = data.getParcelableExtra("param_select_model");
                if (carType != null) {
                    if (carType instanceof CarTypeEntity) {
                        CarTypeEntity entity = (CarTypeEntity) carType;
                        vehicleTypeView.setText(entity.getName());
                        carTypeView.setText(entity.getType());
                    }
                    isFormFilled();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        ClickLogger.log(v);
        switch (v.getId()) {
            case R.id.tv_car_brand:
                openBrandPicker();
                break;
            case R.id.tv_next:
                submitCarInfo();
                break;
            case R.id.tv_car_type:
                openCarTypePicker();
                break;
            default:
                break;
        }
    }
}
