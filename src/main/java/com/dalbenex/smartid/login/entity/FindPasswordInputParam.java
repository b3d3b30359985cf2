/*
 * Adds nothing to EmailAvailableInputParam, so it carries the email and BaseCommonParam's fields.
 */
package com.dalbenex.smartid.login.entity;

public class FindPasswordInputParam extends EmailAvailableInputParam {
}
