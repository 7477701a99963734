package com.ixdevan.module.business.core.http.exception;

/**
 * 服务器返回业务失败：code为服务器状态码，object为完整的返回数据
 */
public class ServerException extends Exception {

    public int code;

    public String message;

    public Object object;

    public ServerException(int code, String message) {
        this(code, message, null);
    }

    public ServerException(int code, String message, Object object) {
        super(message);
        this.code = code;
        this.message = message;
        this.object = object;
    }

    /**
     * 身份认证失效（-1、-2），需要重新登录
     */
    public boolean isForbidden() {
        return code == -1 || code == -2;
    }
}
