package com.torretro.dazhongcx.activity.account.register;

import android.app.Activity;
import android.widget.Toast;

import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.CarBrandListEntity;
import com.torretro.dazhongcx.yuez.R;

/**
 * Loads car brands from the server on the first show, then shows the shared list popup.
 */
public class CarBrandPicker extends ItemPicker<CarBrandItemEntity> {
    public CarBrandPicker(Activity activity, int titleResId, OnItemSelectedListener<CarBrandItemEntity> listener) {
        super(activity, titleResId, listener);
    }

    @Override
    protected void getList() {
        BaseApp.getBaseApplication().getApiClient()
                .fetchWithoutParams(new ApiResponseCallback(activity) {
                    @Override
                    public void onSuccessResponse(String s) {
                        CarBrandListEntity carBrandListEntity = CarBrandListEntity.parse(s);

                        // A null parse result gets the generic data error toast. Any success value
                        // other than 0 shows the server message and leaves items null, so the next
                        // show requests again.
                        if (carBrandListEntity != null) {
                            if (carBrandListEntity.getSuccess() == 0) {
                                // Items must be set before show, or show would request the list
                                // again.
                                items = carBrandListEntity.getData();
                                show();
                                return;
                            }

                            Toast.makeText(BaseApp.getApplicationContext(), carBrandListEntity.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Toast.makeText(BaseApp.getApplicationContext(), activity.getString(R.string.new_data_error), Toast
                                .LENGTH_SHORT).show();
                    }
                });
    }
}
