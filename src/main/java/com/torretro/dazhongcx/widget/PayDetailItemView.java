/*
 * Inflates a pay-detail row into this layout and exposes setters for its name, amount, icon and
 * sign, each acting directly on the matching TextView.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.dazhongcx.yuez.R;

public class PayDetailItemView extends RelativeLayout {
    private TextView payName,payMoney,payIcon,minusIcon;
    public PayDetailItemView(Context context) {
        super(context);
        initView();
    }

    public PayDetailItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public PayDetailItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // inflate attaches the layout to this view, so root is this view and the lookups search
        // the inflated children.
        View root= inflate(getContext(), R.layout.item_pay_detail,this);
        payName= (TextView) root.findViewById(R.id.tv_pay_name);
        payMoney= (TextView) root.findViewById(R.id.tv_pay_money);
        payIcon= (TextView) root.findViewById(R.id.tv_pay_icon);
        minusIcon= (TextView) root.findViewById(R.id.tv_minus_icon);

    }

    public void setPayNameColor(int color){
        payName.setTextColor(color);
    }
    public void setPaymoneyColor(int color){
        payMoney.setTextColor(color);
    }
    public void setmTvPayIconColor(int color){
        payIcon.setTextColor(color);
    }
    /**
     * The argument is passed straight to setVisibility, so callers give VISIBLE, INVISIBLE or
     * GONE.
     */
    public void setPayIcon(int gone){
        payIcon.setVisibility(gone);
    }
    public void setPayName(String payNameStr) {
        payName.setText(payNameStr);
    }

    public void setPayMoney(String payMoneyStr) {
        payMoney.setText(payMoneyStr);
    }

    /**
     * Only the sign of payMoneyStr is used: a positive amount shows +, while zero or a negative
     * amount shows -. Example: 12.5 gives + and 0 gives -.
     */
    public void setItemType(boolean flag,double payMoneyStr) {
        if (flag) {
            if(payMoneyStr>0) {
                minusIcon.setText("+");
            }else {
                minusIcon.setText("-");
            }
            payMoney.setTextColor(Color.parseColor("#FF7B47"));
            payIcon.setTextColor(Color.parseColor("#FF7B47"));
            minusIcon.setTextColor(Color.parseColor("#FF7B47"));
            minusIcon.setVisibility(VISIBLE);
        } else {
            // This branch only hides the sign and leaves the text colors as they are, so a row
            // that once had flag true keeps that color.
            minusIcon.setVisibility(GONE);
        }
    }
}
