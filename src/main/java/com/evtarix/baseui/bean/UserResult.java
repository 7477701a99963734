/*
 * Response whose data payload is a UserInfo, alongside the common status fields.
 */
package com.evtarix.baseui.bean;

public class UserResult extends DataResult<UserInfo> {

}
