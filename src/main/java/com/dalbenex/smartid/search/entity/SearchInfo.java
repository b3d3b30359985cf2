/*
 * Declares nothing of its own, so it carries exactly what SpecInfo carries.
 */
package com.dalbenex.smartid.search.entity;

import com.dalbenex.smartid.home.entity.SpecInfo;

public class SearchInfo extends SpecInfo {
}
