package com.evtarix.baseui.helper;

import android.text.method.PasswordTransformationMethod;

/**
 * 输入内容以掩码显示，文本本身不变
 */
public class MaskTransformation extends PasswordTransformationMethod {

    private static MaskTransformation instance;

    public static MaskTransformation getInstance() {
        if (instance == null) {
            instance = new MaskTransformation();
        }
        return instance;
    }
}
