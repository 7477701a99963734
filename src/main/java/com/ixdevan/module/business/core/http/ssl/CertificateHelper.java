/*
 * Returns null for every URL, whichever environment prefix matches; url must be non-null because
 * startsWith is called on it directly.
 */
package com.ixdevan.module.business.core.http.ssl;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 *     按环境提供ca证书库资源
 * </p>
 */

public class CertificateHelper {

    /**
     * <p>
     *     证书集合，目前各环境均返回 null
     * </p>
     */
    public static InputStream[] getSslCertificates(String url) throws IOException {
        if (url.startsWith("https://dev01")){
            //开发
        }
        if (url.startsWith("https://qa01")){
            //测试01
        }
        if (url.startsWith("https://qa02")){
            //测试02
        }
        if (url.startsWith("https://uat01")){
            //联调
        }
        return null;
    }
}
