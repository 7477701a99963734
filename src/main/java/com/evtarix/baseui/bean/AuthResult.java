/*
 * Response whose data payload is an AuthInfo, alongside the common status fields.
 */
package com.evtarix.baseui.bean;

public class AuthResult extends DataResult<AuthInfo> {

}
