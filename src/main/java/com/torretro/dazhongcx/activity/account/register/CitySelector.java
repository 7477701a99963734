/*
 * Fetches the city list through the API client's fetchDefaultConfig call the first time it is
 * shown, then displays it in ItemPicker's popup under the R.string.new_city title.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.app.Activity;
import android.widget.Toast;

import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.CityListEntity;
import com.torretro.dazhongcx.yuez.R;

public class CitySelector extends ItemPicker<CityListEntity.DataEntity> {
    public CitySelector(Activity activity, OnItemSelectedListener<CityListEntity.DataEntity> listener) {
        super(activity, R.string.new_city, listener);
    }

    @Override
    protected void getList() {
        // This runs only while items is still null; the callback fills items and calls show again,
        // which then reaches the popup branch instead of requesting.
        BaseApp.getBaseApplication().getApiClient()
                .fetchDefaultConfig(new ApiResponseCallback(activity) {
                    @Override
                    public void onSuccessResponse(String s) {
                        CityListEntity cityListEntity = CityListEntity.parse(s);

                        // Success 0 stores the cities and shows the popup. Any other value shows
                        // the server message and leaves items null, so the next show fetches
                        // again.
                        if (cityListEntity.getSuccess() == 0) {
                            items = cityListEntity.getData();
                            show();
                        } else {
                            Toast.makeText(BaseApp.getApplicationContext(), cityListEntity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
