/*
 * Binds a bill row and turns a click into an action chosen by category. When the listener is set,
 * income and reward bills open their order and withdrawals open the withdrawal process. Other
 * bills with detail toggle a child row, after first collapsing any other expanded bill found in
 * the shared items list. Each bind runs setType first, which sets hasDetail and so decides whether
 * clicks act at all. It then fills date, price and status, and draws the arrow and divider from
 * the bill's expand flag. The flag lives on the BillItemBean, so it outlives holder recycling and
 * is what the adapter's refresh redraws.
 */
package com.torretro.dazhongcx.module.wallet.holder;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.ixdevan.module.base.app.AppContextHolder;
import com.ixdevan.util.DateUtils;
import com.ixdevan.util.NumberUtils;
import com.torretro.dazhongcx.entity.BillItemBean;
import com.torretro.dazhongcx.module.wallet.BillListener;
import com.torretro.dazhongcx.viewholder.BindableViewHolder;
import com.torretro.dazhongcx.yuez.R;

import java.util.ArrayList;
import java.util.Date;

public class BillViewHolder extends BindableViewHolder {

    private TextView titleView;
    private TextView dateView;
    private TextView priceView;
    private TextView statusView;
    private ImageView arrowView;
    private View divider;

    /**
     * Set by setType on each bind; while it is false, clicks do nothing.
     */
    private boolean hasDetail;
    private BillItemBean bill;
    private BillListener listener;
    /**
     * The adapter's live list, shared by all parent holders. It is used to find the expanded bill
     * and to check whether this bill is the last row.
     */
    ArrayList<Object> items;

    @SuppressWarnings("unchecked")
    public BillViewHolder(View parent, ArrayList<Object> items, BillListener billListener) {
        super(parent);
        listener = billListener;
        this.items = items;
        titleView = (TextView) parent.findViewById(R.id.tv_bill_main_title);
        dateView = (TextView) parent.findViewById(R.id.tv__bill_date);
        priceView = (TextView) parent.findViewById(R.id.tv_bill_price);
        statusView = (TextView) parent.findViewById(R.id.tv_bill_status);
        arrowView = (ImageView) parent.findViewById(R.id.tv_next);
        divider = parent.findViewById(R.id.v_bill_follow_line);

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickLogger.log(v);
                if (bill == null) {
                    return;
                }
                if (hasDetail) {
                    String category = bill.getCategory();
                    if ((TextUtils.equals("InCome", category) || TextUtils.equals("Reward", category))
                            && listener != null) {//收入分成、奖励：打开订单收入详情
                        listener.onOrderClick(bill.getOrderId());
                    } else if (TextUtils.equals("Withdrawal", category) && listener != null) {
                        listener.onWithdrawalClick(bill.getWithdrawalId());
                    } else {
                        // Keeps at most one bill expanded: another expanded bill is collapsed
                        // first, with its flag cleared before its child row is removed. With bill
                        // 7 expanded, clicking bill 9 collapses 7 and then expands 9. The adapter
                        // looks up each position by ID at each step, so the earlier removal does
                        // not misplace the new child.
                        BillItemBean lastExpanded = findExpandedBill(BillViewHolder.this.items);
                        if (lastExpanded != null && lastExpanded.getID() != bill.getID() && listener != null) {
                            lastExpanded.setExpand(false);
                            listener.onCollapse(lastExpanded);
                        }
                        // The flag is flipped before the callback, so the adapter's
                        // notifyItemChanged rebinds this row with the matching arrow.
                        if (bill.isExpand()) {
                            bill.setExpand(false);
                            listener.onCollapse(bill);
                        } else {
                            bill.setExpand(true);
                            listener.onExpand(bill);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the first parent bill whose expand flag is set, or null; child rows are skipped.
     */
    private BillItemBean findExpandedBill(ArrayList<Object> items) {
        for (Object object : items) {
            if (object instanceof BillItemBean) {
                BillItemBean billItem = (BillItemBean) object;
                if (billItem.isExpand()) {
                    return billItem;
                }
            }
        }
        return null;
    }

    private void setViewVisibility(int statusVisibility, int arrowVisibility) {
        statusView.setVisibility(statusVisibility);
        arrowView.setVisibility(arrowVisibility);
    }

    /**
     * An empty status hides the view. Any exception from the colour lookup is caught and printed,
     * so the rest of the bind still runs.
     */
    private void setStatusText(String status, int colorRes) {
        try {
            if (TextUtils.isEmpty(status)) {
                statusView.setVisibility(View.GONE);
            } else {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(status);
                statusView.setTextColor(ContextCompat.getColor(AppContextHolder.getAppContext(), colorRes));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares by reference, so only this exact object at the final index counts. A bill whose
     * child row follows it is not the last row.
     */
    private boolean isLastItem(BillItemBean bill) {
        for (int i = 0; i < items.size(); i++) {
            Object o = items.get(i);
            if (o == bill) {
                if (i == items.size() - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reformats from DateUtils.PARSE_FORMAT to DISPLAY_FORMAT; if parsing or formatting throws,
     * the raw string is shown.
     */
    private void setDate(String date) {
        try {
            Date d = DateUtils.parse(date, DateUtils.PARSE_FORMAT);
            dateView.setText(DateUtils.format(d, DateUtils.DISPLAY_FORMAT));
        } catch (Exception e) {
            e.printStackTrace();
            dateView.setText(date);
        }
    }

    private void setPrice(BillItemBean bill) {
        // OUT bills get a minus sign and every other value, null included, gets a plus. The colour
        // is the same either way.
        priceView.setText((TextUtils.equals("OUT", bill.getInOutStatus()) ? "-" : "+")
                + NumberUtils.formatNumber(bill.getAmount()));
        priceView.setTextColor(ContextCompat.getColor(AppContextHolder.getAppContext(), R.color
                .main_text_day_color));
    }

    /**
     * The colour follows the trade status: brand colour for SUCCESS and TRADING, warning colour
     * for FAILURE, and no colour resource for any other status. This runs after setType, so the
     * visibility setStatusText picks replaces the one setType chose.
     */
    private void setStatusValue(BillItemBean bill) {
        String category = bill.getCategory();
        String status = "";
        switch (bill.getTradeStatus()) {
            case "SUCCESS"://成功
                if (TextUtils.equals(category, "InCome")) {
                    status = "";
                } else if (TextUtils.equals(category, "Withdrawal")) {
                    status = "";
                }
                setStatusText(status, R.color.brand_color);
                break;
            case "FAILURE"://失败
                if (TextUtils.equals(category, "Withdrawal")) {
                    status = "";
                }
                setStatusText(status, R.color.warning_color);
                break;
            case "TRADING"://交易
                if (TextUtils.equals(category, "InCome")) {
                    status = "";
                } else if (TextUtils.equals(category, "Withdrawal")) {
                    status = "";
                }
                setStatusText(status, R.color.brand_color);
                break;
            default:
                setStatusText("", 0);
                break;
        }
    }

    /**
     * Decides from the category whether the row has detail and sets the status and arrow
     * visibility. The arrow is made INVISIBLE rather than GONE, so rows without detail keep the
     * same layout width.
     */
    private void setType(BillItemBean bill) {
        String category = bill.getCategory();
        int arrowVisibility;
        int statusVisibility;
        switch (category) {
            case "InCome"://订单分成
            case "Reward"://奖励
                // Income and reward rows have detail only when they carry an order id to open.
                hasDetail = bill.getOrderId() != null
                        && !TextUtils.isEmpty(bill.getOrderId());
                statusVisibility = View.VISIBLE;
                arrowVisibility = hasDetail ? View.VISIBLE : View.INVISIBLE;
                break;
            case "Reduce"://减免
                // Reduce rows have detail only when there is a remark for the child row to show.
                hasDetail = bill.getRemark() != null
                        && !TextUtils.isEmpty(bill.getRemark());
                statusVisibility = View.GONE;
                arrowVisibility = hasDetail ? View.VISIBLE : View.INVISIBLE;
                break;
            case "Withdrawal"://提现
                // Withdrawal rows have detail only when they carry a withdrawal id to pass on.
                hasDetail = bill.getWithdrawalId() != null
                        && !TextUtils.isEmpty(bill.getWithdrawalId());
                statusVisibility = View.VISIBLE;
                arrowVisibility = hasDetail ? View.VISIBLE : View.INVISIBLE;
                break;
            default:
                hasDetail = false;
                statusVisibility = View.GONE;
                arrowVisibility = View.INVISIBLE;
        }
        setViewVisibility(statusVisibility, arrowVisibility);
    }

    protected void bindBill(BillItemBean bill) {
        // The bill is stored before the null check, so a null item also clears the click target
        // and later clicks return early.
        this.bill = bill;
        if (bill == null) {
            return;
        }
        titleView.setText(bill.getName());
        setType(bill);
        setDate(bill.getCreateTime());
        setPrice(bill);
        setStatusValue(bill);
        // The arrow icon switches between the two drawables on the expand flag.
        arrowView.setImageResource(bill.isExpand() ? R.drawable.icon_pick_up : R.drawable.along_way_more_grey);
        // The divider hides when the bill is expanded, because its child row follows, and when the
        // bill is the list's final element.
        divider.setVisibility(!bill.isExpand() && !isLastItem(bill) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onBindItem(Object item) {
        // The cast assumes the adapter binds this holder only to BillItemBean items.
        bindBill((BillItemBean) item);
    }
}
