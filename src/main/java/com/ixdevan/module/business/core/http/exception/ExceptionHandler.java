/*
 * Maps any Throwable to an ApiException with a category code and a display message. HTTP errors
 * get 1003, 1004 for 401/403 or 1002 for 408/504. Connection failures and socket timeouts get
 * 1002, server errors 1005, JSON or parse failures 1001, and anything else 1000.
 */
package com.ixdevan.module.business.core.http.exception;

import android.net.ParseException;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

public class ExceptionHandler {
    public static ApiException toApiException(Throwable throwable) {
        String message;
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            // The 1003 default stands for every HTTP status not listed below, e.g. 404 or 500;
            // only 401/403 and 408/504 replace it.
            ApiException apiException = new ApiException(throwable, 1003);
            switch (httpException.code()) {
                case 401:
                case 403:
                    apiException = new ApiException(throwable, 1004);
                    message = "登录已过期，请重新登录";
                    break;
                case 408:
                case 504:
                    apiException = new ApiException(throwable, 1002);
                    message = "可惜没有网，陪我到最后~";
                    break;
                case 500:
                default:
                    message = "遇到错误了，请稍后再试";
                    break;
            }
            apiException.message = message;
            return apiException;
        } else if (throwable instanceof ConnectException || throwable instanceof SocketTimeoutException) {
            ApiException apiException = new ApiException(throwable, 1002);
            apiException.message = "可惜没有网，陪我到最后~";
            return apiException;
        } else if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            ApiException apiException = new ApiException(serverException, 1005);
            // The server's own message wins when non-empty; otherwise isForbidden picks between
            // the login-expired text and the generic error text.
            apiException.message = serverException.isForbidden() ? TextUtils.isEmpty(serverException.message) ? "登录已过期，请重新登录" : serverException.message : TextUtils.isEmpty(serverException.message) ? "遇到错误了，请稍后再试" : serverException.message;
            // status holds the server's code while code stays 1005, so callers can tell the
            // category from the server's value.
            apiException.status = serverException.code;
            return apiException;
        } else if (throwable instanceof JsonParseException || throwable instanceof JSONException || throwable instanceof ParseException) {
            ApiException apiException = new ApiException(throwable, 1001);
            apiException.message = "遇到错误了，请稍后再试";
            return apiException;
        } else {
            ApiException apiException = new ApiException(throwable, 1000);
            // A null throwable or an empty message falls back to the generic text; otherwise the
            // raw exception message is shown to the user.
            apiException.message = (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) ? throwable.getMessage() : "遇到错误了，请稍后再试";
            return apiException;
        }
    }

}
