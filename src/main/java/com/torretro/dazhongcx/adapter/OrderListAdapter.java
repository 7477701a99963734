/*
 * Binds order rows: booking time, start and end places, a today or tomorrow label, a set of tag
 * chips, and a status text whose colors are chosen from the status code. Tag chips are TextViews
 * that move between each row's FlexboxLayout and a pool held by the adapter, so rows take pooled
 * chips before building new ones. A tap on a row calls the registered callback with the order's
 * fields.
 */
package com.torretro.dazhongcx.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.torretro.dazhongcx.entity.OrderListEntity;
import com.torretro.dazhongcx.entity.bean.TagBean;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseListAdapter<OrderListEntity.DataEntity> {

    private Context context5;

    /**
     * Shared by every chip this adapter builds: wrap-content size, with small right, top and
     * bottom margins read from dimension resources.
     */
    private FlexboxLayout.LayoutParams tagLayoutParams;
    /**
     * Pool of detached chip views. setTags adds to it when a row has more chips than tags, and
     * addTagView drains it from the end; because it belongs to the adapter, chips can move from
     * one row to another.
     */
    private ArrayList<TextView> tagViews;
    private OrderClickListener itemClickedCallback;

    private String driverCarType;

    public OrderListAdapter(Context context, List<OrderListEntity.DataEntity> data, int layoutRes, String driverCarType) {
        super(context, data, layoutRes);
        this.context5 = context;
        this.driverCarType = driverCarType;
        this.tagViews = new ArrayList<>();
        this.tagLayoutParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
        );
        tagLayoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_4);
        tagLayoutParams.topMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_2);
        tagLayoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_2);
    }

    /**
     * Adds one chip to the row, preferring the most recently pooled view. A pooled chip still
     * carries the layout params it was first added with, so it is added without params. A new blue
     * chip is built only when the pool is empty, with padding, centered 12sp text and
     * tagLayoutParams.
     */
    private void addTagView(FlexboxLayout fbLayoutTag) {
        if (tagViews.size() > 0) {
            TextView tv = tagViews.remove(tagViews.size() - 1);
            fbLayoutTag.addView(tv);
        } else {
            TextView textView = new TextView(fbLayoutTag.getContext());
            textView.setTextColor(fbLayoutTag.getContext().getResources().getColor(R.color.show_order_tag_blue));
            textView.setBackgroundResource(R.drawable.drawable_show_order_tag_blue);
            int horizontalPdgColor = context5.getResources().getDimensionPixelSize(R.dimen.dp_10);
            int verticalPdgColor = context5.getResources().getDimensionPixelSize(R.dimen.dp_3);
            textView.setPadding(horizontalPdgColor, verticalPdgColor, horizontalPdgColor, verticalPdgColor);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(12);
            fbLayoutTag.addView(textView, tagLayoutParams);
        }
    }

    /**
     * Forwards, in order, the status, order id, pay method, road-bridge flag, driver-confirmed
     * flag, formatted order start date, start place and full-time flag; when no callback is set,
     * the tap is ignored.
     */
    private void onOrderClicked(OrderListEntity.DataEntity item, View v) {
        if (itemClickedCallback != null) {
            itemClickedCallback.onOrderItemClicked(item.getStatus(),item.getOrderId(),item.getPayMethod(),
                    item.getIsRoadbridgeSeted(),
                    item.getDriverConfirmed(),
                    DateTimeUtils.formatDateTime(Long.valueOf(item.getOrderStartDate())),
                    item.getStartPlace(),item.getIsFullTime());
        }
    }

    /**
     * Makes the row's tag count match tags.size(), then sets the texts by index. For example, a
     * row with 3 views and 1 tag sends 2 views to the pool; a later row with 0 views and 2 tags
     * takes one from the pool and builds one. A null list is treated as empty, so the row's
     * current tag views go to the pool.
     */
    public void setTags(FlexboxLayout fbLayoutTag, List<TagBean> tags) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        // Removing from the last child keeps the first tags.size() chips in place, so their order
        // matches the tag indexes filled in below.
        if (fbLayoutTag.getChildCount() > tags.size()) {
            while (fbLayoutTag.getChildCount() > tags.size()) {
                TextView tv = (TextView) fbLayoutTag.getChildAt(fbLayoutTag.getChildCount() - 1);
                tagViews.add(tv);
                fbLayoutTag.removeView(tv);
            }

        } else {
            while (fbLayoutTag.getChildCount() < tags.size()) {
                addTagView(fbLayoutTag);
            }
        }
        // After balancing, the child count equals tags.size(), so tags.get(i) always stays in
        // range.
        for (int i = 0; i < fbLayoutTag.getChildCount(); i++) {
            TextView tv = (TextView) fbLayoutTag.getChildAt(i);
            tv.setText(tags.get(i).getValue());
        }
    }

    @Override
    public void convert(ListItemViewHolder holder, OrderListEntity.DataEntity item) {

        LinearLayout mItemOrderList = (LinearLayout) holder.findView(R.id.item_order_list);
        // 订单的状态
        TextView mTvOrderStatus = (TextView) holder.findView(R.id.tv_order_status);

        // 订单的时间
        TextView mTvOrderTime = (TextView) holder.findView(R.id.txt_order_time);
        // 上地址
        TextView mImgOrderListUpAddress = (TextView) holder.findView(R.id.img_order_list_up_address);
        // 下地址
        TextView mImgOrderListDownAddress = (TextView) holder.findView(R.id.img_order_list_down_address);

        TextView dayAsToday = (TextView) holder.findView(R.id.day_as_today);

        mTvOrderTime.setText(DateTimeUtils.formatDateTime(Long.valueOf(item.getBookDate())));
        mImgOrderListUpAddress.setText(item.getStartPlace());
        mImgOrderListDownAddress.setText(item.getEndPlace());

        // An offset of 0 shows the today text and an offset of 1 shows the tomorrow text; any
        // other offset hides the label.
        int dayOffset = DateTimeUtils.getDayOffset(Long.valueOf(item.getBookDate()));
        if (dayOffset == 0) {
            dayAsToday.setText(context5.getString(R.string.today));
            dayAsToday.setVisibility(View.VISIBLE);
        } else if (dayOffset == 1) {
            dayAsToday.setText(context5.getString(R.string.tomorrow));
            dayAsToday.setVisibility(View.VISIBLE);
        } else {
            dayAsToday.setVisibility(View.GONE);
        }

        FlexboxLayout fbLayoutTag = (FlexboxLayout) holder.findView(R.id.fb_tags);
        // Called on every bind, so the row's chip count is brought in line with this order's tags
        // before any text is set.
        setTags(fbLayoutTag, item.getOrderTags());

        int status = item.getStatus();
        switch (status) {

            //有效的状态
            case 1:
            case 14:
            case 11:
            case 9:
            case 8:
                //未支付
                if (status == 8 || status == 9) {
                    // Statuses 8 and 9 show under_pay whatever the full-time and confirmation
                    // flags are.
                    mTvOrderStatus.setText(R.string.under_pay);
                } else {
                    // Statuses 1, 11 and 14 reach this check. A full-time order (isFullTime 1) not
                    // yet confirmed by the driver (driverConfirmed 0) shows orderok; for example,
                    // status 11 with flags 1 and 0. Any other flag combination shows underway.
                    if (item.getIsFullTime() == 1 && item.getDriverConfirmed() == 0) {
                        mTvOrderStatus.setText(R.string.orderok);
                    } else {
                        mTvOrderStatus.setText(R.string.underway);
                    }
                }
                // All five active statuses share one color for the status, time and day label, and
                // they re-enable the day label that the default branch disables.
                mTvOrderStatus.setTextColor(context5.getResources().getColor(R.color.new_order_detail_money));
                mTvOrderTime.setTextColor(context5.getResources().getColor(R.color.new_order_detail_money));
                dayAsToday.setTextColor(context5.getResources().getColor(R.color.new_order_detail_money));
                dayAsToday.setEnabled(true);
                break;
            // All other statuses get the grey time color and a disabled day label. Only status 2
            // and statuses 3, 10 and 13 set a status text here; others clear it.
            default:
                mTvOrderTime.setTextColor(context5.getResources().getColor(R.color.replace_pay_black));
                dayAsToday.setTextColor(context5.getResources().getColor(R.color.replace_pay_black));
                dayAsToday.setEnabled(false);
                // 已完成
                if (status == 2) {
                    mTvOrderStatus.setText(R.string.finished);
                    mTvOrderStatus.setTextColor(context5.getResources().getColor(R.color.show_order_tag_blue));
                } else if (status == 3 || status == 10 || status == 13) {
                    // 已取消
                    mTvOrderStatus.setText(R.string.canceled);
                    mTvOrderStatus.setTextColor(context5.getResources().getColor(R.color.button_frame));
                } else {
                    mTvOrderStatus.setText("");
                }
                break;
        }

        // A new lambda that captures this item replaces the row's listener on every bind, so a tap
        // reports the order currently shown.
        mItemOrderList.setOnClickListener((v) -> onOrderClicked(item, v));
    }

    public String getDriverCarType() {
        return driverCarType;
    }

    public OrderClickListener getOrderListItemClickedCallback() {
        return itemClickedCallback;
    }

    public void setDriverCarType(String driverCarType) {
        this.driverCarType = driverCarType;
    }

    /**
     * Passing null stops taps from being forwarded, because onOrderClicked checks for null.
     */
    public void setOrderListItemClickedCallback(OrderClickListener itemClickedCallback) {
        this.itemClickedCallback = itemClickedCallback;
    }

    /**
     * 订单项点击回调
     */
    public interface OrderClickListener {
        void onOrderItemClicked(int orderStatus, String orderId, int payStatus, int isBridge, int isSure, String startTime, String startName, int isFullTime);
    }
}
