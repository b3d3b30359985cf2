/*
 * Declares no members of its own, so it carries exactly what BaseCommonParam carries.
 */
package com.dalbenex.smartid.regist.entity;

import com.dalbenex.smartid.common.entity.BaseCommonParam;

public class MajorFieldRequestInputParam extends BaseCommonParam {
}
