/*
 * Abstract base for list responses. It adds nothing itself, and subclasses declare their own data
 * list.
 */
package com.evtarix.baseui.bean;

public abstract class ListResult<T> extends BaseResponse2 {

}
