// Stand-in for Aliyun NLS speech SDK (com.alibaba.idst.nls.internal.utils.Base64Encoder): not served. Real Base64.
package com.alibaba.idst.nls.internal.utils;

import java.util.Base64;

public class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
