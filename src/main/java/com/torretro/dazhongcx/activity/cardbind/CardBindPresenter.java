/*
 * Sends bind and unbind requests for the session's phone through the app's API client and reports
 * each outcome to the attached CardBindView. The phone is read once from UserSession at
 * construction, and the cid is fetched from DriverDataManager at each request. Each response is
 * parsed as a BaseEntity. A success value of 0 calls the success callback; any other value passes
 * the server message to the matching error callback.
 */
package com.torretro.dazhongcx.activity.cardbind;

import android.content.Context;

import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.session.UserSession;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.module.base.presenter.BasePresenter;
import com.torretro.dazhongcx.push.DriverDataManager;

public class CardBindPresenter extends BasePresenter<CardBindContract.CardBindView> {
    private final Context context;
    private final String phone;

    public CardBindPresenter(Context context) {
        this.context = context;
        // The phone is captured once, so this presenter keeps using the number that was in the
        // session when it was built.
        phone = UserSession.getInstance().getPhone();
    }

    public void unbind() {
        BaseApp.getBaseApplication().getApiClient().queryPhoneWallet(phone, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String response) {
                BaseEntity entity = BaseEntity.parse(response, BaseEntity.class);
                // Only 0 counts as success; any other value makes the view toast the message and
                // redraw the unbind form.
                if (entity.getSuccess() == 0) {
                    view.onUnbindSuccess();
                } else {
                    view.showUnbindError(entity.getMsg());
                }
            }
        });
    }

    public void bind(String cardNum) {
        BaseApp.getBaseApplication().getApiClient().queryBankCard(phone, cardNum, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String response) {
                BaseEntity entity = BaseEntity.parse(response, BaseEntity.class);
                if (entity.getSuccess() == 0) {
                    view.onBindSuccess();
                } else {
                    // Non-zero results go to showError, which marks the typed number in red and
                    // disables submit until the text changes.
                    view.showError(entity.getMsg());
                }
            }
        });
    }
}
