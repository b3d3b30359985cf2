/*
 * A subclass of SpecInfo with no members of its own, separate from SpecialSpecInfo.
 */
package com.dalbenex.smartid.home.entity;

public class WeeklySpecInfo extends SpecInfo {
}
