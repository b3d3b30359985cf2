/*
 * Declares nothing beyond what it inherits from SpecInputParam.
 */
package com.dalbenex.smartid.home.entity;

public class RecommendSpecInputParam extends SpecInputParam {
}
