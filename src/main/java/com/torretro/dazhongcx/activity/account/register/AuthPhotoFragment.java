/*
 * Runs the photo step of driver registration, with six photo slots numbered 0 to 5. Each slot has
 * an image view and an "add" label, and the slot number is the key shared by progressViews,
 * photoTypeLabels, photoIndexByViewId, photoTypeNames and the uploader's path array. Tapping a
 * slot records currentSlot and opens the picker popup. The camera or album result returns in
 * onActivityResult, which hands the file to PhotoUploader. Each successful upload calls back into
 * onUploadSuccess, which re-enables Finish. Finish posts the six server paths and, on success,
 * moves on to BindAlipayActivity. The upload service is bound in onResume and unbound in
 * onDestroy.
 */
package com.torretro.dazhongcx.activity.account.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.evtarix.baseui.bean.AuthPhotos;
import com.evtarix.baseui.bean.AuthResult;
import com.evtarix.baseui.bean.CarInfo;
import com.evtarix.baseui.helper.ActivityHost;
import com.evtarix.baseui.helper.ImagePicker;
import com.evtarix.baseui.helper.PathResolver;
import com.evtarix.baseui.widget.ProgressImageView;
import com.evtarix.core.log.ClickLogger;
import com.evtarix.utils.ShadowButton;
import com.ixdevan.util.ImageLoader;
import com.torretro.dazhongcx.api.ApiUrls;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.SubmitRegistAuthEntity;
import com.torretro.dazhongcx.yuez.R;

/**
 * 认证照片
 * <p/>
 */

public class AuthPhotoFragment extends RegisterStepFragment implements View.OnClickListener,
        ActivityHost, PhotoUploader.UploadSuccessListener {
    /**
     * Slot number to image view; the view shows the picked photo and its upload progress.
     */
    private SparseArray<ProgressImageView> progressViews;
    /**
     * Slot number to the "add" label, which is hidden once the slot shows an image.
     */
    private SparseArray<TextView> photoTypeLabels;

    private ShadowButton finishButton;
    /**
     * Created on the first slot tap and reused after that; this fragment receives its clicks.
     */
    private PhotoPicker.PhotoPickListener photoPicker;
    /**
     * View id to slot number. SparseIntArray.get returns 0 for an id that is not in the map.
     */
    private SparseIntArray photoIndexByViewId;

    /**
     * Indexed by slot and sent as busName in the upload URL, so it needs an entry for every slot
     * from 0 to 5.
     */
    private String[] photoTypeNames;

    /**
     * -1 means no slot has been tapped yet. It is saved and restored under "current_tag", so a
     * camera or album result that arrives after the fragment is recreated still goes to the right
     * slot.
     */
    private int currentSlot = -1;

    private PhotoUploader uploader;

    /**
     * Stores both views under the same slot number, which is how other methods pair a label with
     * its image.
     */
    private void bindPhotoSlot(int index, int imgView, int labelView) {
        progressViews.put(index, findView(imgView));
        photoTypeLabels.put(index, findView(labelView));
    }

    /**
     * An empty path leaves the placeholder label in place. Otherwise the label is hidden and the
     * URL is loaded into the slot's image view.
     */
    private void showSlotImage(int index, String path, int defaultImgRes) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        photoTypeLabels.get(index).setVisibility(View.GONE);
        ImageLoader.display(getActivity(), progressViews.get(index), path,
                defaultImgRes, 0);
    }

    /**
     * Returns false for null. Otherwise it returns false at the first empty value among the stored
     * entries, and true if there are none; an array with no entries also gives true.
     */
    private boolean areAllFilled(SparseArray<String> array) {
        if (array != null) {
            for (int i = 0, size = array.size(); i < size; ++i) {
                String val = array.get(array.keyAt(i));
                if (TextUtils.isEmpty(val)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void pickPhotoForSlot(int resId) {
        // The slot is stored before the popup opens, because the picked file only comes back later
        // in onActivityResult.
        currentSlot = photoIndexByViewId.get(resId);
        if (photoPicker == null) {
            photoPicker = PhotoPicker.createPhotoPopup(getActivity(), this);
        }
        photoPicker.showForPosition(currentSlot);
    }


    private void submitRegistration() {
        SparseArray<String> results = uploader.getUploadResultPath();
        // Slot paths go in the argument order 5, 4, 3, 1, 0, 2 that submitDriverPhotos takes. A
        // slot with no stored path is passed as null.
        BaseApp.getBaseApplication().getApiClient().submitDriverPhotos(getCid(),  getPhone(), results.get(5),
                results.get(4), results.get(3), results.get(1), results.get(0),
                results.get(2), new ApiResponseCallback(getActivity()) {
                    @Override
                    public void onSuccessResponse(String responseString) {
                        SubmitRegistAuthEntity responseEntry = SubmitRegistAuthEntity.parse(responseString);
                        if (responseEntry != null) {
                            // A success value of 0 means the server accepted the photos. A
                            // response that does not parse is ignored without any message.
                            if (responseEntry.getSuccess() == 0) {
                                AuthResult info = getRegisterInfoBean();
                                boolean b = false;
                                if(info!=null && info.getData()!=null){
                                    CarInfo carInfo = info.getData().getCarInfo();
                                    if(carInfo!=null){
                                        // The flag is true only when the stored car type text
                                        // equals the new_car_type_country string.
                                        b = getString(R.string.new_car_type_country).equals(carInfo.getCarType());
                                    }
                                }
                                BindAlipayActivity.start(getActivity(),b);
                                // Ends the registration activity after the next screen has been
                                // started.
                                getActivity().finish();
                            } else {
                                showToast(responseEntry.getMsg());
                            }
                        }
                    }
                });
    }

    @Override
    public void onUploadSuccess(int index, SparseArray<String> paths) {
        // Called after each successful upload, and from initValues with index -1 for photos
        // already on the server. Finish tracks the result of areAllFilled.
        boolean filted = areAllFilled(paths);
        finishButton.setEnabled(filted);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        initParams(view);
        // These must exist before bindPhotoSlot fills them. initParams runs first, so the slot map
        // and uploader are ready as well.
        progressViews = new SparseArray<>();
        photoTypeLabels = new SparseArray<>();

        bindPhotoSlot(0, R.id.img_card_front, R.id.tv_card_front_add);
        bindPhotoSlot(1, R.id.img_card_back, R.id.tv_card_back_add);
        bindPhotoSlot(2, R.id.img_card_run, R.id.tv_card_run_add);
        bindPhotoSlot(4, R.id.img_card_head, R.id.tv_card_head_add);
        bindPhotoSlot(5, R.id.img_card_body, R.id.tv_card_body_add);
        // Binding order does not matter. SparseArray keeps its keys sorted, and initListeners walks
        // the views by position.
        bindPhotoSlot(3, R.id.img_card_drive, R.id.tv_card_drive_add);

        finishButton = findView(R.id.tv_finish_register);
    }

    @Override
    public void initValues(View view) {
        super.initValues(view);
        AuthResult info = getRegisterInfoBean();
        AuthPhotos authPhotos;
        if (info != null && info.getData() != null && info.getData().getAuthInfo() != null) {
            authPhotos = info.getData().getAuthInfo();
            // Seeds the uploader with photos already on the server so they count toward Finish.
            // The -1 index marks this as the prefill call.
            if (uploader != null) {
                uploader.fillExistingPaths(authPhotos);
                onUploadSuccess(-1, uploader.getUploadResultPath());
            }
            // Only slots with a non-empty URL get an image; the rest keep their labels.
            showSlotImage(2, authPhotos.getRunLicensePhotoUrl(), 0);
            showSlotImage(4, authPhotos.getCarHeadPhotoUrl(), 0);
            showSlotImage(1, authPhotos.getIdCardBackPhotoUrl(), 0);
            showSlotImage(0, authPhotos.getIdCardFrontPhotoUrl(), 0);
            showSlotImage(5, authPhotos.getCarBodyPhotoUrl(), 0);
            showSlotImage(3, authPhotos.getDriverLicensePhotoUrl(), 0);
        }

    }

    @Override
    public void initListeners(View view) {
        super.initListeners(view);
        // Walks by position with valueAt, so each of the six image views gets this fragment as its
        // click listener.
        int size = progressViews.size();
        int index = 0;
        while (index < size){
            progressViews.valueAt(index).setOnClickListener(this);
            index++;
        }
        finishButton.setOnClickListener(this);
    }

    private void initParams(View view) {
        photoIndexByViewId = new SparseIntArray();
        // These slot numbers must match the ones passed to bindPhotoSlot in initViews. For
        // example, img_card_drive is slot 3 in both.
        photoIndexByViewId.put(R.id.img_card_front, 0);
        photoIndexByViewId.put(R.id.img_card_run, 2);
        photoIndexByViewId.put(R.id.img_card_back, 1);
        photoIndexByViewId.put(R.id.img_card_head, 4);
        photoIndexByViewId.put(R.id.img_card_body, 5);
        photoIndexByViewId.put(R.id.img_card_drive, 3);

        photoTypeNames = this.getResources().getStringArray(R.array.new_register_photo_type);
        // Takes the activity context; PhotoUploader holds it only weakly.
        uploader = new PhotoUploader(getActivity(), this);
    }

    @Override
    public int getContentView() {
        return R.layout.new_frag_register_step_third;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This check runs before resultCode, so a cancelled pick with no slot recorded still shows
        // the data error.
        if (currentSlot < 0) {
            showToast(getString(R.string.new_data_error));
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            String selectedFile = null;
            // 100 is the request code passed to takePhoto in onClick. The photo is read back from
            // the UI helper's picture file.
            if (requestCode == 100) { //CAMERA
                selectedFile = BaseApp.getBaseApplication().getUiHelper().getPicFile().getPath();
            } else if (requestCode == 200) { //IMAGE-PICKER
                // Album result: the returned URI is turned into a file path, which can be empty
                // and then falls to the toast below.
                selectedFile = PathResolver.getPath(getActivity(), data.getData());
            }
            if (TextUtils.isEmpty(selectedFile)) {
                showToast(getString(R.string.new_file_not_exist));
            } else {
                // Builds the upload URL from a timestamped .jpg name, the slot's busName and the
                // phone. For example, slot 3 uses photoTypeNames[3].
                String api = ApiUrls.FILE_UPLOAD_QUERY_URL + "fileName=" + System.currentTimeMillis() + ".jpg" +
                        "&busName=" + photoTypeNames[currentSlot] + "&phone=" + this.getPhone();
                TextView v = photoTypeLabels.get(currentSlot);
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
                // The uploader shows the local image at once and then reports progress into the
                // same view.
                uploader.uploadPhoto(api, selectedFile, currentSlot, progressViews.get(currentSlot));
            }
        }
    }

    @Override
    public void onClick(View v) {
        ClickLogger.log(v);
        // The six image ids share one case; v.getId() picks the slot through photoIndexByViewId.
        switch (v.getId()) {
            case R.id.img_card_front:
            case R.id.img_card_back:
            case R.id.img_card_run:
            case R.id.img_card_drive:
            case R.id.img_card_head:
            case R.id.img_card_body: //照片的视图点击
                pickPhotoForSlot(v.getId());
                break;
            case R.id.tv_finish_register:
                submitRegistration();
                break;
            // tv_camera and tv_album are not among the views wired in initListeners.
            case R.id.tv_camera:
                // Request code 100 is the one onActivityResult treats as a camera result.
                BaseApp.getBaseApplication().getUiHelper().takePhoto(this, 100, System.currentTimeMillis() + ".jpg");
                break;
            case R.id.tv_album:
                ImagePicker.pickImage(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with bindUploadService in onResume. The uploader clears its binder, so results
        // that arrive later are dropped.
        uploader.unbindUploadService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. bindUploadService does nothing while a binder is already held.
        uploader.bindUploadService();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("current_tag", currentSlot);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            currentSlot = savedInstanceState.getInt("current_tag", -1);
        }
    }
}
