/*
 * Gathers the app's calls to one backend into a single shared object. Each request method packs
 * its arguments into a body with RequestBodyBuilder, either as named parameters or as a whole JSON
 * object. It then hands that body and an endpoint from ApiUrls to sendPostRequest or
 * sendPutRequest, which build the service against the current host, run the Rx chain and report to
 * the caller's BaseResponseCallback. Photo uploads take a separate path: a query string is built,
 * a FileUploadTask runs on a fixed pool of ten threads, and deliverUploadResult turns a reply into
 * an Android Message for a Handler. The object has no instance fields, so requests carry no state
 * between one another and need no particular call order.
 */
package com.torretro.dazhongcx.api;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.basebusiness.base.BaseEntity;
import com.evtarix.basebusiness.net.http.callback.BaseResponseCallback;
import com.ixdevan.module.business.core.http.HttpClientFactory;
import com.ixdevan.module.business.core.http.callback.RxTransformers;
import com.torretro.dazhongcx.api.requestbody.baseRequest.RequestBodyBuilder;
import com.torretro.dazhongcx.api.service2.ApiService;
import com.torretro.dazhongcx.entity.UploadFileEntity;
import com.torretro.dazhongcx.entity.bean.UpdateDriverInfoBean;
import com.torretro.dazhongcx.utils.HostConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Holds no instance fields, so the one shared object keeps nothing between calls; the only shared
 * state is the static upload pool below.
 */
public class ServerApi {

    /**
     * volatile is what makes the double-checked locking in getInstance correct. Without it,
     * another thread could read a non-null reference before the constructor's writes became
     * visible to it.
     */
    private static volatile ServerApi instance;
    /**
     * A fixed pool of ten threads, created once when the class loads and shared by every file
     * upload started through startFileUpload. When all ten threads are busy, further upload tasks
     * wait in the pool's queue instead of starting new threads.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private ServerApi() {
    }

    /**
     * Double-checked locking. The first null check skips the lock once the instance exists. The
     * second check, inside the lock, stops two threads that both saw null from each creating an
     * object.
     */
    public static ServerApi getInstance() {
        if (instance == null) {
            synchronized (ServerApi.class) {
                if (instance == null)
                    instance = new ServerApi();
            }
        }
        // Every call after the first returns the same object.
        return instance;
    }

    /**
     * Builds a body with no parameters at all and posts it, for endpoints that need only the path;
     * fetchDefaultConfig is the caller.
     */
    private void sendEmptyRequest(String url, BaseResponseCallback resultHandler) {
        sendPostRequest(url, new RequestBodyBuilder().build(), resultHandler);
    }

    /**
     * Sends a single cityId key. fetchCityById and fetchByCityIdValue send the same key as a
     * nullable Integer to other endpoints. queryCityId sends it as a String.
     */
    public void fetchByCityId(int cityId, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().putParams("cityId", cityId)
                .build();
        sendPostRequest(ApiUrls.REGIST_CAR_TYPE_DATA_URL, body, resultHandler);
    }

    /**
     * cid is an Integer and may be null. Whether a null value is sent or left out depends on
     * RequestBodyBuilder.putParams, not on this method.
     */
    public void fetchByBusinessType(int businessType, Integer cid, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().putParams("businessType", businessType)
                .putParams("cityId", cid)
                .build();
        sendPostRequest(ApiUrls.ADVERTISEMENT_INFO_URL, body, resultHandler);
    }

    /**
     * The context argument is not used; only cityId reaches the request body.
     */
    public void fetchCityConfig(Context context, int cityId, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().putParams("cityId", cityId)
                .build();
        sendPostRequest(ApiUrls.SYS_DATA_URL, body, resultHandler);
    }

    // 照片上传接口
    public void uploadJpegPhoto(Context context, Handler handler, String phone, long fileName, String busName, String filePath) {
        // The query string is concatenated straight onto FILE_UPLOAD_QUERY_URL with the extension
        // fixed to .jpg. For fileName 42, busName "head" and phone "p", the path ends in
        // fileName=42.jpg&busName=head&phone=p. Nothing is encoded here, so callers must pass text
        // that is already valid inside a URL query.
        String path = ApiUrls.FILE_UPLOAD_QUERY_URL + "fileName=" + fileName
                + ".jpg&busName=" + busName + "&phone=" + phone;
        // 131094 is the message code for this upload. deliverUploadResult parses a reply into an
        // UploadFileEntity only when it receives this same code, so the two places must change
        // together.
        startFileUpload(context, handler, path, filePath, 131094);
    }


    /**
     * Each call makes a new task and runs it with executeOnExecutor on the shared ten-thread pool
     * rather than a default executor, so several uploads can run at the same time. The url and
     * file path are the task's two arguments. The handler and msgWhat go to the task's
     * constructor, which lets the result be tagged and sent back to that handler.
     */
    public void startFileUpload(Context context, Handler handler, String url, String filePath, int msgWhat) {
        FileUploadTask fileUploadTask = new FileUploadTask(context, handler, msgWhat);
        fileUploadTask.executeOnExecutor(executor, url, filePath);
    }


    /**
     * Works like uploadJpegPhoto, but takes the file name as a String and appends .png. It uses
     * the same message code, so a handler cannot tell a PNG upload from a JPEG upload by msgWhat
     * alone.
     */
    public void uploadPngPhoto(Context context, Handler handler, String phone, String fileName, String busName, String filePath) {
        String path = ApiUrls.FILE_UPLOAD_QUERY_URL + "fileName=" + fileName
                + ".png&busName=" + busName + "&phone=" + phone;
        startFileUpload(context, handler, path, filePath, 131094);
    }

    /**
     * Posts the paging and filter fields. The single values type and appointState go under
     * orderType and status. The int arrays statusList and orderTypeList go under statusList and
     * typeList. The server therefore receives both the single values and the lists in one body.
     */
    public void queryOrderList(Context context, String userName, int type, int appointState,
                               int[] statusList, int[] orderTypeList, int pageNumber, int pageSize, Integer cid,
                               BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", userName)
                .putParams("orderType", type)
                .putParams("status", appointState)
                .putParams("statusList", statusList)
                .putParams("typeList", orderTypeList)
                .putParams("pageNum", pageNumber)
                .putParams("pageSize", pageSize)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.ORDER_LIST_URL, body, resultHandler);
    }

    /**
     * Turns a raw upload reply string into a Message for handler. obtainMessage takes a recycled
     * Message from the pool, and sendToTarget queues it on the handler's own looper. The receiving
     * code therefore runs on the handler's thread, not on the upload thread.
     */
    public void deliverUploadResult(Handler handler, int msgWhat, String result) {
        BaseEntity uploadEntity = null;
        // Only code 131094 gets a parsed payload. For any other msgWhat the Message's obj stays
        // null and the result string is not passed on, so those receivers must not expect data in
        // the message.
        if (msgWhat == 131094)
            uploadEntity = (BaseEntity) BaseEntity.parse(result, UploadFileEntity.class);
        // The cast to BaseEntity relies on BaseEntity.parse returning a BaseEntity subtype for
        // UploadFileEntity.class.
        handler.obtainMessage(msgWhat, uploadEntity).sendToTarget();
    }


    /**
     * Sends the caller's JSON object as the entire body with PUT, not POST, to GRAB_ORDER_URL. The
     * keys come from the caller, not from this class.
     */
    public void submitJsonBody(JSONObject params, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().json(params).build();
        sendPutRequest(ApiUrls.GRAB_ORDER_URL, body, resultHandler);
    }

    /**
     * Sends an empty body to CITY_LIST_URL by way of sendEmptyRequest.
     */
    public void fetchDefaultConfig(BaseResponseCallback resultHandler) {
        sendEmptyRequest(ApiUrls.CITY_LIST_URL, resultHandler);
    }

    /**
     * Flattens the bean into pairs of used* and new* keys, each pairing a current value with the
     * requested replacement. Keys are sent exactly as written: usedvehicleType has a lowercase v,
     * and usedFacePhoto and usedFaceToken are filled from getFacePhoto and getFaceToken. Renaming
     * a key or a getter changes what the server receives.
     */
    public void updateDriverInfo(UpdateDriverInfoBean bean, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("cid", bean.getCid())
                .putParams("usedPhone", bean.getUsedPhone())
                .putParams("usedCityId", bean.getUsedCityId())
                .putParams("usedCity", bean.getUsedCity())
                .putParams("usedCarPlate", bean.getUsedCarPlate())
                .putParams("usedCompanyId", bean.getUsedCompanyId())
                .putParams("usedCompany", bean.getUsedCompany())
                .putParams("usedRunRoadLicense", bean.getUsedRunRoadLicense())
                .putParams("usedCarType", bean.getUsedCarType())
                .putParams("usedCarHeadPic", bean.getUsedCarHeadPic())
                .putParams("usedCarBodyPic", bean.getUsedCarBodyPic())
                .putParams("usedCarRunRoadPic", bean.getUsedCarRunRoadPic())
                .putParams("usedVehicleBrand", bean.getUsedVehicleBrand())
                .putParams("usedvehicleType", bean.getUsedvehicleType())
                .putParams("usedFacePhoto", bean.getFacePhoto())
                .putParams("usedFaceToken", bean.getFaceToken())
                .putParams("newPhone", bean.getNewPhone())
                .putParams("newCityId", bean.getNewCityId())
                .putParams("newCity", bean.getNewCity())
                .putParams("newCarPlate", bean.getNewCarPlate())
                .putParams("newCompanyId", bean.getNewCompanyId())
                .putParams("newCompany", bean.getNewCompany())
                .putParams("newRunRoadLicense", bean.getNewRunRoadLicense())
                .putParams("newCarType", bean.getNewCarType())
                .putParams("newCarHeadPic", bean.getNewCarHeadPic())
                .putParams("newCarBodyPic", bean.getNewCarBodyPic())
                .putParams("newCarRunRoadPic", bean.getNewCarRunRoadPic())
                .putParams("newVehicleBrand", bean.getNewVehicleBrand())
                .putParams("newVehicleType", bean.getNewVehicleType())
                .putParams("newFacePhoto", bean.getNewFacePhoto())
                .putParams("newFaceToken", bean.getNewFaceToken())
                .build();
        sendPostRequest(ApiUrls.ACCEPT_CHANGE_URL, body, callback);
    }

    /**
     * Sends the same cityId key as fetchByCityId, but as a nullable Integer, and posts it to
     * COMPANY_LIST2_URL instead.
     */
    public void fetchByCityIdValue(Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("cityId", cid)
                .build();
        sendPostRequest(ApiUrls.COMPANY_LIST2_URL, body, callback);
    }

    /**
     * The amount is passed through as a double under the money key; no rounding or scaling happens
     * here.
     */
    public void submitWithdrawal(String phone, double balance, String userId, int accountId, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("money", balance)
                .putParams("code", userId)
                .putParams("cid", accountId)
                .build();
        sendPostRequest(ApiUrls.BANK_CARD_WITHDRAWAL_URL, body, callback);
    }

    /**
     * The score is sent as a float under the grade key, with no range check in this method.
     */
    public void submitOrderGrade(String orderId, float score, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("orderId", orderId)
                .putParams("grade", score)
                .build();
        sendPostRequest(ApiUrls.EVALUATE_URL, body, callback);
    }

    /**
     * Several arguments reach the server under different names. settingFlag goes as degradedType,
     * timeEnable as timeSwitch, and timeBegin and timeEnd as shutTimeStart and shutTimeStop.
     * areaEnable goes as routeSwitch, and the two area strings go as routeAddress and
     * routeAddressGps. The four work-time bounds are longs passed through unchanged.
     */
    public void updateDriverSettings(String phone,
                                     int onCallType,
                                     int onBookType,
                                     int offBookType,
                                     long yesWorkStartTime,
                                     long yesWorkEndTime,
                                     long noWorkStartTime,
                                     long noWorkEndTime,
                                     int settingFlag,
                                     int businessType,
                                     Integer cid,
                                     int timeEnable,
                                     String timeBegin,
                                     String timeEnd,
                                     int areaEnable,
                                     String allowAreas,
                                     String allowAreasGps,
                                     BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("onCallType", onCallType)
                .putParams("onBookType", onBookType)
                .putParams("offBookType", offBookType)
                .putParams("yesWorkStartTime", yesWorkStartTime)
                .putParams("yesWorkEndTime", yesWorkEndTime)
                .putParams("noWorkStartTime", noWorkStartTime)
                .putParams("noWorkEndTime", noWorkEndTime)
                .putParams("degradedType", settingFlag)
                .putParams("businessType", businessType)
                .putParams("cid", cid)
                .putParams("timeSwitch", timeEnable)
                .putParams("shutTimeStart", timeBegin)
                .putParams("shutTimeStop", timeEnd)
                .putParams("routeSwitch", areaEnable)
                .putParams("routeAddress", allowAreas)
                .putParams("routeAddressGps", allowAreasGps)
                .build();
        sendPostRequest(ApiUrls.WORK_SETTING_URL, body, callback);
    }

    /**
     * The same five-key body (carUserPhone, businessType, pageNo, pageSize, cid) is also built by
     * queryCarUserRecordsPage, queryCarUserRecordsSub and queryCarUserRecordsList. Only the
     * endpoint differs, so a key change made in one of the four does not reach the others.
     */
    public void queryCarUserRecords(String phone, int businessType, int pageNo, int pageSize,
                                    Integer cid, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().putParams("carUserPhone", phone)
                .putParams("businessType", businessType)
                .putParams("pageNo", pageNo)
                .putParams("pageSize", pageSize)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.WORK_TIME_LIST_URL, body, resultHandler);
    }

    /**
     * This paging body uses pageNum, while the carUser queries use pageNo. Each endpoint reads its
     * own key name, so the two spellings cannot be swapped. queryPhoneRecordsPage sends the same
     * body to a different endpoint.
     */
    public void queryPhoneRecords(String phone, int pageNo, int pageSize, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("pageNum", pageNo)
                .putParams("pageSize", pageSize)
                .build();
        sendPostRequest(ApiUrls.INTEGRAL_MALL_LIST_URL, body, callback);
    }

    /**
     * Has the same body as queryPhoneRecordsCid; only the endpoint differs, RUNNING_LIST_INFO_URL
     * here and FREEZE_FLOW_LIST_URL there.
     */
    public void queryPhoneRecordsByCid(String phone, int pageNo, int pageSize, Integer cid,
                                       BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("pageNum", pageNo)
                .putParams("pageSize", pageSize)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.RUNNING_LIST_INFO_URL, body, callback);
    }

    public void queryStatusRecords(String phone, int pageNo, int pageSize, Integer cid, Integer
            businessType, int messageType, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("pageNum", pageNo)
                .putParams("pageSize", pageSize)
                .putParams("cid", cid)
                .putParams("cityId", businessType)
                .putParams("status", messageType)
                .build();
        sendPostRequest(ApiUrls.NOTICE_DATA_URL, body, callback);
    }

    public void queryCityRecords(String phone, int pageNo, int pageSize, Integer cid, Integer
            businessType, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("pageNum", pageNo)
                .putParams("pageSize", pageSize)
                .putParams("cid", cid)
                .putParams("cityId", businessType)
                .build();
        sendPostRequest(ApiUrls.MSG_DATA_URL, body, callback);
    }

    /**
     * Builds the same orderId and payStyle body as payOrderByStyle; the two differ only in
     * endpoint.
     */
    public void payOrder(String orderId, int payStyle, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("orderId", orderId)
                .putParams("payStyle", payStyle)
                .build();
        sendPostRequest(ApiUrls.PAY_DRIVER_CASH_URL, body, callback);
    }

    /**
     * Posts phone, businessType and cid to LOGOUT_URL. queryBusinessPhone and queryBusinessRecords
     * build the identical body for their own endpoints.
     */
    public void queryBusinessType(String phone, int businessType, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("businessType", businessType)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.LOGOUT_URL, body, callback);
    }

    public void bindOrderPhone(String orderId, int type, String realPhone, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("orderId", orderId)
                .putParams("cid", type)
                .putParams("phone", realPhone)
                .build();
        sendPostRequest(ApiUrls.COLLECT_CASH_URL, body, callback);
    }

    public void submitFeedback(String phone, int type, String content, Integer cid, Integer
            businessType, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("type", type)
                .putParams("description", content)
                .putParams("cid", cid)
                .putParams("cityId", businessType)
                .build();
        sendPostRequest(ApiUrls.FEEDBACK_URL, body, callback);
    }

    public void bindAccount(String phone, int idCard, String bank, String realName, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("type", idCard)
                .putParams("account", bank)
                .putParams("accountName", realName)
                .build();
        sendPostRequest(ApiUrls.ALIPAY_BINDING_SIGN_URL, body, callback);
    }

    /**
     * cardNo goes under account, realName under accountName and cardName under bankName. type and
     * cid are sent as given.
     */
    public void bindBankAccount(String phone, int type, String cardNo, String realName, String
            cardName, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("type", type)
                .putParams("account", cardNo)
                .putParams("accountName", realName)
                .putParams("cid", cid)
                .putParams("bankName", cardName)
                .build();
        sendPostRequest(ApiUrls.ACCOUNT_BINDING_URL, body, callback);
    }

    /**
     * Posts the JSON object to a path chosen by the caller instead of a fixed ApiUrls entry. The
     * path is handed unchanged to ApiService.post together with the host from HostConfig.
     */
    public void postJsonToPath(String path, JSONObject json, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().json(json).build();
        sendPostRequest(path, body, callback);
    }

    /**
     * Sends the single phone key to SMS_CODE_URL. queryPhoneOnly sends the same body to
     * CHECK_PHONE_URL.
     */
    public void queryByPhone(String phoneNumber, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber).build();
        sendPostRequest(ApiUrls.SMS_CODE_URL, body, callback);
    }

    public void queryPhoneByCidValue(String phoneNumber, Integer cid, BaseResponseCallback
            callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.CZAPP_INDEX_URL, body, callback);
    }

    /**
     * Sends cid, phone, the verification code and the new password in a single request. This
     * method does not check the code itself.
     */
    public void resetPasswordByCode(String phone, Integer cid, String verificationCode, String
            password, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("cid", cid)
                .putParams("phone", phone)
                .putParams("code", verificationCode)
                .putParams("password", password)
                .build();
        sendPostRequest(ApiUrls.CZAPP_VALIDATE_URL, body, callback);
    }

    public void queryByCid(String phoneNumber, String cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", cid)
                .putParams("cid", phoneNumber)
                .build();
        sendPostRequest(ApiUrls.FILLED_INFO_URL, body, callback);
    }

    /**
     * Uses the same phone, orderId and cid keys as queryOrderByPhone; only the endpoint differs.
     */
    public void queryOrderPhone(String phoneNumber, String orderId, Integer cid,
                                BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber)
                .putParams("orderId", orderId)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.ORDER_CONFIRM_URL, body, callback);
    }

    /**
     * Adds businessType to the phone, password and code keys. loginByPassword and loginByPhone
     * send only those three keys.
     */
    public void loginWithCode(String phone, String password, String code, int businessType, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("password", password)
                .putParams("code", code)
                .putParams("businessType", businessType)
                .build();
        sendPostRequest(ApiUrls.FORGET_PASSWORD_URL, body, callback);
    }

    public void unbindOnlineAccount(String phone, String password, String code, int type, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("password", password)
                .putParams("code", code)
                .putParams("type", type)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.ACCOUNT_UNBINDING_URL, body, callback);
    }

    /**
     * cid is a String here, while most methods take an Integer cid. Both go under the same cid
     * key, so the server gets a string or a number depending on the caller.
     */
    public void submitCompanyInfo(String cid, String phone, String city, int cityId, String superCompanyName, String companyName, int companyId, String name, String driverLicense,
                                  BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("companyId", companyId)
                .putParams("phone", phone)
                .putParams("city", city)
                .putParams("cityId", cityId)
                .putParams("superCompanyName", superCompanyName)
                .putParams("companyName", companyName)
                .putParams("name", name)
                .putParams("driverLicense", driverLicense)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.SUBMIT_BASIC_INFO_URL, body, callback);
    }

    /**
     * Builds the same three-key body as loginByPhone; only the endpoint differs.
     */
    public void loginByPassword(String phone, String password, String code, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("password", password)
                .putParams("code", code)
                .build();
        sendPostRequest(ApiUrls.REGISTER_ACCOUNT_URL, body, callback);
    }

    /**
     * Sends both password and repassword. This method does not compare newPassword with password,
     * so any match check has to happen outside it.
     */
    public void changePassword(String userId, String oldPassword, String newPassword, String
            password, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", userId)
                .putParams("oldPassword", oldPassword)
                .putParams("password", newPassword)
                .putParams("repassword", password)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.MODIFY_PASSWORD_URL, body, callback);
    }

    public void exchangeGoods(String goodsId, String countStr, String phone, String targetName, String selectAccount, int vCodeCount, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("goodsId", goodsId)
                .putParams("phone", countStr)
                .putParams("receiver", phone)
                .putParams("receiverPhone", targetName)
                .putParams("receiverAdress", selectAccount)
                .putParams("exchangeNum", vCodeCount)
                .build();
        sendPostRequest(ApiUrls.INTEGRAL_EXCHANGE_URL, body, callback);
    }

    /**
     * Every value is passed as a String, including cid. The server receives them under keys that
     * mostly match the parameter names.
     */
    public void submitVehicleInfo(String cid, String phone, String carNumber, String carType, String runLicense, String vehicleBrand, String vehicleType, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("cid", cid)
                .putParams("carNumber", carNumber)
                .putParams("phone", phone)
                .putParams("carType", carType)
                .putParams("runLicense", runLicense)
                .putParams("vehicleBrand", vehicleBrand)
                .putParams("vehicleType", vehicleType)
                .build();
        sendPostRequest(ApiUrls.SUBMIT_CAR_INFO_URL, body, callback);
    }

    /**
     * Carries only URL strings for the photos. No file data goes into this body; the files
     * themselves travel through the upload path.
     */
    public void submitDriverPhotos(String cid, String phone, String carBodyPhotoUrl, String carHeadPhotoUrl, String driverLicensePhotoUrl, String idCardBackPhotoUrl, String idCardFrontPhotoUrl, String runLicensePhotoUrl, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("carBodyPhotoUrl", carBodyPhotoUrl)
                .putParams("phone", phone)
                .putParams("carHeadPhotoUrl", carHeadPhotoUrl)
                .putParams("driverLicensePhotoUrl", driverLicensePhotoUrl)
                .putParams("idCardBackPhotoUrl", idCardBackPhotoUrl)
                .putParams("idCardFrontPhotoUrl", idCardFrontPhotoUrl)
                .putParams("runLicensePhotoUrl", runLicensePhotoUrl)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.SUBMIT_AUTH_INFO_URL, body, callback);
    }

    /**
     * Creates the ApiService through HttpClientFactory on every call and reads
     * HostConfig.getServerHost() each time, so a host change takes effect on the next request.
     * applySchedulers is composed before handleResponse. subscribe starts the request, and
     * resultHandler receives whatever handleResponse emits. Every request method except the two
     * photo uploads ends here or in sendPutRequest.
     */
    public void sendPostRequest(String url, RequestBody requestBody, BaseResponseCallback
            resultHandler) {
        HttpClientFactory.create(ApiService.class, HostConfig.getServerHost())
                .post(url, requestBody)
                .compose(RxTransformers.<ResponseBody>applySchedulers())
                .compose(RxTransformers.<ResponseBody>handleResponse())
                .subscribe(resultHandler);
    }


    /**
     * Runs the same chain as sendPostRequest but issues PUT. Its callers are submitJsonBody,
     * postJsonPath, uploadOrderImage, submitOrderPhone and queryCarUserOrder.
     */
    public void sendPutRequest(String url, RequestBody body, BaseResponseCallback resultHandler) {
        HttpClientFactory.create(ApiService.class, HostConfig.getServerHost())
                .put(url, body)
                .compose(RxTransformers.<ResponseBody>applySchedulers())
                .compose(RxTransformers.<ResponseBody>handleResponse())
                .subscribe(resultHandler);
    }


    /**
     * Sends an empty body, like sendEmptyRequest, but builds it inline for CAR_BRAND_LIST_URL.
     */
    public void fetchWithoutParams(BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder()
                .build();
        sendPostRequest(ApiUrls.CAR_BRAND_LIST_URL, body, resultHandler);
    }

    /**
     * Sends a nullable Integer cityId to CAR_BRAND_LIST_2_URL, while fetchWithoutParams sends
     * nothing to CAR_BRAND_LIST_URL.
     */
    public void fetchCityById(Integer cityId, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().putParams("cityId", cityId)
                .build();
        sendPostRequest(ApiUrls.CAR_BRAND_LIST_2_URL, body, resultHandler);
    }

    /**
     * submitJsonRecord, submitJsonOrder, submitJsonDetail, submitJsonRequest and submitJsonBatch
     * all share one shape. The caller's object becomes the whole body and is posted to a fixed
     * endpoint, so the keys are defined by the caller, not by this class.
     */
    public void submitJsonRecord(JSONObject params, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().json(params).build();
        sendPostRequest(ApiUrls.TO_WORK_URL, body, resultHandler);
    }


    /**
     * Builds the same body as queryCarUserRecords and sends it to ACCEPT_ORDER_RANK_URL.
     */
    public void queryCarUserRecordsPage(String carUserPhone,
                                        int businessType,
                                        int pageNo,
                                        int pageSize,
                                        Integer cid,
                                        BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().putParams("carUserPhone", carUserPhone)
                .putParams("businessType", businessType)
                .putParams("pageNo", pageNo)
                .putParams("pageSize", pageSize)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.ACCEPT_ORDER_RANK_URL, body, resultHandler);
    }

    /**
     * Builds the same body as queryPhoneRecords and sends it to INTEGRAL_EXCHANGE_LIST_CHECK_URL.
     */
    public void queryPhoneRecordsPage(String phone, int pageNo, int pageSize, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("pageNum", pageNo)
                .putParams("pageSize", pageSize)
                .build();
        sendPostRequest(ApiUrls.INTEGRAL_EXCHANGE_LIST_CHECK_URL, body, callback);
    }

    public void queryPhoneRecordsCid(String phone, int pageNo, int pageSize, Integer cid,
                                     BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("pageNum", pageNo)
                .putParams("pageSize", pageSize)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.FREEZE_FLOW_LIST_URL, body, callback);
    }

    /**
     * Builds the same body as payOrder and sends it to PAY_BY_STYLE_URL.
     */
    public void payOrderByStyle(String orderId, int payStyle, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("orderId", orderId)
                .putParams("payStyle", payStyle)
                .build();
        sendPostRequest(ApiUrls.PAY_BY_STYLE_URL, body, callback);
    }

    /**
     * Builds the same body as queryBusinessType and sends it to CHECK_WORK_SETTING_URL.
     */
    public void queryBusinessPhone(String phone, int businessType, Integer cid,
                                   BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("businessType", businessType)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.CHECK_WORK_SETTING_URL, body, callback);
    }

    public void uploadFacePhoto(String phones, int valuationPrice, String photo, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phones)
                .putParams("cid", valuationPrice)
                .putParams("facePhotoDownloadAddress", photo)
                .build();
        sendPostRequest(ApiUrls.FACE_DETECT_URL, body, resultHandler);
    }

    /**
     * Sends with sendPutRequest, so the JSON goes as PUT; postJsonToPath is the POST counterpart
     * that also takes a caller-chosen path.
     */
    public void postJsonPath(String path, JSONObject json, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().json(json).build();
        sendPutRequest(path, body, callback);
    }

    public void queryPhoneOnly(String phoneNumber, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber).build();
        sendPostRequest(ApiUrls.CHECK_PHONE_URL, body, callback);
    }

    /**
     * Sends the common phone-and-cid body to ORDER_COMPLETE_RANK_URL.
     */
    public void queryHistoryByPhone(String phoneNumber, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.ORDER_COMPLETE_RANK_URL, body, callback);
    }

    // 通过该接口上传订单图片（base64）
    public void uploadOrderImage(String orderId, String cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("orderId", orderId)
                .putParams("base64Image", cid)
                .build();
        sendPutRequest(ApiUrls.ENTERPRISE_ORDER_FINISH_URL, body, callback);
    }

    /**
     * Uses the same keys as queryOrderPhone and posts them to APPOINT_LIST_URL.
     */
    public void queryOrderByPhone(String phoneNumber, String orderId, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber)
                .putParams("orderId", orderId)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.APPOINT_LIST_URL, body, callback);
    }

    public void loginByPhone(String phone, String password, String code, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("password", password)
                .putParams("code", code)
                .build();
        sendPostRequest(ApiUrls.ACTIVATE_URL, body, callback);
    }

    /**
     * Posts the caller's JSON object as the whole body to SUBMIT_ORDER_JSON_URL.
     */
    public void submitJsonOrder(JSONObject params, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().json(params).build();
        sendPostRequest(ApiUrls.SUBMIT_ORDER_JSON_URL, body, resultHandler);
    }

    /**
     * Builds the same five-key carUser body as queryCarUserRecords and sends it to
     * CAR_USER_RANK_SUB_URL.
     */
    public void queryCarUserRecordsSub(String carUserPhone, int businessType, int pageNo, int pageSize, Integer cid, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().putParams("carUserPhone", carUserPhone)
                .putParams("businessType", businessType)
                .putParams("pageNo", pageNo)
                .putParams("pageSize", pageSize)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.CAR_USER_RANK_SUB_URL, body, resultHandler);
    }

    public void printOrder(String cid, int printFrequency, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("orderId", cid)
                .putParams("printFrequency", printFrequency)
                .build();
        sendPostRequest(ApiUrls.PRINT_INVOICE_URL, body, callback);
    }


    /**
     * Builds the same body as queryBusinessType and sends it to FORGET_CODE_URL.
     */
    public void queryBusinessRecords(String phone, int businessType, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("businessType", businessType)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.FORGET_CODE_URL, body, callback);
    }

    public void submitOrderPhone(String orderId, int phone, String idCard, BaseResponseCallback
            callback) {
        RequestBody body = new RequestBodyBuilder().putParams("orderId", orderId)
                .putParams("cid", phone)
                .putParams("phone", idCard)
                .build();
        sendPutRequest(ApiUrls.ORDER_PHONE_SUBMIT_URL, body, callback);
    }

    /**
     * cityId is a String here, while fetchByCityId and fetchCityById pass a number under the same
     * key.
     */
    public void queryCityId(String cityId, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("cityId", cityId).build();
        sendPostRequest(ApiUrls.COMPANY_LIST_URL, body, callback);
    }

    /**
     * Sends the common phone-and-cid body to IN_TRIP_COUNT_URL. Many methods further down send
     * this same two-key body and differ only in the endpoint.
     */
    public void queryPhoneByCid(String phoneNumber, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.IN_TRIP_COUNT_URL, body, callback);
    }

    /**
     * date is passed through as a String, so its format is set entirely by the caller.
     */
    public void queryDatePhone(String phoneNumber, String date, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber)
                .putParams("date", date)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.FULL_TIME_ACCOUNT_INFO_URL, body, callback);
    }

    public void submitJsonDetail(JSONObject params, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().json(params).build();
        sendPostRequest(ApiUrls.INTEGRAL_URL, body, resultHandler);
    }


    /**
     * Builds the same five-key carUser body as queryCarUserRecords and sends it to
     * CAR_USER_ORDER_RATE_RANK_URL.
     */
    public void queryCarUserRecordsList(String carUserPhone,
                                        int businessType,
                                        int pageNo,
                                        int pageSize,
                                        Integer cid,
                                        BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().putParams("carUserPhone", carUserPhone)
                .putParams("businessType", businessType)
                .putParams("pageNo", pageNo)
                .putParams("pageSize", pageSize)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.CAR_USER_ORDER_RATE_RANK_URL, body, resultHandler);
    }

    /**
     * Sends phone and businessType without cid, unlike queryBusinessType and its twins.
     */
    public void queryBusinessStatus(String phoneNumber, int businessType, BaseResponseCallback
            callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber)
                .putParams("businessType", businessType)
                .build();
        sendPostRequest(ApiUrls.CASH_CODE_URL, body, callback);
    }


    /**
     * Sends carUserPhone, businessType and cid without paging keys, posted to
     * COMPLETE_ORDER_COUNT_URL.
     */
    public void queryCarUserStatus(String carUserPhone, int businessType, Integer cid, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().putParams("carUserPhone", carUserPhone)
                .putParams("businessType", businessType)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.COMPLETE_ORDER_COUNT_URL, body, resultHandler);
    }

    /**
     * queryOrderById, queryOrderStatus and queryOrderInfo each send a single orderId key, to three
     * different endpoints.
     */
    public void queryOrderById(String orderId, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("orderId", orderId)
                .build();
        sendPostRequest(ApiUrls.ORDER_QUERY_URL, body, callback);
    }

    public void queryPhoneRecordsCity(String phone, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phone)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.CHECK_PRINT_INFO_URL, body, callback);
    }

    /**
     * Sends with PUT rather than POST, to REJECT_ORDER_URL.
     */
    public void queryCarUserOrder(String driverPhone, String orderId, Integer cid, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().putParams("carUserPhone", driverPhone)
                .putParams("orderId", orderId)
                .putParams("cid", cid)
                .build();
        sendPutRequest(ApiUrls.REJECT_ORDER_URL, body, resultHandler);
    }

    public void submitJsonRequest(JSONObject params, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().json(params).build();
        sendPostRequest(ApiUrls.YKT_APP_REQUEST_URL, body, resultHandler);
    }

    /**
     * The int argument is sent under resultStatus with no check on its value.
     */
    public void reportResult(String phoneNumber, int i, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber)
                .putParams("resultStatus", i)
                .build();
        sendPostRequest(ApiUrls.ALIPAY_VERIFY_RESULT_URL, body, callback);
    }

    /**
     * Sends a single goodsId key to INTEGRAL_GOODS_CHECK_URL.
     */
    public void queryGoods(String goodsId, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("goodsId", goodsId).build();
        sendPostRequest(ApiUrls.INTEGRAL_GOODS_CHECK_URL, body, callback);
    }

    public void queryPhoneCity(String phoneNumber, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.PHONE_CITY_URL, body, callback);
    }

    public void queryBankCard(String cardNumber, String serialNumber, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", cardNumber)
                .putParams("cid", cid)
                .putParams("bankCardNumber", serialNumber)
                .build();
        sendPostRequest(ApiUrls.BIND_BANK_CARD_URL, body, callback);
    }

    /**
     * Posts the caller's JSON object unchanged as the body to VALUATION_DATA_URL.
     */
    public void submitJsonBatch(JSONObject params, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().json(params).build();
        sendPostRequest(ApiUrls.VALUATION_DATA_URL, body, resultHandler);
    }

    public void queryOrderStatus(String orderId, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().putParams("orderId", orderId)
                .build();
        sendPostRequest(ApiUrls.SHOUQI_SETTLEMENT_URL, body, resultHandler);
    }

    /**
     * Sends carUserPhone and cid with no paging keys, posted to PROCEED_ORDER_URL.
     */
    public void queryCarUserCid(String carUserPhone, Integer cid, BaseResponseCallback resultHandler) {
        RequestBody body = new RequestBodyBuilder().putParams("carUserPhone", carUserPhone)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.PROCEED_ORDER_URL, body, resultHandler);
    }

    public void queryOrderInfo(String orderId, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("orderId", orderId)
                .build();
        sendPostRequest(ApiUrls.FLIGHT_INFO_URL, body, callback);
    }

    /**
     * Sends the common phone-and-cid body to CHECK_BALANCE_URL.
     */
    public void queryPhoneSummary(String phoneNumber, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.CHECK_BALANCE_URL, body, callback);
    }

    /**
     * queryPayStatus, queryPayDetail and queryPayRecord each send one payId key, to three
     * different endpoints.
     */
    public void queryPayStatus(String phoneNumber, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("payId", phoneNumber).build();
        sendPostRequest(ApiUrls.ORDER_PAY_CALLBACK_URL, body, callback);
    }

    public void queryPhoneMessages(String phoneNumber, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.CHECK_PIC_URL, body, callback);
    }

    /**
     * Sends the same two keys as the other phone-and-cid methods, posted to AUTH_SUBMIT_URL.
     */
    public void submitAuthInfo(String phoneNumber, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.AUTH_SUBMIT_URL, body, callback);
    }

    public void queryPayDetail(String phoneNumber, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("payId", phoneNumber)
                .build();
        sendPostRequest(ApiUrls.VALIDATE_PAY_CALLBACK_URL, body, callback);
    }

    public void queryPhoneAccount(String phoneNumber, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.VALIDATE_CODE_URL, body, callback);
    }

    public void queryPayRecord(String phoneNumber, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("payId", phoneNumber)
                .build();
        sendPostRequest(ApiUrls.CALL_OTHER_QUERY_ALIPAY_URL, body, callback);
    }

    /**
     * Sends the common phone-and-cid body to UNBIND_BANK_CARD_URL.
     */
    public void queryPhoneWallet(String phoneNumber, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.UNBIND_BANK_CARD_URL, body, callback);
    }

    /**
     * Sends the common phone-and-cid body to PHONE_LOCATION_URL.
     */
    public void queryPhoneLocation(String phoneNumber, Integer cid, BaseResponseCallback callback) {
        RequestBody body = new RequestBodyBuilder().putParams("phone", phoneNumber)
                .putParams("cid", cid)
                .build();
        sendPostRequest(ApiUrls.PHONE_LOCATION_URL, body, callback);
    }
}
