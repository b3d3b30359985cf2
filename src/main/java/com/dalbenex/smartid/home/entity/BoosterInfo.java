/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.dalbenex.smartid.home.entity;

public class BoosterInfo {
}
