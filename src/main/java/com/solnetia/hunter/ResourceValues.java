/*
 * Holds only named int constants. Because each is public static final and primitive, it is a
 * compile-time constant, so code that uses it gets the value inlined when compiled. Changing a
 * value here therefore needs those users recompiled.
 */
package com.solnetia.hunter;

public final class ResourceValues {
	/**
	 * Names are in alphabetical order, so values do not follow declaration order. This one,
	 * 2131165217, is not the lowest. abc_search_url_text_normal at 2131165184 is the lowest and
	 * common_signin_btn_text_light at 2131165219 the highest.
	 */
	public static final int abc_search_url_text_holo = 2131165217;
	public static final int abc_search_url_text_normal = 2131165184;
	public static final int abc_search_url_text_pressed = 2131165186;
	public static final int abc_search_url_text_selected = 2131165185;
	public static final int ad_background = 2131165210;
	/**
	 * Together the 36 constants take every value from 2131165184 to 2131165219 exactly once. No
	 * two names share a value, and no value in that range is left unused.
	 */
	public static final int common_action_bar_splitter = 2131165196;
	public static final int common_signin_btn_dark_text_default = 2131165187;
	public static final int common_signin_btn_dark_text_disabled = 2131165189;
	public static final int common_signin_btn_dark_text_focused = 2131165190;
	public static final int common_signin_btn_dark_text_pressed = 2131165188;
	public static final int common_signin_btn_default_background = 2131165195;
	public static final int common_signin_btn_light_text_default = 2131165191;
	public static final int common_signin_btn_light_text_disabled = 2131165193;
	public static final int common_signin_btn_light_text_focused = 2131165194;
	public static final int common_signin_btn_light_text_pressed = 2131165192;
	/**
	 * The _text_dark and _text_light pair sit at the top of the range, 2131165218 and 2131165219,
	 * apart from the eight state-specific signin text constants from 2131165187 to 2131165194.
	 */
	public static final int common_signin_btn_text_dark = 2131165218;
	public static final int common_signin_btn_text_light = 2131165219;
	public static final int icon_border = 2131165205;
	public static final int icon_fill = 2131165206;
	public static final int infobox_bg = 2131165200;
	public static final int infobox_border = 2131165202;
	public static final int infobox_fg = 2131165201;
	public static final int list_view_date_text = 2131165209;
	public static final int list_view_subtitle_text = 2131165208;
	public static final int list_view_title_text = 2131165207;
	public static final int listview_bg = 2131165197;
	public static final int listview_border = 2131165199;
	public static final int listview_fg = 2131165198;
	public static final int loading_dialog_bg = 2131165203;
	public static final int loading_dialog_border = 2131165204;
	public static final int main_activity_bg_loading = 2131165216;
	public static final int superlight_text = 2131165215;
	/**
	 * The four upgrade_btn constants are consecutive, 2131165211 to 2131165214, in declaration
	 * order.
	 */
	public static final int upgrade_btn_bg = 2131165211;
	public static final int upgrade_btn_bg_pressed = 2131165212;
	public static final int upgrade_btn_border = 2131165213;
	public static final int upgrade_btn_text = 2131165214;
}
