/*
 * Four-box code entry widget. Typing a character moves focus to the next box, and delete either
 * clears the current box or steps back. Every text change reports the collected code to the
 * registered listener. Each box gets an InputWatcher and a KeyHandler linked to its neighbours,
 * and the box being left is made unfocusable, so focus travels one box at a time.
 * setOnCodeFinishCallBack must be called before the user types, because collectCode calls the
 * listener without a null check.
 */
package com.torretro.dazhongcx.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.torretro.dazhongcx.yuez.R;

public class CodeView extends FrameLayout {
    private EditText mNumber1;
    private EditText mNumber2;
    private EditText mNumber3;
    private EditText mNumber4;
    private OnCodeFinishListener onCodeFinishCallback;

    public CodeView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public CodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * onIncomplete fires whenever fewer than four boxes hold text; onComplete receives the joined
     * code once all four boxes do.
     */
    public interface OnCodeFinishListener {

        void onIncomplete();

        void onComplete(String code);

    }

    /**
     * Attached to one box. After a non-empty change it hands focus to the next box, and after any
     * change, including clearing, it collects the code again.
     */
    private class InputWatcher implements TextWatcher {


        private EditText mCurrentEditText;
        private EditText mNextEditText;

        public InputWatcher(EditText currentEditText, EditText nextEditText) {
            mCurrentEditText = currentEditText;
            mNextEditText = nextEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            hasAnyInput();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String text = s.toString();
            if (!TextUtils.isEmpty(text.toString())) {
                if (mNextEditText != null) {
                    // The filled box is made unfocusable before the next box requests focus, so a
                    // tap cannot put focus back on it.
                    mCurrentEditText.setFocusable(false);
                    mCurrentEditText.setFocusableInTouchMode(false);
                    mCurrentEditText.clearFocus();
                    mNextEditText.setFocusable(true);
                    mNextEditText.setFocusableInTouchMode(true);
                    mNextEditText.requestFocus();

                } else {
                    // The last box has no successor, so it fires the IME next action on itself
                    // instead.
                    mCurrentEditText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
                }
            }
            // This runs for deletions too, so clearing a box reports onIncomplete.
            collectCode(true);
        }
    }

    /**
     * Handles the delete key for one box and its neighbours; a null neighbour marks the first or
     * the last box.
     */
    private class KeyHandler implements View.OnKeyListener {

        private EditText mPreviousEditText;
        private EditText mCurrentEditText;
        private EditText mNextEditText;

        public KeyHandler(EditText previousEditText, EditText currentEditText, EditText nextEditText) {
            mPreviousEditText = previousEditText;
            mCurrentEditText = currentEditText;
            mNextEditText = nextEditText;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                // Only the first press is handled here; held-key repeats return false and fall
                // through to the box's default handling.
                if (event.getRepeatCount() == 0) {

                    if (!TextUtils.isEmpty(mCurrentEditText.getText().toString())) {
                        // Clearing triggers this box's InputWatcher, which reports onIncomplete;
                        // focus stays on this box.
                        mCurrentEditText.setText("");
                    } else {
                        if (mPreviousEditText != null) {
                            mCurrentEditText.setFocusable(false);
                            mCurrentEditText.setFocusableInTouchMode(false);
                            mCurrentEditText.clearFocus();
                            mPreviousEditText.setFocusable(true);
                            mPreviousEditText.setFocusableInTouchMode(true);
                            mPreviousEditText.requestFocus();

                            // The current box is empty in this branch, so the previous box is
                            // always cleared too; for example, delete on an empty box 3 moves
                            // focus to box 2 and empties it.
                            if (TextUtils.isEmpty(mCurrentEditText.getText().toString())){
                                mPreviousEditText.setText("");
                            }
                        }
                        mCurrentEditText.setText("");
                        // The next box is made unfocusable so that it cannot take focus ahead of
                        // the current one.
                        if (mNextEditText != null) {
                            mNextEditText.setFocusable(false);
                            mNextEditText.setFocusableInTouchMode(false);
                            mNextEditText.clearFocus();
                        }
                    }
                    // Returning true consumes the first delete press, so the EditText does not
                    // apply its own deletion as well.
                    return true;
                }
            }
            return false;
        }
    }

    private class FocusListener implements OnFocusChangeListener {

        private EditText mEditText;

        public FocusListener(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    }

    /**
     * Counts non-empty boxes and joins their text. With all four filled and isFinished true it
     * calls onComplete; with all four filled and isFinished false it calls nothing; otherwise it
     * calls onIncomplete. The only caller passes true.
     */
    private String collectCode(boolean isFinished) {
        String number1 = mNumber1.getText().toString();
        String number2 = mNumber2.getText().toString();
        String number3 = mNumber3.getText().toString();
        String number4 = mNumber4.getText().toString();
        int inputNum = 0;

        if (!TextUtils.isEmpty(number1)) {
            // Trimming happens after the emptiness check, so a box holding only a space still
            // counts toward four but adds nothing, which gives a three-character code.
            number1 = number1.trim();
            inputNum += 1;
        }
        if (!TextUtils.isEmpty(number2)) {
            number2 = number2.trim();
            inputNum += 1;
        }
        if (!TextUtils.isEmpty(number3)) {
            number3 = number3.trim();
            inputNum += 1;
        }
        if (!TextUtils.isEmpty(number4)) {
            number4 = number4.trim();
            inputNum += 1;
        }
        String code = number1 + number2 + number3 + number4;
        if (inputNum == 4) {
            if (isFinished) {
                onCodeFinishCallback.onComplete(code);
            }
        } else {
            onCodeFinishCallback.onIncomplete();
        }

        return code;
    }

    private void initViews() {
        // attachToRoot true places the layout's children under this view, which is why
        // findViewById below finds the four boxes.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_code, this, true);
        mNumber1 = (EditText) findViewById(R.id.et_number_1);
        mNumber2 = (EditText) findViewById(R.id.et_number_2);
        mNumber3 = (EditText) findViewById(R.id.et_number_3);
        mNumber4 = (EditText) findViewById(R.id.et_number_4);

        // Each watcher's second argument is the box that receives focus next; the last box gets
        // null.
        mNumber1.addTextChangedListener(new InputWatcher(mNumber1, mNumber2));
        mNumber2.addTextChangedListener(new InputWatcher(mNumber2, mNumber3));
        mNumber3.addTextChangedListener(new InputWatcher(mNumber3, mNumber4));
        mNumber4.addTextChangedListener(new InputWatcher(mNumber4, null));

        mNumber1.setOnFocusChangeListener(new FocusListener(mNumber1));
        mNumber2.setOnFocusChangeListener(new FocusListener(mNumber2));
        mNumber3.setOnFocusChangeListener(new FocusListener(mNumber3));
        mNumber4.setOnFocusChangeListener(new FocusListener(mNumber4));


        // The arguments are the previous, current and next box, which forms the chain that delete
        // walks back along.
        mNumber1.setOnKeyListener(new KeyHandler(null, mNumber1, mNumber2));
        mNumber2.setOnKeyListener(new KeyHandler(mNumber1, mNumber2, mNumber3));
        mNumber3.setOnKeyListener(new KeyHandler(mNumber2, mNumber3, mNumber4));
        mNumber4.setOnKeyListener(new KeyHandler(mNumber3, mNumber4, null));


        // Leaves only box one focusable at start, so input begins there.
        disableFocusExceptFirst();

    }

    private void disableFocusExceptFirst() {
        mNumber1.setFocusable(true);
        mNumber1.setFocusableInTouchMode(true);
        mNumber2.setFocusable(false);
        mNumber2.setFocusableInTouchMode(false);
        mNumber3.setFocusable(false);
        mNumber3.setFocusableInTouchMode(false);
        mNumber4.setFocusable(false);
        mNumber4.setFocusableInTouchMode(false);

    }

    /**
     * Returns true at the first box that holds any text, checking the boxes in order from one to
     * four.
     */
    private boolean hasAnyInput(){
        boolean hasInput = false;
        if (!TextUtils.isEmpty(mNumber1.getText().toString())) {
            hasInput = true;
            return hasInput;
        }
        if (!TextUtils.isEmpty(mNumber2.getText().toString())) {
            hasInput = true;
            return hasInput;
        }
        if (!TextUtils.isEmpty(mNumber3.getText().toString())) {
            hasInput = true;
            return hasInput;
        }
        if (!TextUtils.isEmpty(mNumber4.getText().toString())) {
            hasInput = true;
            return hasInput;
        }
        return hasInput;
    }

    public void setOnCodeFinishCallBack(OnCodeFinishListener onCodeFinishCallback) {
        this.onCodeFinishCallback = onCodeFinishCallback;
    }
}
