/*
 * Theme style IDs; AppTheme is entry 0x0000, AppBaseTheme entry 0x0001.
 */
package org.apache.cordova;

public final class R$style {
	public static final int AppBaseTheme = 0x7f0a0001;
    public static final int AppTheme = 0x7f0a0000;
}
