/*
 * Does the data work for the signature screen. It fetches the order detail and turns it into
 * display strings, loads a stored signature bitmap with Glide on a background thread, and sends a
 * new signature either as a file upload or as a Base64 string. Both send paths store orderId and
 * show a loading dialog. On success, they open OrderDetailActivity with that id and finish the top
 * activity. The file upload reports through uploadHandler, and the Base64 submission reports
 * through its own response callback.
 */
package com.torretro.dazhongcx.module.order.confirmsign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.base.BaseResponse;
import com.google.gson.Gson;
import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.basebusiness.session.UserSession;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.api.ServerApi;
import com.torretro.dazhongcx.app.AppActivityStack;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.OrderDetailEntity;
import com.torretro.dazhongcx.entity.UploadFileEntity;
import com.torretro.dazhongcx.module.base.presenter.BasePresenter;
import com.torretro.dazhongcx.module.order.detail.OrderDetailActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.NumberFormatUtils;
import com.ixdevan.module.business.speech.TtsManager;

public class SignConfirmPresenter extends BasePresenter<SignConfirmContract.SignConfirmView> {

    private final String tag = getClass().getSimpleName();
    /**
     * Read once from the session at construction and passed to the order query and the file
     * upload.
     */
    private final String phone;
    private final Context context;
    /**
     * Set by both send methods before their request, so navigateToOrderDetail can pass the id on.
     */
    private String orderId;


    public SignConfirmPresenter(Context context) {
        this.context = context;
        this.phone = UserSession.getInstance().getPhone();

    }

    //同步加载签名图片，需在子线程中调用
    private void loadSignatureBitmap(Context context, String file) {
        Bitmap bitmap ;
        try {
            // submit().get() blocks until Glide finishes, which is why this runs only via
            // loadSignatureAsync. Any failure is printed and no bitmap is shown.
            bitmap = (Bitmap) Glide.
                    with(context)
                    .asBitmap()
                    .load(file)
                    .submit()
                    .get();
            // The view may have been detached while the image was loading.
            if (view != null) {
                ((SignConfirmContract.SignConfirmView)this.view).showSignatureBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * A Handler created without a Looper binds to the creating thread's looper, here the thread
     * that constructs the presenter. The dialog is always dismissed, but navigation happens only
     * for an UploadFileEntity whose success code is 0.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BaseEntity entity = null;
            if (msg.obj instanceof BaseEntity) {
                entity = (BaseEntity) msg.obj;
            }

            LoadingDialog.getInstance().dismiss();
            if (entity instanceof UploadFileEntity && entity.getSuccess() == 0) {
                navigateToOrderDetail();
            }
        }
    };

    /**
     * 回到订单详情页面 关闭本页面
     */
    public void navigateToOrderDetail() {
        TtsManager.getInstance().speak("订单已确认，行程结束");
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
        // Runs after the detail activity is started, so the signature screen is closed and not
        // left behind it.
        AppActivityStack.getInstance().finishTopActivity();
    }

    /**
     * 在新线程中加载签名图片
     */
    public void loadSignatureAsync(Context context, String file) {
        // Each call starts a separate plain thread for the blocking load.
        new Thread(() -> loadSignatureBitmap(context, file)).start();
    }

    /**
     * 加载订单详情
     * @param orderId  订单id
     */
    public void fetchOrderDetail(String orderId) {
        BaseApp.getBaseApplication().getApiClient().queryOrderByPhone(phone, orderId, DriverDataManager.getInstance().getCid(), new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String response) {
                OrderDetailEntity orderDetailEntity = OrderDetailEntity.parse(response);
                // If the response does not parse or has no charge detail, nothing is shown.
                if (orderDetailEntity == null || orderDetailEntity.getChargeDetail() == null) return;
                String chargeMoney;
                chargeMoney = orderDetailEntity.getChargeDetail().getTotalPrice() + "";
                String actualKm = NumberFormatUtils.formatMoney(orderDetailEntity.getActualKm());
                // Duration is the transport end minus start in milliseconds, divided by 60000 to
                // get minutes; e.g. 1,530,000 ms gives 25.5 before formatting.
                String times=NumberFormatUtils.formatMoney((double)(orderDetailEntity.getTranportEndDate() - orderDetailEntity.getTranportStartDate()) / 60000.0);

                ((SignConfirmContract.SignConfirmView)view).showOrderInfo(chargeMoney, actualKm, times, orderDetailEntity.getShowPriceToDriver());
            }
        });

    }

    /**
     * 上传签名图片文件
     */
    public void uploadSignaturePhoto(String orderId, String path) {
        this.orderId = orderId;
        LoadingDialog.getInstance().showWithMessage(context, "正在上传签名", false);
        // The file is sent under the field name "customerSignPhoto", and the result comes back to
        // uploadHandler.
        BaseApp.getBaseApplication().getApiClient().uploadPngPhoto(context, uploadHandler, phone, orderId, "customerSignPhoto", path);

    }
    /**
     * 提交 Base64 编码的签名
     */
    public void submitSignature(String orderId, String path) {
        this.orderId = orderId;
        LoadingDialog.getInstance().showWithMessage(context, "正在上传签名", false);
        // path here carries the Base64 data-URI string built by the activity, not a file path.
        ServerApi.getInstance().uploadOrderImage(orderId, path, new ApiResponseCallback(context) {
            @Override
            public void onSuccessResponse(String json) { BaseResponse baseResponse = new Gson().fromJson(json, BaseResponse.class);
                // The dialog is closed on any response received, but navigation happens only when
                // isSuccess is true.
                LoadingDialog.getInstance().dismiss();
                if (baseResponse.isSuccess()){
                    navigateToOrderDetail();
                }
            }
        });

    }
}
