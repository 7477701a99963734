/*
 * Exception carrying a user-facing message, a status, a category code and, when wrapping a
 * ServerException, its payload object.
 */
package com.ixdevan.module.business.core.http.exception;

public class ApiException extends Exception {

    public String message;

    public int status;

    public int code;

    public Object object;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        if (throwable != null){
            // Only a ServerException cause supplies object; any other cause leaves it null.
            if (throwable instanceof ServerException){
                this.object = ((ServerException)throwable).object;
            }
        }
    }
}
