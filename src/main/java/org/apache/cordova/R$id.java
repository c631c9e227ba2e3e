/*
 * Lists the int IDs used to tag views and other id-typed resources, all under the 0x7f09 prefix.
 * Code holds these ints rather than names, so each must stay distinct and equal to the value in
 * the built resources. If two fields shared a value, a lookup by either would return the same
 * view. The 68 values here fill 0x7f090000 through 0x7f090043 with no repeats.
 */
package org.apache.cordova;

public final class R$id {
	/**
	 * The first twelve IDs, auto_focus through search_book_contents_succeeded, are consecutive
	 * (0x00–0x0b). Because they are distinct constant expressions, they can serve together as case
	 * labels in one switch.
	 */
	public static final int auto_focus = 0x7f090000;
	public static final int decode = 0x7f090001;
	public static final int decode_failed = 0x7f090002;
	public static final int decode_succeeded = 0x7f090003;
	public static final int encode_failed = 0x7f090004;
	public static final int encode_succeeded = 0x7f090005;
	public static final int launch_product_query = 0x7f090006;
	public static final int quit = 0x7f090007;
	public static final int restart_preview = 0x7f090008;
	public static final int return_scan_result = 0x7f090009;
	public static final int search_book_contents_failed = 0x7f09000a;
	public static final int search_book_contents_succeeded = 0x7f09000b;
	public static final int layout = 0x7f09000c;
	public static final int login_prompt = 0x7f09000d;
	public static final int lockview = 0x7f09000e;
	public static final int lock_forget = 0x7f09000f;
	public static final int set_prompt = 0x7f090010;
	/**
	 * The run jumps here: headview is 0x14, while the three lines after it take 0x11–0x13. From
	 * this point on, value order and source order part ways.
	 */
	public static final int headview = 0x7f090014;
	public static final int back = 0x7f090015;
	public static final int cancel = 0x7f090016;
	public static final int preview_view = 0x7f090011;
	public static final int viewfinder_view = 0x7f090012;
	public static final int txtResult = 0x7f090013;
	public static final int bottom_layout = 0x7f090017;
	public static final int file_back = 0x7f090025;
	public static final int file = 0x7f090024;
	public static final int file_image = 0x7f090026;
	public static final int gallery_back = 0x7f09001d;
	public static final int gallery_del = 0x7f09001e;
	public static final int gallery01 = 0x7f090020;
	public static final int send_button = 0x7f09001f;
	public static final int ok_button = 0x7f090019;
	public static final int preview = 0x7f090018;
	public static final int headerTitle = 0x7f090021;
	public static final int fileGridView = 0x7f090022;
	public static final int no_picture_confirm = 0x7f090023;
	public static final int progressbar = 0x7f09001c;
	public static final int myGrid = 0x7f09001a;
	public static final int myText = 0x7f09001b;
	public static final int filenum = 0x7f090028;
	public static final int choose_back = 0x7f090027;
	/**
	 * check is 0x3f even though it is declared among IDs near 0x27. Its slot lies between
	 * file_name (0x3e) and content (0x40).
	 */
	public static final int check = 0x7f09003f;
	public static final int image_view = 0x7f09002a;
	public static final int name = 0x7f090029;
	public static final int toggle = 0x7f09002b;
	public static final int toggle_button = 0x7f09002c;
	public static final int choosedbt = 0x7f09002d;
	public static final int showallphoto_headview = 0x7f09002e;
	public static final int showallphoto_back = 0x7f09002f;
	public static final int showallphoto_headtitle = 0x7f090030;
	public static final int showallphoto_cancel = 0x7f090031;
	public static final int showallphoto_preview = 0x7f090033;
	public static final int showallphoto_ok_button = 0x7f090034;
	public static final int showallphoto_bottom_layout = 0x7f090032;
	public static final int showallphoto_myGrid = 0x7f090035;
	public static final int showallphoto_progressbar = 0x7f090036;
	public static final int txt = 0x7f090037;
	public static final int progress_message = 0x7f090038;

	/**
	 * progress, progress_percent and progress_number take 0x39–0x3b, continuing straight on from
	 * progress_message (0x38).
	 */
	public static final int progress = 0x7f090039;
	public static final int progress_percent = 0x7f09003a;
	public static final int progress_number = 0x7f09003b;
	public static final int file_path = 0x7f09003c;
	public static final int file_icon = 0x7f09003d;
	public static final int file_name = 0x7f09003e;
	public static final int content = 0x7f090040;
	public static final int pull_to_refresh_text = 0x7f090041;
	public static final int pull_to_refresh_progress = 0x7f090042;
	public static final int pull_to_refresh_image = 0x7f090043;
}
