/*
 * Holds an upload's outcome, either the exception that stopped it or the response text; callers
 * check the exception first.
 */
package com.evtarix.baseui.manager;

public class UploadResult {
    private Exception error;
    private String result;

    public Exception getE() {
        return error;
    }

    public void setE(Exception error) {
        this.error = error;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
