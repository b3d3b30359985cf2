/*
 * Logout reply that carries only the common BaseCommonInfo fields.
 */
package com.dalbenex.smartid.myinfo.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;

public class LogoutRequestOutInfo extends BaseCommonInfo {
}
