/*
 * Shows a drop-down of bill-type buttons in a FlowLayout, reports the tapped type to an
 * OnTypeSelectListener and then closes. The constructor stores the type passed in before building
 * the buttons, because each button's colours depend on whether its code matches that type. Each
 * TypeItem pairs a type code, used for matching and passed on, with the label shown on its button.
 * Tapping any button reports it, even the one already highlighted.
 */
package com.torretro.dazhongcx.module.wallet.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdevan.util.AndroidUtils;
import com.torretro.dazhongcx.yuez.R;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TypeFilterPopup extends PopupWindow {

    private View contentView;
    /**
     * May be null, in which case no button is highlighted.
     */
    private TypeItem selectedType;
    private List<TypeItem> types = new ArrayList<>();

    private Context context;

    private FlowLayout flowLayout;

    public TypeFilterPopup(Context context, TypeItem type, OnTypeSelectListener listener) {
        super(context);
        // context, selectedType and listener are assigned before buildTypeItems runs, because it
        // reads the first two while creating views and binds clicks that call the third.
        this.selectedType = type;
        this.context = context;
        this.listener = listener;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.layout_select_type_income, null);
        flowLayout = contentView.findViewById(R.id.flow_layout);
        buildTypeItems();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        contentView.findViewById(R.id.view_bottom).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private OnTypeSelectListener listener;

    /**
     * Five entries in fixed order; the first, with code All, is the entry callers treat as no type
     * filter.
     */
    private void buildTypeItems() {
        types.add(new TypeItem("All", "全部"));
        types.add(new TypeItem("InCome", "收入"));
        types.add(new TypeItem("Withdrawal", "提现"));
        types.add(new TypeItem("Reward", "奖励"));
        types.add(new TypeItem("Reduce", "扣款"));
        for (int i = 0; i < types.size(); i++) {
            TypeItem typeItem = types.get(i);
            TextView itemView = new TextView(context);
            itemView.setText(typeItem.name);
            itemView.setGravity(Gravity.CENTER);
            // Matching is by type code, not by object identity, so a TypeItem kept from an earlier
            // popup still highlights the matching button here.
            if (selectedType != null && TextUtils.equals(typeItem.type, selectedType.type)) {
                itemView.setTextColor(ContextCompat.getColor(context, R.color.color_00CCC9));
                itemView.setBackgroundResource(R.drawable.shape_half_circle_stroke_00ccc9);

            } else {
                itemView.setTextColor(ContextCompat.getColor(context, R.color.color_2F2F2F_80));
                itemView.setBackgroundResource(R.drawable.shape_half_circle_stroke_2f2f2f_30);
            }

            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            itemView.getPaint().setFakeBoldText(true);
            itemView.postInvalidate();
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every button has the same fixed 98 by 40 dp size, with a 16 dp left margin and a 12
            // dp top margin.
            layoutParams.leftMargin = AndroidUtils.dp2px(16.0F);
            layoutParams.topMargin = AndroidUtils.dp2px(12.0F);
            layoutParams.width = AndroidUtils.dp2px(98.0F);
            layoutParams.height = AndroidUtils.dp2px(40.0F);
            itemView.setLayoutParams(layoutParams);
            // The lambda captures this iteration's typeItem, so each button reports its own entry.
            itemView.setOnClickListener(view -> onTypeClick(typeItem, view));
            flowLayout.addView(itemView);
        }
    }

    private void onTypeClick(TypeItem item, View view) {
        // The listener receives the TypeItem itself; callers read getType for the code and getName
        // for the label.
        listener.onSelectType(item);
        dismiss();

    }

    public interface OnTypeSelectListener {
        void onSelectType(TypeItem type);
    }


    /**
     * A non-static inner class, so each instance belongs to the popup that created it.
     */
    public class TypeItem {
        private String type;
        private String name;

        public TypeItem(String type, String name) {
            this.type = type;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
