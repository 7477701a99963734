package com.ixdevan.module.base;

/**
 * 接口返回的统一结构：是否成功、提示信息、状态码
 */
public interface IResponse {

    boolean isSuccess();

    String getMessage();

    int getResStatus();
}
