/*
 * Maps names to fixed int values and does nothing else: some fields get their value where they are
 * declared, and the rest are left blank and filled once by the static initializer at the end of
 * the class. The two kinds behave differently for callers. A field with an initializer is a
 * compile-time constant, so javac writes its number straight into the code of any class that reads
 * it. A field filled in the static block is fetched from this class at run time, and the first
 * such read loads and initializes IdRes.
 */
package com.solnetia.hunter;

/**
 * Final, with no methods and no instance fields, so every use is a read of one static field by
 * name.
 */
public final class IdRes {
	  /**
	   * A literal initializer makes this a constant variable: it can serve as a switch case label,
	   * and code that reads it keeps its own copy of the number, so a changed value here reaches
	   * other classes only when they are recompiled as well.
	   */
	  public static final int always = 2131034123;
      public static final int collapseActionView = 2131034125;
      public static final int dialog = 2131034126;
      public static final int dropdown = 2131034127;
      public static final int edit_query = 2131034169;
      public static final int never = 2131034121;
      public static final int none = 2131034128;
      public static final int withText = 2131034124;
      public static final int normal = 2131034112;
      public static final int beginning = 2131034129;
      public static final int disableHome = 2131034120;
      public static final int end = 2131034131;
      public static final int home = 2131034132;
      public static final int ifRoom = 2131034122;
      public static final int middle = 2131034130;
      public static final int showCustom = 2131034119;
      public static final int showHome = 2131034116;
      public static final int showTitle = 2131034118;
      public static final int tabMode = 2131034114;
      public static final int useLogo = 2131034115;
      public static final int listMode = 2131034113;
  	/**
  	 * No initializer here, so the language requires exactly one assignment in the static block;
  	 * harvests_add, harvests_empty and harvests_list get theirs there, and leaving one out or
  	 * assigning one twice is a compile error. Because such a field is not a constant variable, it
  	 * cannot be a switch case label, and callers have to compare it with if and else.
  	 */
  	public static final int harvests_add;
	public static final int harvests_empty;
	public static final int harvests_list;
    public static final int harvest_detail_title_container = 2131034222;
    public static final int weather_location = 2131034336;
    public static final int weather_forecast_loading = 2131034338;
    public static final int weather_forecast_container = 2131034339;
    public static final int weather_forecastdays = 2131034341;
    public static final int weather_data_container = 2131034335;
    public static final int main_activity_menu_my_licenses = 2131034251;
    public static final int main_activity_menu_my_harvests = 2131034250;
    public static final int main_activity_menu_regulations = 2131034253;
    public static final int main_activity_menu_weather = 2131034252;
	public static final int main_activity_menu_report_harvest = 2131034247;
	/**
	 * main_activity_menu is blank while the main_activity fields around it are not, so it is the
	 * only one of its neighbours looked up at run time; its value is set in the static block.
	 */
	public static final int main_activity_menu;
	public static final int main_activity_menu_report_harvest_txt = 2131034248;
	public static final int main_activity_report_harvest_pro = 2131034249;
	public static final int main_activity_loadfail = 2131034244;
	public static final int main_activity_starting_report = 2131034243;
	public static final int main_activity_bg_container = 2131034241;
	/**
	 * main_activity_bg, main_activity_retry_loading, main_activity_upgrade_to_pro and
	 * main_container are blank and set in the static block, so the rule against using them as case
	 * labels applies to them too.
	 */
	public static final int main_activity_bg;
	public static final int main_activity_retry_loading;
 	public static final int main_activity_upgrade_to_pro;
 	public static final int main_container;
 	public static final int harvest_detail_status_not_reported = 2131034234;
 	public static final int harvest_detail_status_reported = 2131034230;
 	public static final int harvest_detail_status_reported_txt2 = 2131034233;
 	public static final int harvest_detail_status_reported_txt1 = 2131034232;
 	public static final int harvest_detail_report_icon = 2131034231;
 	public static final int harvest_detail_no_report_icon = 2131034235;
 	/**
 	 * The ten harvest_detail fields from here to harvest_detail_loading are blank finals, while
 	 * harvest_detail_harvest_notes just below and the status and icon fields above carry their own
 	 * values.
 	 */
 	public static final int harvest_detail_status_container;
 	public static final int harvest_detail_harvest_date_container;
 	public static final int harvest_detail_harvest_date;
 	public static final int harvest_detail_status_not_reported_txt;
 	public static final int harvest_detail_animal_subtitle;
 	public static final int harvest_detail_animal_title;
 	public static final int harvest_detail_image;
 	public static final int harvest_detail_img_missing;
 	public static final int harvest_detail_details_container;
 	public static final int harvest_detail_loading;
 	public static final int harvest_detail_harvest_notes = 2131034237;
 	/**
 	 * All four licenses fields here are blank and assigned in the static block, unlike the
 	 * licenses_license fields that follow, which are initialized where declared.
 	 */
 	public static final int licenses_load_in_progress;
 	public static final int licenses_empty;
 	public static final int licenses_add;
 	public static final int licenses_list;
    public static final int licenses_license_title = 2131034348;
    public static final int licenses_license_subtitle = 2131034349;
    public static final int licenses_expiration_date = 2131034350;
    public static final int upgrade_dialog_desc = 2131034351;
    public static final int upgrade_dialog_purchase = 2131034352;
    public static final int weather_forecast_date = 2131034353;
    public static final int weather_forecast_mintemp = 2131034354;
    public static final int weather_forecast_maxtemp = 2131034355;
    public static final int weather_forecast_image = 2131034356;
    public static final int weather_forecast_daysummary = 2131034357;
    public static final int weather_forecast_sunrisetime = 2131034358;
    public static final int weather_forecast_sunrisetemp = 2131034359;
    public static final int weather_forecast_sunriseprecip = 2131034360;
    public static final int weather_forecast_sunrisewind = 2131034361;
    public static final int weather_forecast_sunsettime = 2131034362;
    public static final int weather_forecast_sunsettemp = 2131034363;
    public static final int weather_forecast_sunsetprecip = 2131034364;
    public static final int weather_forecast_sunsetwind = 2131034365;
    public static final int inline_ad_container = 2131034366;
    /**
     * This blank group mixes my_harvests, edit_license_delete and harvest_detail fields; each gets
     * its value in the static block, where the assignments appear in a different order that has no
     * effect.
     */
    public static final int my_harvests_title;
    public static final int my_harvests_status;
    public static final int my_harvests_date;
    public static final int edit_license_delete;
    public static final int harvest_detail_delete;
    public static final int harvest_detail_edit;
    public static final int my_harvests_add;
    /**
     * my_licenses_add has an initializer while my_harvests_add just above does not, so only
     * my_licenses_add is a compile-time constant usable as a case label.
     */
    public static final int my_licenses_add = 2131034371;
    public static final int my_harvests_list_image = 2131034344;
    public static final int weather_no_forecastdays = 2131034340;
    public static final int weather_locations_loading = 2131034334;
    public static final int weather_no_data = 2131034333;
    public static final int weather_forecast_scrollview = 2131034337;
    /**
     * my_harvests_loading and edit_harvest_loading are blank, whereas edit_harvest_loaded and the
     * edit_harvest fields below it, up to edit_harvest_image, are initialized where declared.
     */
    public static final int my_harvests_loading;
    public static final int edit_harvest_loading;
    public static final int edit_harvest_loaded = 2131034192;
    public static final int edit_harvest_cancel = 2131034193;
    public static final int edit_harvest_next = 2131034194;
    public static final int edit_harvest_animaltype = 2131034195;
    public static final int edit_harvest_deer_inputs1 = 2131034196;
    public static final int edit_harvest_deertype = 2131034197;
    public static final int edit_harvest_deer_inputs2 = 2131034198;
    public static final int edit_harvest_antlerpoints = 2131034199;
    public static final int edit_harvest_turkey_inputs1 = 2131034200;
    public static final int edit_harvest_turkeysex = 2131034201;
    public static final int edit_harvest_turkey_inputs2 = 2131034202;
    public static final int edit_harvest_bear_inputs1 = 2131034204;
    public static final int edit_harvest_beardlength = 2131034203;
    public static final int edit_harvest_bearsex = 2131034205;
    public static final int edit_harvest_bear_inputs2 = 2131034206;
    public static final int edit_harvest_bearweight = 2131034207;
    public static final int edit_harvest_bobcat_inputs1 = 2131034208;
    public static final int edit_harvest_bobcatsex = 2131034209;
    public static final int edit_harvest_date = 2131034210;
    public static final int edit_harvest_notes = 2131034211;
    public static final int edit_harvest_img_missing = 2131034212;
    public static final int edit_harvest_image = 2131034213;
    /**
     * edit_harvest_clear_image and the five edit_license fields after it are blank and assigned
     * near the top of the static block.
     */
    public static final int edit_harvest_clear_image;
    public static final int edit_license_cancel;
    public static final int edit_license_next;
    public static final int edit_license_license_number;
    public static final int edit_license_expiration;
    public static final int edit_license_comment;
    /**
     * From here to top_action_bar every field carries its value; from hybrid to the end of the
     * list every field is blank.
     */
    public static final int action_menu_presenter = 2131034135;
    public static final int expanded_menu = 2131034157;
    public static final int homeAsUp = 2131034117;
    public static final int hunter_app_banner_ad_container = 2131034190;
    public static final int left_icon = 2131034164;
    public static final int list_item = 2131034154;
    public static final int progress_circular = 2131034167;
    public static final int progress_horizontal = 2131034168;
    public static final int radio = 2131034160;
    public static final int right_container = 2131034165;
    public static final int right_icon = 2131034166;
    public static final int search_bar = 2131034170;
    public static final int search_go_btn = 2131034179;
    public static final int search_mag_icon = 2131034174;
    public static final int search_src_text = 2131034176;
    public static final int shortcut = 2131034159;
    public static final int split_action_bar = 2131034143;
    public static final int top_action_bar = 2131034145;
    public static final int hybrid;
    public static final int satellite;
    public static final int terrain;
    public static final int default_activity_button;
    public static final int checkbox;
    public static final int title;
    public static final int icon;
    public static final int activity_chooser_view_content;
    public static final int search_close_btn;
    public static final int image;
    public static final int action_bar_subtitle;
    public static final int action_bar_title;
    public static final int up;
    public static final int search_badge;
    public static final int submit_area;
    public static final int action_bar_activity_content;
    public static final int action_bar;
    public static final int action_context_bar;
    public static final int expand_activities_button;
    public static final int search_plate;
    public static final int action_mode_close_button;
    public static final int search_voice_btn;
    public static final int action_menu_divider;
    public static final int action_bar_overlay_layout;
    public static final int action_bar_root;
    public static final int action_mode_bar;
    public static final int action_mode_bar_stub;
    public static final int action_bar_container;
    public static final int search_edit_frame;
    public static final int title_container;
    public static final int search_button;
    
    
    static {
    	// Runs once, when the class is initialized and before any field it sets can be read. Each
    	// line assigns a literal and reads no other field, so the order of these lines can change
    	// freely; what matters is that each blank final declared above appears here exactly once.
    	my_harvests_loading = 2131034256;
    	edit_harvest_loading = 2131034191;
    	edit_harvest_clear_image = 2131034214;
        edit_license_cancel = 2131034215;
        edit_license_next = 2131034216;
        edit_license_license_number = 2131034217;
        edit_license_expiration = 2131034218;
        edit_license_comment = 2131034219;
    	// main_activity_menu is assigned among the edit_license and my_harvests lines rather than
    	// next to the other main_activity fields further down; placement inside the block is free.
    	main_activity_menu = 2131034246;
        my_harvests_title = 2131034345;
        my_harvests_status = 2131034346;
        my_harvests_date = 2131034347;
    	harvests_add = 2131034258;
    	harvests_empty = 2131034257;
    	harvests_list = 2131034259;
        licenses_add = 2131034262;
        licenses_empty = 2131034261;
        licenses_list = 2131034263;
        licenses_load_in_progress = 2131034260;
        main_container = 2131034255;
        main_activity_upgrade_to_pro = 2131034254;
        main_activity_retry_loading = 2131034245;
        main_activity_bg = 2131034242;
        harvest_detail_animal_title = 2131034225;
        harvest_detail_animal_subtitle = 2131034226;
        harvest_detail_status_container = 2131034229;
        harvest_detail_harvest_date_container = 2131034227;
        harvest_detail_harvest_date = 2131034228;
        harvest_detail_status_not_reported_txt = 2131034236;
        harvest_detail_image = 2131034224;
        harvest_detail_img_missing = 2131034223;
        harvest_detail_details_container = 2131034221;
        harvest_detail_loading = 2131034220;
        harvest_detail_delete = 2131034368;
        harvest_detail_edit = 2131034367;
        my_harvests_add = 2131034369;
        // From hybrid on, the assignments follow the declaration order of the blank fields at the
        // end of the list, except for edit_license_delete, which is placed among them.
        hybrid = 2131034138;
        satellite = 2131034136;
        terrain = 2131034137;
        default_activity_button = 2131034153;
        checkbox = 2131034158;
        title = 2131034156;
        icon = 2131034155;
        activity_chooser_view_content = 2131034150;
        search_close_btn = 2131034177;
        image = 2131034152;
        action_bar_subtitle = 2131034148;
        action_bar_title = 2131034147;
        up = 2131034146;
        search_badge = 2131034171;
        submit_area = 2131034178;
        action_bar_activity_content = 2131034133;
        action_bar = 2131034141;
        action_context_bar = 2131034142;
        expand_activities_button = 2131034151;
        search_plate = 2131034175;
        action_mode_close_button = 2131034149;
        search_voice_btn = 2131034180;
        action_menu_divider = 2131034134;
        // edit_license_delete is declared in the middle of the list but assigned here; moving this
        // line anywhere in the block gives the same result.
        edit_license_delete = 2131034370;
        action_bar_overlay_layout = 2131034144;
        action_bar_root = 2131034139;
        action_mode_bar = 2131034162;
        action_mode_bar_stub = 2131034161;
        action_bar_container = 2131034140;
        search_edit_frame = 2131034173;
        title_container = 2131034163;
        search_button = 2131034172;
    }
}
