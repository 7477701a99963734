/*
 * Builds a numeric verification code of size random decimal digits, each 0 to 9 from
 * Random.nextInt(10); a size of zero or less yields an empty string.
 */
package com.torretro.dazhongcx.utils;

import java.util.Random;

public class GraphicVerifyCodeUtils {

    //////////////////////////////////////////////////////////
    //  finals 
    //////////////////////////////////////////////////////////
    private final String TAG = getClass().getSimpleName();

    /**
     * 方法说明：获取验证码
     * */
    public static String getGraphicVerifyCode(int size) {
        StringBuilder graphicVerifyCode = new StringBuilder();
        Random random = new Random();
        for(int i = 0; i < size; i++) {
            graphicVerifyCode.append(random.nextInt(10));
        }
        return graphicVerifyCode.toString();
    }
}
