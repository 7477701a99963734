/*
 * Adds one typed data payload to the common BaseResponse2 fields; subclasses fix the payload type.
 */
package com.evtarix.baseui.bean;

public class DataResult<T> extends BaseResponse2 {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
