/*
 * Declares an empty class with no fields or methods.
 */
package com.dalbenex.smartid.common.dialog;

public class SetDialogProgress {
}
