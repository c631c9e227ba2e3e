package org.apache.cordova;

/**
 * The binary name matches a nested class R.array; type byte 0x06 marks array entries.
 */
public final class R$array {
	/**
     * === Set the mask background alpha ===
     */
    public static final int plugin_mask_bgalpha=0x7f060000;
}
