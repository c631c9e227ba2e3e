/*
 * Layout resource IDs under the 0x7f03 prefix, the int form that Android's setContentView and
 * LayoutInflater.inflate accept. The 17 values cover 0x7f030000 through 0x7f030010, once each.
 */
package org.apache.cordova;

public final class R$layout {

    public static final int imp_activity_main=0x7f030000;
    public static final int imp_lock_login=0x7f030001;
    public static final int imp_lock_setpassword=0x7f030002;
	public static final int plugin_barcode_capture=0x7f030003;
    /**
     * Source order differs from value order here. These two are 0x0d and 0x0e, while the camera
     * layouts that follow take 0x04–0x0a.
     */
    public static final int plugin_file_brower=0x7f03000d;
    public static final int plugin_file_browser_item=0x7f03000e;
    public static final int plugin_camera_image_file=0x7f030006;
    public static final int plugin_camera_no_image_file=0x7f030007;
    public static final int plugin_camera_gallery=0x7f030005;
    public static final int plugin_camera_album=0x7f030004;
    public static final int plugin_camera_select_folder=0x7f030008;
    public static final int plugin_camera_select_imageview=0x7f030009;
    public static final int plugin_camera_show_all_photo=0x7f03000a;
    public static final int plugin_dialog_edittext=0x7f03000b;
	public static final int plugin_dialog_progress=0x7f03000c;
    public static final int plugin_lock_forgetpwd=0x7f03000f;
	public static final int plugin_scroll_pull_to_refresh_header=0x7f030010;
}
