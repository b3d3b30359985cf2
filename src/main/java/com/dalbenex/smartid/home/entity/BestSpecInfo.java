/*
 * Adds nothing to SpecInfo, so it carries the same spec card fields.
 */
package com.dalbenex.smartid.home.entity;

public class BestSpecInfo extends SpecInfo {
}
