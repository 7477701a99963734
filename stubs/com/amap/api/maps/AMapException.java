// Stand-in for AMap map SDK com.amap.api.maps.AMapException: an error of the map SDK with its message.
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorMessage() { return getMessage(); }
}
