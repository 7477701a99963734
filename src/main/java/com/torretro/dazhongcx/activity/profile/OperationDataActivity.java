/*
 * Shows a summary of the driver's operation figures on four cards and opens a detail screen when a
 * card is tapped. onCreate finds the cards and their child views, sets the card titles, registers
 * click listeners, and only then requests the summary with the session phone and cid while a
 * loading dialog is shown. The response fills each card's date and value views, and the sign flag
 * decides whether the rank card is visible. onClick maps each card id to its own detail activity,
 * OnlineTimeActivity among them.
 */
package com.torretro.dazhongcx.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtarix.basebusiness.session.LoadingDialog;
import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.api.ActivityMessageHandler;
import com.torretro.dazhongcx.api.service.callback.ApiResponseCallback;
import com.torretro.dazhongcx.app.BaseActivity;
import com.torretro.dazhongcx.app.BaseApp;
import com.torretro.dazhongcx.entity.OperationDataEntity;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.yuez.R;
import com.evtarix.basebusiness.session.UserSession;

public class OperationDataActivity extends BaseActivity implements View.OnClickListener{
    private final String tag = getClass().getSimpleName();

    /**
     * All four cards reuse one child layout, so their views share the ids tv_title, tv_date and
     * tv_rate and must be looked up inside each card.
     */
    private RelativeLayout onlineTimeLayout;//在线时间
    private RelativeLayout responseOrderRateLayout;//应答率
    private RelativeLayout grabOrderRateLayout;//抢单数
    private RelativeLayout rankLayout;//排名

    private TextView onlineTimeTitle;//在线时间---标题
    private TextView responseOrderRateTitle;//应答率---标题
    private TextView grabOrderRateTitle;//抢单数---标题
    private TextView rankTitle;//排名---标题

    private TextView onlineTimeDate;//在线时间---日期
    private TextView responseOrderRateDate;//应答率---日期
    private TextView grabOrderRateDate;//抢单数---日期
    private TextView rankDate;//排名---日期

    private TextView onlineTimeValue;//在线时间---小时数
    private TextView responseRateValue;//应答率---百分比
    private TextView grabCountValue;//抢单数---单数
    private TextView rankValue;//排名---名次

    private ActivityMessageHandler apiHandler;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_data);
        // View lookup comes first because setListeners and the response callback both use these
        // fields.
        checkOrderStatus();
        initData();
        setListeners();
        // Runs last so the views and phone are ready when the request is built and answered.
        loadData();

    }

    /**
     * Resolves the four cards, then the title, date and value views inside each, and sets the four
     * title strings; dates and values stay empty until the response arrives.
     */
    private void checkOrderStatus() {
        onlineTimeLayout = (RelativeLayout)findViewById(R.id.rl_online_time);
        responseOrderRateLayout = (RelativeLayout)findViewById(R.id.rl_response_order_rate);
        grabOrderRateLayout = (RelativeLayout)findViewById(R.id.rl_grab_order_rate);
        rankLayout = (RelativeLayout)findViewById(R.id.rl_rank);

        // Calling findViewById on the card rather than the activity returns that card's own
        // tv_title instead of the first match in the whole layout.
        onlineTimeTitle = (TextView)onlineTimeLayout.findViewById(R.id.tv_title);
        responseOrderRateTitle = (TextView)responseOrderRateLayout.findViewById(R.id.tv_title);
        grabOrderRateTitle = (TextView)grabOrderRateLayout.findViewById(R.id.tv_title);
        rankTitle = (TextView)rankLayout.findViewById(R.id.tv_title);

        onlineTimeDate = (TextView)onlineTimeLayout.findViewById(R.id.tv_date);
        responseOrderRateDate = (TextView)responseOrderRateLayout.findViewById(R.id.tv_date);
        grabOrderRateDate = (TextView)grabOrderRateLayout.findViewById(R.id.tv_date);
        rankDate = (TextView)rankLayout.findViewById(R.id.tv_date);

        onlineTimeValue = (TextView)onlineTimeLayout.findViewById(R.id.tv_rate);
        responseRateValue = (TextView)responseOrderRateLayout.findViewById(R.id.tv_rate);
        grabCountValue = (TextView)grabOrderRateLayout.findViewById(R.id.tv_rate);
        rankValue = (TextView)rankLayout.findViewById(R.id.tv_rate);

        onlineTimeTitle.setText(getString(R.string.online_time));
        responseOrderRateTitle.setText(getString(R.string.response_order_rate));
        grabOrderRateTitle.setText(getString(R.string.grab_order_count));
        rankTitle.setText(getString(R.string.rank));

    }

    /**
     * Reads the session phone that loadData sends, so it has to run before loadData.
     */
    private void initData() {
        apiHandler = new ActivityMessageHandler(this);
        phone = UserSession.getInstance().getPhone();
    }

    /**
     * One listener, this activity, serves all four cards; onClick tells them apart by view id.
     */
    private void setListeners() {
        onlineTimeLayout.setOnClickListener(this);
        responseOrderRateLayout.setOnClickListener(this);
        grabOrderRateLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
    }

    private void loadData() {
        // The dialog opens before the request is sent and is closed in the callback.
        LoadingDialog.getInstance().showWithMessage(this,getString(R.string.loading_operation_please_wait),false);
        BaseApp.getBaseApplication()
                .getApiClient()
                .queryCarUserStatus(phone,1,
                        DriverDataManager.getInstance().getCid(),
                        new ApiResponseCallback(this) {
                    @Override
                    public void onSuccessResponse(String response) {
                        OperationDataEntity entity = OperationDataEntity.parse(response);
                        // Dismissed before the success check, so the dialog closes on error
                        // responses as well.
                        LoadingDialog.getInstance().dismiss();
                        if(entity.getSuccess()==0){
                            // One date string from the response labels every card.
                            onlineTimeDate.setText(entity.getDate());
                            responseOrderRateDate.setText(entity.getDate());
                            grabOrderRateDate.setText(entity.getDate());
                            rankDate.setText(entity.getDate());

                            // Hours and order count get a unit suffix from resources; the accept
                            // rate is shown exactly as returned.
                            onlineTimeValue.setText(entity.getOnlineTime()+getString(R.string.hours));
                            responseRateValue.setText(entity.getAcceptOrderRate());
                            grabCountValue.setText(entity.getOrderCompleteCounts()+getString(R.string.listings));

                            // A sign flag of "0" hides the rank card; any other value shows it and
                            // fills in the current rank.
                            if(entity.getIsSign().equals ("0")){ //判断的是是否有签约
                                // INVISIBLE keeps the card's space in the layout, unlike GONE, so
                                // the other cards do not shift; rankValue is left unchanged.
                                rankLayout.setVisibility (View.INVISIBLE);
                            }else {
                                rankLayout.setVisibility (View.VISIBLE);
                                rankValue.setText(entity.getCurrentRank());
                            }
                        }else{
                            showToast(entity.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every click is logged before dispatch, including ids that the switch ignores.
        ClickLogger.logClick(v);
        // Each card id opens one detail screen; any other id reaches default and does nothing.
        switch (v.getId()) {
            case R.id.rl_online_time://在线时间
                BaseApp.getBaseApplication()
                        .getUiHelper()
                        .startActivity(OperationDataActivity.this, OnlineTimeActivity.class);
                break;
            case R.id.rl_response_order_rate://应答率
                BaseApp.getBaseApplication()
                        .getUiHelper()
                        .startActivity(OperationDataActivity.this, ResponseOrderRateActivity.class);
                break;
            case R.id.rl_grab_order_rate://抢单数
                BaseApp.getBaseApplication()
                        .getUiHelper()
                        .startActivity(OperationDataActivity.this, GrabOrderCountActivity.class);
                break;
            case R.id.rl_rank://排名
                BaseApp.getBaseApplication()
                        .getUiHelper()
                        .startActivity(OperationDataActivity.this, RankActivity.class);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending callbacks and messages on apiHandler as the activity is destroyed.
        apiHandler.removeCallbacksAndMessages(null);
    }
}
