/*
 * Reply type of the find-password request, adding nothing to BaseCommonInfo.
 */
package com.dalbenex.smartid.login.entity;

import com.dalbenex.smartid.common.entity.BaseCommonInfo;

public class FindPasswordRequestOutInfo extends BaseCommonInfo {

}
