/*
 * Declares no fields or methods, so an instance holds no data.
 */
package com.dalbenex.smartid.login.entity;

public class FindPasswordInfo {

}
