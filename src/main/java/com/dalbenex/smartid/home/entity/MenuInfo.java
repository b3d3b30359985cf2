/*
 * Adds nothing to CategoryDetailInfo, so it holds one category id and name.
 */
package com.dalbenex.smartid.home.entity;

public class MenuInfo extends CategoryDetailInfo {
}
