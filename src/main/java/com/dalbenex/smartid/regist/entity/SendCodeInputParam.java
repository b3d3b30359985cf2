/*
 * Declares nothing itself, so it has exactly the fields of EmailAvailableInputParam.
 */
package com.dalbenex.smartid.regist.entity;

import com.dalbenex.smartid.login.entity.EmailAvailableInputParam;

public class SendCodeInputParam extends EmailAvailableInputParam {
}
