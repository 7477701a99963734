package com.torretro.dazhongcx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.evtarix.basebusiness.session.UserSession;
import com.evtarix.core.log.ClickLogger;
import com.evtarix.driver.util.DensityUtils;
import com.torretro.dazhongcx.activity.account.SettingActivity;
import com.torretro.dazhongcx.activity.profile.DriverInfoActivity;
import com.torretro.dazhongcx.activity.profile.NoticeListActivity;
import com.torretro.dazhongcx.activity.profile.OperationDataActivity;
import com.torretro.dazhongcx.activity.wallet.MyRevenueActivity;
import com.torretro.dazhongcx.activity.web.RentWebActivity;
import com.torretro.dazhongcx.api.ApiUrls;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.module.order.activity.OrderListActivity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.HostConfig;
import com.torretro.dazhongcx.utils.Logger;
import com.torretro.dazhongcx.utils.WalletNavigator;
import com.torretro.dazhongcx.utils.image.ImageLoader;
import com.torretro.dazhongcx.widget.RoundImageView;
import com.torretro.dazhongcx.yuez.R;

/**
 * Side menu with the driver's profile header and links to info, orders, wallet or revenue,
 * notices, settings and the rent web page. Header and notice dot refresh on every resume.
 */
public class ProfileMenuFragment extends Fragment implements View.OnClickListener {

    private final String logTag = getClass().getSimpleName();
    private LinearLayout settingLayout;
    private LinearLayout noticeLayout;
    private LinearLayout listLayout;
    private LinearLayout walletLayout;
    private LinearLayout operationDataLayout;
    private RoundImageView headPicView;
    private TextView nameView;
    private TextView phoneView;
    private String phone;
    private RelativeLayout personalLayout;
    private ImageView noticeDotView;
    private int msgCount;
    private TextView starView, accountView;
    private LinearLayout changeTypeLayout;

    private void loadPhone() {
        phone = UserSession.getInstance().getPhone();
    }

    private void initViews(View root) {
        personalLayout = root.findViewById(R.id.ry_personal);
        headPicView = root.findViewById(R.id.riv_headpic);
        nameView = root.findViewById(R.id.tv_name);
        phoneView = root.findViewById(R.id.tv_phone);
        operationDataLayout = root.findViewById(R.id.ly_operation_data);
        listLayout = root.findViewById(R.id.ly_list);
        walletLayout = root.findViewById(R.id.ly_wallet);
        noticeLayout = root.findViewById(R.id.ly_notice);
        settingLayout = root.findViewById(R.id.ly_set);
        noticeDotView = root.findViewById(R.id.iv_notice_dot);
        starView = root.findViewById(R.id.profile_star);
        accountView = root.findViewById(R.id.tv_account);
        changeTypeLayout = root.findViewById(R.id.ll_change_type);

        // Applies the full-time label and honor badge before any driver info is read.
        // refreshDriverInfo only sets the badge again for car type 4, so other full-time drivers
        // keep this one.
        if (DriverDataManager.getInstance().isFullTimeDriver()) {
            accountView.setText("我的营收");
            starView.setPadding(0, 0, DensityUtils.dip2px(getActivity(), 9.0F), 0);
            starView.setBackgroundResource(R.drawable.icon_honor);
        }
    }

    private void bindClickListeners() {
        personalLayout.setOnClickListener(this);
        operationDataLayout.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        changeTypeLayout.setOnClickListener(this);
    }

    /**
     * Does nothing while the driver info entity is null. A null head picture leaves the current
     * image in place.
     */
    private void refreshDriverInfo() {
        if (DriverDataManager.getInstance().getDriverInfoEntity() != null) {
            if (DriverDataManager.getInstance().getDriverInfoEntity().getHeadPic() != null) {
                ImageLoader.loadImageWithPlaceholder(getActivity(), DriverDataManager.getInstance().getDriverInfoEntity().getHeadPic(), R.drawable.touxiang, headPicView);
            }
            nameView.setText(DriverDataManager.getInstance().getDriverInfoEntity().getName());

            starView.setText(DriverDataManager.getInstance().getDriverInfoEntity().getGradeScore());
            // Full-time drivers get the revenue label, and the wallet click opens revenue to
            // match. Everyone else gets the wallet label, the icon_honor_n badge and dp_11 right
            // padding.
            if (DriverDataManager.getInstance().isFullTimeDriver()) {
                // Car type 4 prefixes the name and switches to the icon_honor badge with 9dp
                // padding. This replaces the plain name set just above.
                if (DriverDataManager.getInstance().getDriverInfoEntity().getCarType() == 4) {
                    nameView.setText("国宾司机-" + DriverDataManager.getInstance().getDriverInfoEntity().getName());
                    starView.setPadding(0, 0, DensityUtils.dip2px(getActivity(), 9.0F), 0);
                    starView.setBackgroundResource(R.drawable.icon_honor);
                }
                accountView.setText("我的营收");
            } else {
                accountView.setText(R.string.my_wallet);
                int padding = getResources().getDimensionPixelSize(R.dimen.dp_11);
                starView.setPadding(0, 0, padding, 0);
                starView.setBackgroundResource(R.drawable.icon_honor_n);
            }
        }

    }

    /**
     * Sends the phone and cid to fetch unread counts. phone is whatever loadPhone read in
     * onCreateView.
     */
    private void requestNewInfo() {

        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("cid", DriverDataManager.getInstance().getCid());

        BaseApp.getBaseApplication().getApiClient().postJsonToPath(ApiUrls.CZAPP_CHECK_INFO_URL, params, new ApiResponseCallback(getActivity()) {
            @Override
            public void onSuccessResponse(String response) {
                Toast toast;
                // An empty body shows a generic failure toast. A non-zero "success" shows the
                // server's msg instead. Both paths fall through to toast.show().
                if (TextUtils.isEmpty(response)) {
                    toast = Toast.makeText(BaseApp.getApplicationContext(), "更新公告或消息失败", Toast.LENGTH_SHORT);
                } else {
                    Logger.log(logTag, "initNewInfo = " + response);
                    JSONObject json = JSONObject.parseObject(response);
                    int result = json.getIntValue("success");
                    String msg = json.getString("msg");
                    // A "success" of 0 means the call succeeded. getIntValue also yields 0 when
                    // the key is absent.
                    if (result == 0) {
                        msgCount = json.getIntValue("msgCount");
                        int noticeCount = json.getIntValue("noticeCount");

                        // Either count above zero shows the dot. Both at zero hide it, so reading
                        // everything clears it on the next resume.
                        noticeDotView.setVisibility(noticeCount>0||msgCount>0 ? View.VISIBLE : View.GONE);

                        // Returns early so the success path shows no toast.
                        return;
                    } else {
                        toast = Toast.makeText(BaseApp.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    }
                }
                toast.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        ClickLogger.trackViewClick(v);
        switch (v.getId()) {
            case R.id.ry_personal:
                BaseApp.getBaseApplication().getUiHelper().startActivity(getActivity(), DriverInfoActivity.class);
                break;
            case R.id.ly_operation_data:
                BaseApp.getBaseApplication().getUiHelper().startActivity(getActivity(), OperationDataActivity.class);
                break;
            case R.id.ly_list:
                BaseApp.getBaseApplication().getUiHelper().startActivity(getActivity(), OrderListActivity.class);
                break;
            case R.id.ly_wallet:
                if (DriverDataManager.getInstance().isFullTimeDriver()) {
                    BaseApp.getBaseApplication().getUiHelper().startActivity(getActivity(), MyRevenueActivity.class);
                } else {
                    WalletNavigator.openWallet(getActivity());
                }
                break;
            case R.id.ly_notice:
                // msgCount stays 0 until a count request succeeds, and it keeps the last value
                // received.
                BaseApp.getBaseApplication().getUiHelper().startActivityWithIntExtra(getActivity(), NoticeListActivity.class, "msgCount", msgCount);
                break;
            case R.id.ly_set:
                BaseApp.getBaseApplication().getUiHelper().startActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.ll_change_type:
                RentWebActivity.start(getContext(), HostConfig.getRentWebUrl());
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fragment_menu, null);

        // The phone number is read once per view creation, not on each resume.
        loadPhone();
        initViews(view);
        bindClickListeners();
        Logger.d(logTag, "onCreateView()");
        return view;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickLogger.trackHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        ClickLogger.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        ClickLogger.trackFragmentResume(this);

        // Runs on every resume, so the header and notice dot update after returning from any of
        // the opened screens.
        refreshDriverInfo();
        requestNewInfo();

        Logger.d(logTag, "onResume()");
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ClickLogger.trackUserVisibleHint(this, isVisibleToUser);
    }
}
