/*
 * Collects a road fee and a parking fee in a bottom dialog and reports both to a ResultListener on
 * confirm. show() inflates and binds the views, prepares formatting and the label, attaches
 * listeners, then displays the non-cancelable dialog at full width. Each fee can be typed, with a
 * TextWatcher trimming the text as it changes, or stepped by 5 with the minus and plus icons.
 * Stepping a fee, or leaving its field, clamps it to [minFee, maxFee] with two decimals. When
 * showTotal is set, every change recomputes the confirm label as baseFee plus both fees.
 */
package com.torretro.dazhongcx.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtarix.core.log.ClickLogger;
import com.evtarix.utils.ShadowButton;
import com.torretro.dazhongcx.utils.NumberFormatUtils;
import com.torretro.dazhongcx.yuez.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class RoadFeeDialog implements View.OnClickListener, View.OnFocusChangeListener {

    private Context context;
    private Dialog dialog;

    private ImageView loseRoadFeeButton;
    private ImageView plusRoadFeeButton;
    private ImageView loseParkFeeButton;
    private ImageView plusParkFeeButton;
    private EditText roadFeeEdit;
    private EditText parkFeeEdit;

    /**
     * showTotal decides whether the confirm label tracks the running total; baseFee is added to
     * the two entered fees.
     */
    private boolean showTotal;
    private float baseFee;

    private ShadowButton confirmButton;

    private ResultListener listener;

    private RelativeLayout dayRentLayout;

    private TextView dayRentMoneyText;

    private TextView dayRentTimeText;

    /**
     * Created in initViews; setEditTextFormat depends on it, so no formatting may run before
     * show() has set it.
     */
    DecimalFormat decimalFormat = null;

    /**
     * Bounds used by setEditTextFormat; typed text is clamped only on focus loss or a step, not
     * while typing.
     */
    private double minFee = 0;
    private double maxFee = 9999.9;

    /**
     * Trims typed road-fee text in three steps. Each step writes back through setText, which
     * re-enters this watcher with the corrected text. For example, "3.456" becomes "3.45", a lone
     * "." becomes "0." with the cursor after it, and "05" becomes "5", while "0.5" keeps its zero.
     */
    private TextWatcher roadFeeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // keep at most two decimal places
            if (s.toString().contains(".")) {
                // length - 1 - index of the dot counts the digits after it; for "3.456" that is 5
                // - 1 - 1 = 3, which exceeds 2.
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    roadFeeEdit.setText(s);
                    roadFeeEdit.setSelection(s.length());
                }
            }
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                roadFeeEdit.setText(s);
                roadFeeEdit.setSelection(2);
            }

            if (s.toString().startsWith("0")
                    && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    roadFeeEdit.setText(s.subSequence(1, s.length()));
                    roadFeeEdit.setSelection(roadFeeEdit.getText().length());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // Runs after every edit, whether typed or set from code, so the label follows the field.
        @Override
        public void afterTextChanged(Editable s) {
            updateTotal();
        }
    };

    /**
     * Same trimming rules as roadFeeWatcher, applied to the parking-fee field.
     */
    private TextWatcher parkFeeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().contains(".")) {
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    parkFeeEdit.setText(s);
                    parkFeeEdit.setSelection(s.length());
                }
            }
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                parkFeeEdit.setText(s);
                parkFeeEdit.setSelection(2);
            }

            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    parkFeeEdit.setText(s.subSequence(1, s.length()));
                    parkFeeEdit.setSelection(parkFeeEdit.getText().length());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateTotal();
        }
    };

    public RoadFeeDialog(Context context, boolean showTotal, float baseFee, ResultListener listener) {
        dialog = new Dialog(context, R.style.BottomDialog);

        this.context = context;

        this.showTotal = showTotal;

        this.listener = listener;

        this.baseFee = baseFee;
    }

    /**
     * Empty or unparsable text, such as "" or "-", yields 0 instead of an exception, so the totals
     * and the confirm callback treat a blank field as no fee.
     */
    private float getFeeValue(EditText editText) {
        String value = editText.getText().toString();

        if (TextUtils.isEmpty(value)) {
            return 0;
        }

        try {
            return Float.parseFloat(value);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    private void bindViews(View contentView) {
        loseRoadFeeButton = (ImageView) contentView.findViewById(R.id.dialog_lose_road_fee);
        plusRoadFeeButton = (ImageView) contentView.findViewById(R.id.dialog_plus_road_fee);
        loseParkFeeButton = (ImageView) contentView.findViewById(R.id.dialog_lose_park_fee);
        plusParkFeeButton = (ImageView) contentView.findViewById(R.id.dialog_plus_park_fee);
        roadFeeEdit = (EditText) contentView.findViewById(R.id.edit_input_road_fee);
        parkFeeEdit = (EditText) contentView.findViewById(R.id.edit_input_park_fee);
        confirmButton = (ShadowButton) contentView.findViewById(R.id.btn_bottom_confirm);
        dayRentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_day_rent);
        dayRentMoneyText = (TextView) contentView.findViewById(R.id.txt_day_rent_pay_money);
        dayRentTimeText = (TextView) contentView.findViewById(R.id.txt_day_rent_datetime);
    }

    private void initViews() {

        // Locale.US fixes the decimal separator as a dot, so the formatted text parses back with
        // Float.parseFloat and Double.parseDouble whatever the device locale.
        decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

        // The day-rent row is always hidden in this dialog.
        dayRentLayout.setVisibility(View.GONE);

        if (showTotal) {
            // The first label shows baseFee as a raw float, for example 30.0, until the first
            // change routes it through updateTotal.
            confirmButton.setBtnText("确认总计费" + baseFee + "元");
        }
    }

    private void bindListeners() {
        loseRoadFeeButton.setOnClickListener(this);
        plusRoadFeeButton.setOnClickListener(this);
        loseParkFeeButton.setOnClickListener(this);
        plusParkFeeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        roadFeeEdit.setOnFocusChangeListener(this);
        parkFeeEdit.setOnFocusChangeListener(this);

        roadFeeEdit.addTextChangedListener(roadFeeWatcher);
        parkFeeEdit.addTextChangedListener(parkFeeWatcher);
    }

    private void updateTotal() {
        if (showTotal) {
            // For example, baseFee 30 with road "10" and park "5.5" gives 45.5 before formatMoney.
            float totalFee = baseFee + getFeeValue(roadFeeEdit) + getFeeValue(parkFeeEdit);
            String totalFeeStr = NumberFormatUtils.formatMoney(Float.valueOf(totalFee));
            confirmButton.setBtnText("确认总计费" + totalFeeStr + "元");
        }
    }

    // clamps the value into [minFee, maxFee] and shows it with two decimals
    private void setEditTextFormat(EditText editText) {
        // Empty text is left alone, so an untouched field stays blank and counts as 0.
        if (!TextUtils.isEmpty(editText.getText().toString())) {
            // Minus on an empty field sets "-5.0", which clamps to minFee and shows "0.00". Plus
            // on "12.5" sets "17.5", which shows as "17.50".
            double num = Double.parseDouble(editText.getText().toString());
            if (num < minFee)
                num = minFee;
            else if (num > maxFee)
                num = maxFee;
            editText.setText(decimalFormat.format(num));
        }
    }

    /**
     * Unlike the sibling dialogs, views are bound before dialog.show(). bindViews, initViews and
     * bindListeners must keep this order, since the click and focus handlers use decimalFormat
     * from initViews.
     */
    public void show() {

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_input_road_fee, null);

        dialog.setContentView(contentView);

        bindViews(contentView);
        initViews();
        bindListeners();

        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.bottom_animation);
        // Not cancelable, so neither back nor an outside tap closes it; dismiss() is the way to
        // close it.
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * Guarded by isShowing, so a second call, or a call before show(), does nothing.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        ClickLogger.onViewClick(v);
        switch (v.getId()) {
            case R.id.dialog_lose_road_fee:
                roadFeeEdit.setText(getFeeValue(roadFeeEdit) - 5 + "");
                setEditTextFormat(roadFeeEdit);
                updateTotal();
                break;
            case R.id.dialog_plus_road_fee:
                roadFeeEdit.setText(getFeeValue(roadFeeEdit) + 5 + "");
                setEditTextFormat(roadFeeEdit);
                updateTotal();
                break;
            case R.id.dialog_lose_park_fee:
                parkFeeEdit.setText(getFeeValue(parkFeeEdit) - 5 + "");
                setEditTextFormat(parkFeeEdit);
                updateTotal();
                break;
            case R.id.dialog_plus_park_fee:
                parkFeeEdit.setText(getFeeValue(parkFeeEdit) + 5 + "");
                setEditTextFormat(parkFeeEdit);
                updateTotal();
                break;
            // Reports the current fees, with 0 for blank fields, and leaves the dialog open.
            case R.id.btn_bottom_confirm:
                if (listener != null) {
                    float roadFee = getFeeValue(roadFeeEdit);
                    float parkFee = getFeeValue(parkFeeEdit);

                    listener.onResultListener(roadFee, parkFee);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Formats only on focus loss (b false); gaining focus leaves the text untouched.
        if (view.getId() == R.id.edit_input_park_fee && !b) {
            setEditTextFormat(parkFeeEdit);
        } else if (view.getId() == R.id.edit_input_road_fee && !b) {
            setEditTextFormat(roadFeeEdit);
        }
    }

    /**
     * Receives both fees as floats when confirm is tapped.
     */
    public interface ResultListener {

        void onResultListener(float roadFee, float parkFee);
    }

}
