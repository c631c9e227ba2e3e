/*
 * Maps drawable resource names to the packed int IDs that Android resource calls take. In
 * Android's resource-ID layout, the top byte 0x7f marks an app resource, the next byte (0x02 here)
 * gives the type, and the low 16 bits give the entry index. These constants must match the
 * resource table built with the app. A value that falls out of step resolves to another drawable,
 * or to none, which raises Resources.NotFoundException.
 */
package org.apache.cordova;

public final class R$drawable {
	/**
	 * Entries here are declared in value order, indices 0x00 through 0x32, so the 51 IDs form one
	 * unbroken run.
	 */
	public static final int imp_download = 0x7f020000;
	public static final int imp_lock_bg = 0x7f020001;
	public static final int imp_lock_cricle_click = 0x7f020002;
	public static final int imp_lock_cricle_error = 0x7f020003;
	public static final int imp_lock_cricle_original = 0x7f020004;
	public static final int imp_lock_link = 0x7f020005;
	public static final int imp_lock_link_error = 0x7f020006;
	public static final int imp_logo = 0x7f020007;
	public static final int imp_splash = 0x7f020008;
	/**
	 * plubin_camera_del_focused (index 0x09) and plugin_camera_del_focused (index 0x13) are
	 * separate constants with separate values. Code using one of them never reaches the drawable
	 * of the other.
	 */
	public static final int plubin_camera_del_focused = 0x7f020009;
	public static final int plugin_camera_album_back = 0x7f02000a;
	public static final int plugin_camera_albumbackground = 0x7f02000b;
	public static final int plugin_camera_back_btn = 0x7f02000c;
	public static final int plugin_camera_back_btn_pressed = 0x7f02000d;
	public static final int plugin_camera_bottom_bar = 0x7f02000e;
	public static final int plugin_camera_cancel = 0x7f02000f;
	public static final int plugin_camera_cancel_pressed = 0x7f020010;
	public static final int plugin_camera_choose_back = 0x7f020011;
	public static final int plugin_camera_choosed = 0x7f020012;
	public static final int plugin_camera_del_focused = 0x7f020013;
	public static final int plugin_camera_del_state = 0x7f020014;
	public static final int plugin_camera_del_unfocused = 0x7f020015;
	public static final int plugin_camera_filenum = 0x7f020016;
	public static final int plugin_camera_no_pictures = 0x7f020017;
	public static final int plugin_camera_ok_btn_state = 0x7f020018;
	public static final int plugin_camera_pic_choose_selector = 0x7f020019;
	public static final int plugin_camera_preview_focused = 0x7f02001a;
	public static final int plugin_camera_preview_pressed = 0x7f02001b;
	public static final int plugin_camera_preview_unselected = 0x7f02001c;
	public static final int plugin_camera_send_focused = 0x7f02001d;
	public static final int plugin_camera_send_pressed = 0x7f02001e;
	public static final int plugin_camera_send_unselected = 0x7f02001f;
	public static final int plugin_camera_title_bar = 0x7f020020;
	public static final int plugin_camera_title_btn_back = 0x7f020021;
	public static final int plugin_camera_title_btn_cancel = 0x7f020022;
	public static final int plugin_camera_title_btn_preview = 0x7f020023;
	public static final int plugin_file_apkicon = 0x7f020024;
	public static final int plugin_file_audio = 0x7f020025;
	public static final int plugin_file_back_btn = 0x7f020026;
	public static final int plugin_file_back_btn_pressed = 0x7f020027;
	public static final int plugin_file_dialogtitle_icon = 0x7f020028;
	public static final int plugin_file_doc = 0x7f020029;
	public static final int plugin_file_folder = 0x7f02002a;
	public static final int plugin_file_image = 0x7f02002b;
	public static final int plugin_file_text = 0x7f02002c;
	public static final int plugin_file_title_bar = 0x7f02002d;
	public static final int plugin_file_title_btn_back = 0x7f02002e;
	public static final int plugin_file_video = 0x7f02002f;
	public static final int plugin_scroll_pulltorefresh_down_arrow = 0x7f020030;
	public static final int plugin_scroll_pulltorefresh_up_arrow = 0x7f020031;
	/**
	 * Same name as R$color.transparent, but this is 0x7f020032 and that one is 0x7f050018. The
	 * type byte differs, so the two ints are not interchangeable.
	 */
	public static final int transparent = 0x7f020032;
}
