/*
 * Holds one int ID per color resource, for code to pass to Android resource calls in place of a
 * name. Each field is a static final int with a constant initializer, so javac copies the value
 * into every class that reads it. A changed value therefore reaches those callers only when they
 * are recompiled.
 */
package org.apache.cordova;

public final class R$color {
    /**
     * Values run from 0x7f050000 to 0x7f050021, and each index is used once. Declaration order
     * does not follow value order: none_color is index 0x1c, while plugin_sidemenu_bgcolor below
     * is 0x00.
     */
    public static final int none_color=0x7f05001c;
    public static final int plugin_camera_black=0x7f05001d;
    public static final int albumback=0x7f05001e;
    /**
     * R$drawable also has a field named transparent, with value 0x7f020032. The enclosing class,
     * not the field name, decides which of the two ints a caller gets.
     */
    public static final int transparent=0x7f050018;
    public static final int black=0x7f050020;
    public static final int white=0x7f05001f;
    public static final int plugin_file_black=0x7f050021;
    /**
     * === Set the Sidemenu background color ===
     */
    public static final int plugin_sidemenu_bgcolor=0x7f050000;
    /**
     * === Set the Mask background color ===
     */
    public static final int plugin_mask_bgcolor=0x7f050001;
    public static final int plugin_webview_bgcolor=0x7f050002;
    public static final int plugin_scrollview_bgcolor=0x7f050003;
    public static final int contents_text=0x7f050004;
    public static final int encode_view=0x7f050005;
    public static final int help_button_view=0x7f050006;
    public static final int help_view=0x7f050007;
    public static final int possible_result_points=0x7f050008;
    public static final int result_image_border=0x7f050009;
    public static final int result_minor_text=0x7f05000a;
    public static final int result_points=0x7f05000b;
    public static final int result_text=0x7f05000c;
    public static final int result_view=0x7f05000d;
    public static final int sbc_header_text=0x7f05000e;
    public static final int sbc_header_view=0x7f05000f;
    public static final int sbc_list_item=0x7f050010;
    public static final int sbc_layout_view=0x7f050011;
    public static final int sbc_page_number_text=0x7f050012;
    public static final int sbc_snippet_text=0x7f050013;
    public static final int share_text=0x7f050014;
    public static final int share_view=0x7f050015;
    public static final int status_view=0x7f050016;
    public static final int status_text=0x7f050017;
    public static final int viewfinder_frame=0x7f050019;
    public static final int viewfinder_laser=0x7f05001a;
    public static final int viewfinder_mask=0x7f05001b;
}
