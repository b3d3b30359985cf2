/*
 * Empty class: no fields, no methods and no superclass other than Object.
 */
package com.dalbenex.smartid.home.entity;

public class SpecialSpecInputParam {
}
