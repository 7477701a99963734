/*
 * First registration step: the user picks a city, a parent company and a sub-company and enters a
 * name and an ID card number, which are submitted with the cid and phone from the fragment
 * arguments. Choosing a different city clears both company choices and fetches that city's
 * companies, preselecting the first one; the sub-company list comes from the selected company and
 * is fetched on demand when not yet known. A shared text watcher enables the next button only
 * while all five fields hold non-blank text, and a successful submit reports the step change and
 * runs onStepFinished.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtarix.baseui.bean.AuthResult;
import com.evtarix.baseui.bean.BaseResponse2;
import com.evtarix.baseui.bean.BasicInfo;
import com.evtarix.baseui.bean.BusinessItemBean;
import com.evtarix.baseui.bean.BusinessListResult;
import com.evtarix.baseui.bean.ChildBusinessBean;
import com.evtarix.baseui.helper.InputUtils;
import com.evtarix.baseui.helper.TextWatcherAdapter;
import com.evtarix.core.log.ClickLogger;
import com.evtarix.utils.ShadowButton;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.CityListEntity;
import com.torretro.dazhongcx.entity.parser.FastJsonParser;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;

public class RegisterFirstStepFragment extends RegisterStepFragment implements View.OnClickListener,
        ItemPicker.OnItemSelectedListener<CityListEntity.DataEntity> {
    private TextView cityText;
    private TextView businessText;
    private TextView childBusinessText;
    private EditText nameEdit;
    private EditText idCardEdit;
    private ShadowButton nextButton;
    /**
     * The five fields that must be non-blank before the next button is enabled, filled in
     * initViews.
     */
    private ArrayList<TextView> watchedViews;
    private CitySelector cityPopup;

    /**
     * Current choices; changing a higher-level choice clears the ones below it, so a sub-company
     * never outlives its company or city.
     */
    private CityListEntity.DataEntity selectedCity;
    private BusinessItemBean selectedBusiness;
    private ChildBusinessBean selectedChildBusiness;
    /**
     * Request codes for loadCompanies that tell onListLoaded whether to open the sub-company list
     * or preselect a company.
     */
    private final int TYPE_SUB_COMPANY = 0;
    private final int TYPE_BUSINESS = 1;

    /**
     * Takes the item only when no company is selected yet or its super company name differs, so
     * picking the same company again keeps the chosen sub-company. A change clears the sub-company
     * text, which also disables the next button through the text watcher.
     */
    private void onBusinessSelected(BusinessItemBean item) {
        if (item != null && (selectedBusiness == null || !selectedBusiness
                .getSuperCompanyName().equals(item.getSuperCompanyName()))) {
            selectedBusiness = item;
            businessText.setText(selectedBusiness.getSuperCompanyName());

            selectedChildBusiness = null;
            childBusinessText.setText("");
        }
    }

    private void onSubmitError(BaseResponse2 response) {
        // A success value of 4 is shown inline under the ID card field with a red underline; any
        // other failure becomes a toast.
        if (response.getSuccess() == 4) {
            showError(idCardEdit, R.id.tv_driving_error, R.id.view_id_card, response.getMsg());
        } else {
            showToast(response.getMsg());
        }
    }

    private void onListLoaded(ArrayList<BusinessItemBean> list, int requestCode) {
        switch (requestCode) {
            case TYPE_SUB_COMPANY:
                // Only runs when the selected company has no sub-company list yet, as for a
                // company restored in onInfoLoaded; the loaded list is searched by super company
                // name, the match's sub-companies are copied onto the selection and the picker
                // opens.
                if (list != null && selectedBusiness != null && selectedBusiness.getSubCompany() == null) {
                    for (BusinessItemBean item : list) {
                        if (item.getSuperCompanyName().equals(selectedBusiness.getSuperCompanyName())) {
                            selectedBusiness.setSubCompany(item.getSubCompany());
                            SelectItemActivity.start(this,
                                    selectedBusiness.getSubCompany(),
                                    getString(R.string.new_belong_sub_business));
                        }
                    }
                }
                break;
            case TYPE_BUSINESS:
                if (list != null && list.size() > 0) {
                    // Preselects the first company returned for a newly chosen city; a null or
                    // empty list leaves the company unset.
                    onBusinessSelected(list.get(0));
                }
                break;
        }
    }

    private void loadCompanies(final int type) {
        // Without a selected city there is no id to query, so nothing is requested.
        if (selectedCity == null || TextUtils.isEmpty("" + selectedCity.getId())) {
            return;
        }

        BaseApp.getBaseApplication().getApiClient()
                .queryCityId("" + selectedCity.getId(),
                        new ApiResponseCallback(getActivity()) {
                    @Override
                    public void onSuccessResponse(String s) {
                        BusinessListResult businessListResult = FastJsonParser.parseObject
                                (s, BusinessListResult.class);

                        if (businessListResult != null) {
                            if (businessListResult.getSuccess() == 0) {
                                onListLoaded(businessListResult.getData(), type);
                            } else {
                                showToast(businessListResult.getMsg());
                            }
                        } else {
                            // A null parse result is reported with the generic network error text.
                            showToast(getString(R.string.common_net_error_default));
                        }
                    }
                });
    }

    /**
     * Example: a name of three spaces trims to empty, so the form counts as incomplete.
     */
    private boolean isFormComplete() {
        for (TextView item : watchedViews) {
            if (TextUtils.isEmpty(InputUtils.getTrimmedText(item))) {
                return false;
            }
        }

        return true;
    }

    private void showCityPopup() {
        // The selector is created once and kept, so its loaded city list and popup are reused on
        // later taps.
        if (cityPopup == null) {
            cityPopup = new CitySelector(getActivity(), this);
        }

        cityPopup.show();
    }

    private void openBusinessSelect() {
        // Companies are listed per city, so the company screen cannot open until a city is chosen.
        if (selectedCity == null) {
            showToast(getString(R.string.new_please_select_city));
            return;
        }

        BusinessActivity.start(RegisterFirstStepFragment.this,
                selectedCity.getId() + "",
                getString(R.string.new_business));
    }

    private void openChildBusinessSelect() {
        // Uses the cached sub-company list when present; otherwise loadCompanies(TYPE_SUB_COMPANY)
        // fetches the city's companies and onListLoaded opens the list.
        if (selectedBusiness != null && selectedBusiness.getSubCompany() != null) {
            SelectItemActivity.start(RegisterFirstStepFragment.this,
                    selectedBusiness.getSubCompany(),
                    getString(R.string.new_belong_sub_business));
        } else {
            loadCompanies(TYPE_SUB_COMPANY);
        }
    }

    private void submitRegister() {
        // Sends the argument cid and phone, the selected city, company and sub-company, and the
        // trimmed name and ID card text in one request.
        BaseApp.getBaseApplication().getApiClient()
                .submitCompanyInfo(getCid(), getPhone(), selectedCity.getArea(),
                        selectedCity.getId(),
                        selectedBusiness.getSuperCompanyName(),
                        selectedChildBusiness.getCompanyName(),
                        selectedChildBusiness.getCompanyId(),
                        InputUtils.getTrimmedText(nameEdit),
                        InputUtils.getTrimmedText(idCardEdit),
                        new ApiResponseCallback(getActivity()) {
                    @Override
                    public void onSuccessResponse(String s) {
                        BaseResponse2 baseResponse = FastJsonParser.parseObject
                                (s, BaseResponse2.class);

                        if (baseResponse != null) {
                            if (baseResponse.getSuccess() == 0) {
                                onSubmitSuccess();
                            } else {
                                onSubmitError(baseResponse);
                            }
                        }
                    }
                });
    }

    private void onSubmitSuccess() {
        // 提交成功之后清除证件号的错误提示
        clearError(idCardEdit, R.id.tv_driving_error, R.id.view_id_card);
        // The step listener is told first, then the subclass hook onStepFinished runs.
        getChangeStep().onStepChanged(true);

        onStepFinished();
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        watchedViews = new ArrayList<>();
        // Each assignment happens inside add, so the field and the list entry refer to the same
        // view.
        watchedViews.add(businessText = (TextView) findView(R.id.tv_business));
        watchedViews.add(childBusinessText = (TextView) findView(R.id.tv_child_business));
        watchedViews.add(cityText = (TextView) findView(R.id.tv_city));
        watchedViews.add(nameEdit = (EditText) findView(R.id.et_name));
        watchedViews.add(idCardEdit = (EditText) findView(R.id.et_id_card));

        nextButton = (ShadowButton) findView(R.id.tv_next);
    }

    @Override
    public void onItemSelected(CityListEntity.DataEntity city) {
        // The label is updated even when the same city is picked again; the resets and company
        // reload below only happen when the id differs.
        cityText.setText(city.getArea());

        if (selectedCity == null || selectedCity.getId() != city.getId()) {
            selectedCity = city;
            selectedBusiness = null;
            selectedChildBusiness = null;
            businessText.setText("");
            childBusinessText.setText("");

            loadCompanies(TYPE_BUSINESS);
        }
    }

    /**
     * Can run from onCreateView and again from setRegisterInfo when info arrives after the view
     * exists. Saved basic info fills the fields and rebuilds the selections from stored names and
     * ids; without it, the default branch applies only while no city is selected, setting city id
     * 107 with the default city text and loading its companies.
     */
    @Override
    protected void onInfoLoaded() {
        super.onInfoLoaded();

        AuthResult bean = getRegisterInfoBean();
        if (bean != null && bean.getData() != null && bean.getData().getBasicInfo() != null) {
            BasicInfo info = bean.getData().getBasicInfo();
            nameEdit.setText(info.getName());

            String city = info.getCity();
            if (!TextUtils.isEmpty(city)) {
                selectedCity = new CityListEntity.DataEntity();
                selectedCity.setArea(city);
                selectedCity.setId(info.getCityId());
                cityText.setText(city);
            }

            idCardEdit.setText(info.getDriverLicense());

            String superCompanyName = info.getSuperCompanyName();
            if (!TextUtils.isEmpty(superCompanyName)) {
                businessText.setText(info.getSuperCompanyName());
                // The restored company has only its name and no sub-company list, so the first
                // sub-company tap fetches it through loadCompanies.
                selectedBusiness = new BusinessItemBean();
                selectedBusiness.setSuperCompanyName(superCompanyName);
            }

            String companyName = info.getCompanyName();
            if (!TextUtils.isEmpty(companyName)) {
                childBusinessText.setText(companyName);

                selectedChildBusiness = new ChildBusinessBean();
                selectedChildBusiness.setCompanyId(info.getCompanyId());
                selectedChildBusiness.setCompanyName(info.getCompanyName());
            }
        } else if (selectedCity == null) {
            String city = getString(R.string.new_default_city);
            cityText.setText(city);

            selectedCity = new CityListEntity.DataEntity();
            selectedCity.setId(107);
            selectedCity.setArea(city);

            loadCompanies(TYPE_BUSINESS);
        }
        ArrayList<String> refuseItems = getRefuseItems();
        if (refuseItems != null) {
            // An empty first refuse item marks the ID card field red without any error text,
            // through resetField.
            if (TextUtils.isEmpty(refuseItems.get(0))) {
                resetField(idCardEdit, R.id.view_id_card);
            }
        }
    }

    @Override
    public void initListeners(View view) {
        super.initListeners(view);

        // One watcher is shared by all five fields; setText calls made in code, such as the clears
        // after a city change, also trigger it.
        TextWatcherAdapter watcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                boolean formComplete = isFormComplete();
                nextButton.setEnabled(formComplete);
            }
        };

        for (TextView item : watchedViews) {
            item.addTextChangedListener(watcher);
        }

        // Limits ID card input to digits and x or X while asking for the phone keyboard type.
        idCardEdit.setKeyListener(new NumberKeyListener() {
            @NonNull
            @Override
            protected char[] getAcceptedChars() {
                return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                        'x', 'X'
                };
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });

        cityText.setOnClickListener(this);
        businessText.setOnClickListener(this);
        childBusinessText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initValues(View view) {
        super.initValues(view);
    }

    @Override
    public int getContentView() {
        return R.layout.new_frag_register_step_first;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // Code 1 carries the chosen sub-company under param_select_model, which replaces
                // the selection only when its company id differs.
                case 1:
                    ChildBusinessBean changedModel = data.getParcelableExtra("param_select_model");

                    if (changedModel != null && (selectedChildBusiness == null
                            || selectedChildBusiness.getCompanyId() != changedModel.getCompanyId())) {
                        selectedChildBusiness = changedModel;
                        childBusinessText.setText(selectedChildBusiness.getCompanyName());
                    }
                    break;
                // Code 100 carries a company under business_model and goes through
                // onBusinessSelected, which keeps the sub-company if the same company comes back.
                case 100:
                    onBusinessSelected((BusinessItemBean) data.getParcelableExtra("business_model"));
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        ClickLogger.logClick(v);

        int i = v.getId();
        if (i == R.id.tv_city) {
            showCityPopup();

        } else if (i == R.id.tv_business) {
            openBusinessSelect();

        } else if (i == R.id.tv_child_business) {
            openChildBusinessSelect();

        } else if (i == R.id.tv_next) {
            submitRegister();

        }
    }
}
