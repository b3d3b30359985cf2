/*
 * A subclass of SpecInfo that adds no members and inherits all of SpecInfo's.
 */
package com.dalbenex.smartid.home.entity;

public class SpecialSpecInfo extends SpecInfo {
}
