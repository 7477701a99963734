/*
 * Shows bills as one flat, mixed list in the inherited items list, where BillItemBean parent rows
 * may each be followed by one BillsChildBean detail row. Parent and child holders share one
 * listener. Expanding a bill inserts a child directly after it, and collapsing removes the element
 * after it. The mapper's view type doubles as the layout to inflate, and it also picks the holder
 * class. Parent holders also get the live items list, so they can find and collapse another
 * expanded bill.
 */
package com.torretro.dazhongcx.module.wallet.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.evtarix.basebusiness.session.UserSession;
import com.ixdevan.module.base.adapter.BaseAdapter;
import com.torretro.dazhongcx.entity.BillItemBean;
import com.torretro.dazhongcx.entity.BillsChildBean;
import com.torretro.dazhongcx.module.wallet.BillListener;
import com.torretro.dazhongcx.module.wallet.holder.BillChildViewHolder;
import com.torretro.dazhongcx.module.wallet.holder.BillViewHolder;
import com.torretro.dazhongcx.utils.WalletNavigator;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;

public class BillAdapter extends BaseAdapter<Object> {

    private Context context;
    private ViewTypeMapper typeMapper;

    /**
     * This listener handles expansion by editing the list here. Order and withdrawal clicks start
     * screens through WalletNavigator, using the context captured in onCreateViewHolder.
     */
    private BillListener listener = new BillListener() {
        @Override
        public void onExpand(BillItemBean bill) {
            insertChild(bill);
        }

        @Override
        public void onOrderClick(String orderId) {
            if (orderId != null && !orderId.isEmpty()) {
                WalletNavigator.openOrderDetail(context, orderId);
            }
        }

        @Override
        public void onCollapse(BillItemBean billItemBean) {
            removeChild(billItemBean);
        }

        @Override
        public void onWithdrawalClick(String withdrawalId) {
            String processLink = UserSession.getInstance().getWithDrawalProcessLink();
            if (!TextUtils.isEmpty(processLink)) {
                // The session's process link gets the token, cid, the withdrawal id and a fixed
                // terminal value appended as query parameters.
                String url = processLink + "?token=" + UserSession.getInstance().getToken() + "&driverId=" + UserSession
                        .getInstance().getCid() + "&withdrawalId=" + withdrawalId + "&terminal=PRIVATE_ANDROID_APP";
                WalletNavigator.openWithDrawProcess(context, url);
            }

        }
    };

    /**
     * The mapper's return value is inflated directly as a layout, so it must return layout
     * resource ids. The parent layout id selects BillViewHolder.
     */
    public void setOnItemViewTypeMapping(ViewTypeMapper mapping) {
        this.typeMapper = mapping;
    }

    /**
     * Linear scan that checks only parent rows against the ID and skips child rows; it returns the
     * first match or -1.
     */
    private int findPositionById(int billId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof BillItemBean) {
                BillItemBean bill = (BillItemBean) items.get(i);
                if (billId == bill.getID()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The child copies the order id, remark and type from the bill and goes directly after it; a
     * bill at position 3 gets its child at 4. The parent is then refreshed, so its arrow and
     * divider redraw from its expand flag.
     */
    private void insertChild(BillItemBean bill) {
        int pos = findPositionById(bill.getID());
        if (pos != -1) {
            final BillsChildBean child = new BillsChildBean();
            child.setOrderId(bill.getOrderId());
            child.setRemark(bill.getRemark());
            child.setType(bill.getType());
            items.add(pos + 1, child);
            notifyItemInserted(pos + 1);
            notifyItemChanged(pos);
        }
    }

    /**
     * Assumes the bill is expanded, so the element after it is its child. That element is removed
     * and the parent is rebound.
     */
    private void removeChild(BillItemBean bill) {
        int pos = findPositionById(bill.getID());
        if (pos != -1) {
            items.remove(pos + 1);
            notifyItemRemoved(pos + 1);
            notifyItemChanged(pos);
        }
    }


    @Override
    public int getItemViewType(int position) {
        if (typeMapper != null) {
            return typeMapper.getViewType(items.get(position));
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not a parent holder is treated as a child holder.
        if (holder instanceof BillViewHolder) {
            ((BillViewHolder) holder).bindItem(items.get(position));
        } else {
            ((BillChildViewHolder) holder).bindItem(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is kept so the listener can start screens; it stays null until the first
        // holder is created.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == R.layout.item_blance_parent) {
            // The inherited items field is cast to ArrayList and handed over live, so the holder
            // sees the adapter's later inserts and removals.
            return new BillViewHolder(inflater.inflate(viewType, parent, false), (ArrayList<Object>) items, listener);
        } else {
            return new BillChildViewHolder(inflater.inflate(viewType, parent, false), listener);
        }
    }

    public interface ViewTypeMapper<T> {
        int getViewType(T item);
    }
}
