/*
 * Static helpers for text inputs: toggling password visibility, reading trimmed text, checking an
 * 11-digit number string, and setting a hint colour.
 */
package com.evtarix.baseui.helper;

import android.content.res.ColorStateList;
import android.support.design.widget.TextInputLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;


public class InputUtils {

      public static void setPasswordVisible(EditText et, boolean show) {
          if(show){
              et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          } else {
              et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          }
          // Moves the cursor to the end after the input type changes.
          et.setSelection(et.length());
      }

    public static String getTrimmedText(TextView view) {
        // A null view gives null, not an empty string.
        if (view == null) return null;
        return view.getText().toString().trim();
    }

    public static boolean isPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) return false;
        // Requires exactly 11 ASCII digits. "12345678901" passes, while "123-4567-890" and a
        // leading "+" fail.
        return phone.length() == 11 && phone.matches("^[0-9]{11}$");
    }

    // 设置 TextInputLayout 的默认提示文字颜色
    public static void setHintTextColor(TextInputLayout textInputLayout, int color){
        textInputLayout.setDefaultHintTextColor(ColorStateList.valueOf(color));
    }

}
