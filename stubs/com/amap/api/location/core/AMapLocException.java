// Stand-in for the old AMap location SDK 1.x com.amap.api.location.core.AMapLocException: the error
// code and message of a fix (code 0 = no error), returned by AMapLocation.getAMapException().
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    private final int errorCode;

    public AMapLocException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorMessage() { return getMessage(); }
}
