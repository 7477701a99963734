/*
 * Binds the detail row shown under an expanded bill. The row shows the bill's remark. When the row
 * has an order id, it also shows a detail area whose click sends that id to the shared listener.
 */
package com.torretro.dazhongcx.module.wallet.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.torretro.dazhongcx.entity.BillsChildBean;
import com.torretro.dazhongcx.module.wallet.BillListener;
import com.torretro.dazhongcx.viewholder.BindableViewHolder;
import com.torretro.dazhongcx.yuez.R;

public class BillChildViewHolder extends BindableViewHolder {

    private TextView remarkView;
    private LinearLayout detailLayout;
    private BillListener listener;

    /**
     * Kept from the latest bind, because the click listener is set only once, in the constructor.
     * Recycled holders overwrite this value, so a click always reports the order of the row
     * currently bound.
     */
    private String orderId;

    public BillChildViewHolder(View itemView, BillListener billItemListener) {
        super(itemView);
        this.listener = billItemListener;
        remarkView = (TextView) itemView.findViewById(R.id.tv_bill_remark);
        detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_order_detail);
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.log(v);
                if (listener != null) {
                    listener.onOrderClick(orderId);
                }
            }
        });
    }

    protected void bindChild(BillsChildBean child) {
        // A null item returns early, leaving the previous remark, visibility and orderId in place.
        if (child == null) {
            return;
        }
        orderId = child.getOrderId();
        boolean hasOrderId = child.getOrderId() != null
                && !TextUtils.isEmpty(child.getOrderId());
        // GONE rather than INVISIBLE, so a row without an order shrinks to just the remark.
        detailLayout.setVisibility(hasOrderId ? View.VISIBLE : View.GONE);
        remarkView.setText(child.getRemark());
    }

    @Override
    protected void onBindItem(Object item) {
        // The cast assumes the adapter binds this holder only to BillsChildBean items.
        bindChild((BillsChildBean) item);
    }
}
