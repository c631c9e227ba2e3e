/*
 * Gives each string resource a fixed int ID under the 0x7f08 prefix, for Android calls such as
 * Context.getString that take a resource ID. These are compile-time constants, so a caller keeps
 * the value it was compiled with. A value that no longer matches the built resource table yields
 * the wrong text or a Resources.NotFoundException. The 78 IDs fill 0x7f080000 through 0x7f08004d,
 * each once.
 */
package org.apache.cordova;

public final class R$string {
	/**
	 * Declaration order is unrelated to value order. capture_tip is 0x0f and finish is 0x11, and
	 * only_choose_num (0x10), declared much lower, sits between them.
	 */
	public static final int capture_tip=0x7f08000f;
	public static final int finish=0x7f080011;
	public static final int album=0x7f080014;
	public static final int preview=0x7f080015;
	public static final int button_ok=0x7f080043;
	public static final int edit=0x7f080046;
	public static final int cancel=0x7f080045;
	public static final int msg_makesure=0x7f080044;
	public static final int msg_title=0x7f080042;
	public static final int exist=0x7f080049;
	public static final int dialogtitle=0x7f080048;
	public static final int app_name=0x7f080040;
	public static final int device_api_not_support=0x7f080047;
	public static final int xml_parser_exception=0x7f080041;
	public static final int gpsOpened=0x7f08003d;
	public static final int forgetpwd_error=0x7f08004d;
	public static final int forgetpwd=0x7f08004c;
	public static final int inputpwd=0x7f08004b;
	public static final int gpsClosed=0x7f08003e;
	public static final int tel_or_msg_cannot_be_null=0x7f08003f;
	/**
	 * The app_* entries from here through app_sd_not_exist are consecutive, 0x00–0x07. The
	 * exception is app_beDownloading: it is declared third but valued 0x09, after invalidParam
	 * (0x08).
	 */
	public static final int app_network_disconnected=0x7f080000;
	public static final int app_downloading=0x7f080001;
	public static final int app_beDownloading=0x7f080009;
	public static final int app_begin_download=0x7f080002;
	public static final int app_download_failed=0x7f080003;
	public static final int app_download_success =0x7f080004;
	public static final int app_connect_timeout=0x7f080005;
	public static final int app_downloaded =0x7f080006;
	public static final int app_sd_not_exist =0x7f080007;
	public static final int invalidParam=0x7f080008;
	public static final int beginUnpacked=0x7f08000a;
	public static final int being_unpacked=0x7f08000b;
	public static final int complete_update=0x7f08000c;
	public static final int msg_default_status=0x7f08000d;
	public static final int msg_camera_framework_bug=0x7f08000e;
	public static final int only_choose_num=0x7f080010;
	public static final int invalidSD=0x7f080012;
	public static final int unfinished=0x7f080016;
	public static final int photo=0x7f080013;
	public static final int image_error=0x7f080019;
	public static final int no_photo=0x7f080018;
	public static final int cancel_camera=0x7f08001d;
	public static final int capture_error=0x7f08001c;
	public static final int no_storage=0x7f08001b;
	public static final int bitmap_create_error=0x7f08001a;
	/**
	 * camera_cancel (0x17) and cancel_camera (0x1d) are separate IDs whose names hold the same
	 * words in a different order. Each must be referenced by its exact name.
	 */
	public static final int camera_cancel =0x7f080017;
	public static final int camera_error = 0x7f08001e;
	public static final int error = 0x7f08001f;
	public static final int retrive_path_error=0x7f080020;
	public static final int retrive_image_error=0x7f080021;
	public static final int cancel_select =0x7f080022;
	public static final int select_error=0x7f080023;
	public static final int compress_error=0x7f080024;
	public static final int date_setting = 0x7f080025;
	public static final int time_setting = 0x7f080026;
	public static final int is_mute = 0x7f080027;
	public static final int file_lastmodified=0x7f08002a;
	public static final int file_name = 0x7f080028;
	public static final int file_returnBack = 0x7f080034;
	public static final int file_size=0x7f080029;
	public static final int file_system_not_found=0x7f080033;
	public static final int exceed_sdcard_capacity=0x7f080032;
	public static final int successfullyDeleted=0x7f080030;
	public static final int file_not_exist = 0x7f080031;
	public static final int file_contents=0x7f08002b;
	public static final int nopermission=0x7f08002c;
	public static final int invalidFile=0x7f08002d;
	public static final int show_fileInfo=0x7f08002e;
	public static final int fileBrowser = 0x7f08002f;
	/**
	 * The filetransfer_* block, 0x35–0x3c, has one entry for each app_* download message above
	 * except app_beDownloading. Each of these entries has its own ID, distinct from its app_*
	 * counterpart.
	 */
	public static final int filetransfer_network_disconnected=0x7f080035;
	public static final int filetransfer_downloading=0x7f080036;
	public static final int filetransfer_begin_download=0x7f080037;
	public static final int filetransfer_download_failed=0x7f080038;
	public static final int filetransfer_download_success=0x7f080039;
	public static final int filetransfer_connect_timeout=0x7f08003a;
	public static final int filetransfer_downloaded=0x7f08003b;
	public static final int filetransfer_sd_not_exist=0x7f08003c;
	/**
	 * assemble_json_exception takes 0x4a, filling the slot between exist (0x49) and inputpwd
	 * (0x4b).
	 */
	public static final int assemble_json_exception=0x7f08004a;
}
