/*
 * Inherits every field from LinkClickInputParam. The detail request fills the same four values as
 * a link click.
 */
package com.dalbenex.smartid.home.entity;

public class SpecDetailInputParam extends LinkClickInputParam {
}
