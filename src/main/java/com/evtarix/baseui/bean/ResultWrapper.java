/*
 * Pairs a result string with an int tag and an error flag. The no-arg constructor leaves tag at 0,
 * hasError false and result null, while the three-argument constructor sets all three at once.
 */
package com.evtarix.baseui.bean;

public class ResultWrapper {
    private int tag;
    private boolean hasError;
    private String result;

    public ResultWrapper() {
    }

    public ResultWrapper(int tag, boolean hasError, String result) {
        this.tag = tag;
        this.hasError = hasError;
        this.result = result;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public boolean getHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
