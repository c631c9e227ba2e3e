/*
 * Dimension resource IDs under the 0x7f07 prefix, numbered from entry zero.
 */
package org.apache.cordova;

public final class R$dimen {
	public static final int activity_horizontal_margin = 0x7f070000;
	public static final int ui_10_dip = 0x7f070001;
}
