/*
 * Binds the rows of an order list. Each row shows the booking time, the start and end places, a
 * row of tag labels and an action button whose text depends on order property, status, driver
 * confirmation and whether the driver is full-time. Tag labels are TextViews kept in a shared
 * pool: labels a row no longer needs go into the pool and are reused when another row needs more.
 * Clicking the button passes the order's fields to the listener set through
 * setOrderListItemClickedCallback.
 */
package com.torretro.dazhongcx.module.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.torretro.dazhongcx.adapter.BaseListAdapter;
import com.torretro.dazhongcx.entity.OrderListEntity;
import com.torretro.dazhongcx.entity.bean.TagBean;
import com.torretro.dazhongcx.push.DriverDataManager;
import com.torretro.dazhongcx.utils.DateTimeUtils;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseListAdapter<OrderListEntity.DataEntity> {

    /**
     * Pool of detached tag labels shared by all rows; a label taken from it keeps the layout
     * params and style it got when first created.
     */
    private ArrayList<TextView> tagViews;
    /**
     * One LayoutParams instance shared by every newly created tag label, giving each the dp_4
     * dimension as right margin.
     */
    private FlexboxLayout.LayoutParams tagLayoutParams;
    private Context context;

    public OrderListAdapter(Context context, List<OrderListEntity.DataEntity> dataList, int layoutRes) {
        super(context, dataList, layoutRes);
        this.context = context;
        tagViews = new ArrayList<>();
        tagLayoutParams = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagLayoutParams.rightMargin = this.context.getResources().getDimensionPixelSize(R.dimen.dp_4);
    }

    // ~ private
    private String formatDateLabel(OrderListEntity.DataEntity entity, long orderTime) {
        String startTime = "";
        if (DateTimeUtils.getDayOffset(orderTime) == 0) {
            startTime = context.getString(R.string.today) + "·";
        } else if (DateTimeUtils.getDayOffset(orderTime) == 1) {
            startTime = context.getString(R.string.tomorrow) + "·";
        }
        return startTime;
    }

    /**
     * Reuses the most recently pooled label when one exists; otherwise builds a new label styled
     * as a blue tag.
     */
    private void addTagView(FlexboxLayout fl_tag) {
        if (tagViews.size() > 0) {
            fl_tag.addView(tagViews.remove(tagViews.size() - 1));
        } else {
            TextView tagView = new TextView(fl_tag.getContext());
            tagView.setTextColor(fl_tag.getContext().getResources().getColor(R.color.show_order_tag_blue));
            tagView.setBackgroundResource(R.drawable.drawable_show_order_tag_blue);
            int dp_10 = context.getResources().getDimensionPixelSize(R.dimen.dp_10);
            tagView.setPadding(dp_10, 0, dp_10, 0);
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextSize(12);
            fl_tag.addView(tagView, tagLayoutParams);
        }
    }

    private void bindTags(FlexboxLayout fl_tag, List<TagBean> tags) {
        // Null tags count as empty, so every label in the row moves into the pool.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        // Brings the child count to exactly tags.size(): a row with 5 labels bound to 2 tags moves
        // 3 into the pool, while 2 labels bound to 4 tags take 2 from the pool or create them;
        // each label then gets its tag's text by index.
        if (fl_tag.getChildCount() > tags.size()) {
            while (fl_tag.getChildCount() > tags.size()) {
                TextView childAt = (TextView) fl_tag.getChildAt(fl_tag.getChildCount() - 1);
                tagViews.add(childAt);
                fl_tag.removeView(childAt);
            }
        } else {
            while (fl_tag.getChildCount() < tags.size()) {
                addTagView(fl_tag);
            }
        }
        for (int i = 0; i < fl_tag.getChildCount(); i++) {
            TextView textView = (TextView) fl_tag.getChildAt(i);
            textView.setText(tags.get(i).getValue());
        }
    }

    @Override
    public void convert(ListItemViewHolder viewHolder, OrderListEntity.DataEntity dataEntity) {
        TextView tv_operator = (TextView) viewHolder.findView(R.id.tv_operator);
        TextView tv_time = (TextView) viewHolder.findView(R.id.tv_time);
        TextView tv_start = (TextView) viewHolder.findView(R.id.tv_start);
        TextView tv_end = (TextView) viewHolder.findView(R.id.tv_end);
        FlexboxLayout fl_tag = (FlexboxLayout) viewHolder.findView(R.id.fl_tag);

        // ~ binding info
        tv_time.setText(DateTimeUtils.formatDateTime(dataEntity.getBookDate()));
        tv_start.setText(dataEntity.getStartPlace());
        tv_end.setText(dataEntity.getEndPlace());
        String startTime = formatDateLabel(dataEntity, dataEntity.getBookDate());

        int currentDriverConfirm = dataEntity.getDriverConfirmed();
        dataEntity.getDegradedType();

        // Property 1 with status 1 shows the time in orange, using arrive tips when present or
        // else the today/tomorrow prefix plus booking time. Full-time drivers who have not
        // confirmed get the confirm label.
        if (dataEntity.getOrderProperty() == 1 && dataEntity.getStatus() == 1) {
            tv_time.setTextColor(context.getResources().getColor(R.color.text_color_org_ff7b47));
            tv_time.setText(TextUtils.isEmpty(dataEntity.getArriveTips()) ? startTime + DateTimeUtils.formatDateTime(dataEntity.getBookDate()) : dataEntity.getArriveTips());
            if (DriverDataManager.getInstance().isFullTimeDriver() && currentDriverConfirm == 0) {
                tv_operator.setText(R.string.confirm_order);
            } else {
                tv_operator.setText(R.string.order_enter);
            }
        } else {
            // Otherwise the time shows the right-now label. An unconfirmed status-1 order offers
            // confirm to full-time drivers, or start or continue by assignment flag to others, and
            // status 8 replaces the button text with the pay label.
            tv_time.setTextColor(fl_tag.getContext().getResources().getColor(R.color.show_order_tag_blue));
            tv_time.setText(context.getString(R.string.order_tag_right_now));
            if (currentDriverConfirm == 0 && dataEntity.getStatus() == 1) {
                if (DriverDataManager.getInstance().isFullTimeDriver()) {
                    tv_operator.setText(R.string.confirm_order);
                } else {
                    tv_operator.setText(dataEntity.getIsAssignmentOrder() == 0 ? R.string.order_start : R.string.order_continue);
                }
            } else {
                tv_operator.setText(R.string.order_continue);
            }
            // ~ 待支付
            if (dataEntity.getStatus() == 8) {
                tv_operator.setText(R.string.go_pay);
            }
        }
        // ~ fl_tags -> 绑定标签
        bindTags(fl_tag, dataEntity.getOrderTags());
        // ~ 点击事件
        tv_operator.setOnClickListener(v -> {
            onItemClicked(dataEntity, currentDriverConfirm, v);
        });
    }

    private void onItemClicked(OrderListEntity.DataEntity dataEntity, int currentDriverConfirm, View v) {
        // With no registered listener, clicks do nothing.
        if (clickListener != null) {
            clickListener.onOrderClicked(dataEntity.getStatus(), dataEntity.getOrderId(), dataEntity.getPayMethod(),
                    dataEntity.getIsRoadbridgeSeted(), currentDriverConfirm, DateTimeUtils.formatDateTime(dataEntity.getBookDate()), dataEntity.getStartPlace(), dataEntity.getIsFullTime(), dataEntity.getInitiateYmf());
        }
    }

    public interface OrderItemClickListener {
        void onOrderClicked(int status, String orderId, int payMethod, int isRoadbridgeSeted, int currentDriverConfirm, String bookDate, String orderStartPlace, int isFullTime, int initiateYmf);


    }

    private OrderItemClickListener clickListener;

    // ~ public
    public void setOrderListItemClickedCallback(OrderItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
