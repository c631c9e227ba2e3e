/*
 * Raw-resource IDs; the single entry uses the 0x7f04 type prefix.
 */
package org.apache.cordova;

public final class R$raw {
	public static final int plugin_barcode_beep=0x7f040000;
}
