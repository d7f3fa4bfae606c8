/*
 * Holds named int constants in the same two forms as IdRes: most have a literal value where they
 * are declared, and three are blank finals filled by the static initializer at the end. Only the
 * initialized fields are compile-time constants copied into the code that reads them. expires,
 * add_harvest and title_activity_edit_harvest are read from this class at run time, and the first
 * such read triggers its initialization.
 */
package com.solnetia.hunter;

/**
 * No methods or instance state: each use is a static field read, and the final modifier prevents
 * subclasses.
 */
public final class StringRes {
    /**
     * A literal initializer makes this a constant variable, so any class that reads it keeps its
     * own copy of the number and sees a new value only after it is recompiled.
     */
    public static final int abc_shareactionprovider_share_with_application = 2131361803;
    public static final int auth_client_using_bad_version_title = 2131361825;
    public static final int auth_client_play_services_err_notification_msg = 2131361829;
    public static final int auth_client_requested_by_msg = 2131361830;
    public static final int auth_client_needs_enabling_title = 2131361826;
    public static final int auth_client_needs_installation_title = 2131361827;
    public static final int auth_client_needs_update_title = 2131361828;
    public static final int common_signin_button_text = 2131361823;
    public static final int common_signin_button_text_long = 2131361824;
    public static final int common_google_play_services_update_button = 2131361822;
    public static final int common_google_play_services_unsupported_text = 2131361820;
    public static final int common_google_play_services_unsupported_date_text = 2131361821;
    public static final int common_google_play_services_unsupported_title = 2131361819;
    public static final int common_google_play_services_unknown_issue = 2131361818;
    public static final int common_google_play_services_invalid_account_title = 2131361816;
    public static final int common_google_play_services_invalid_account_text = 2131361817;
    public static final int common_google_play_services_network_error_title = 2131361814;
    public static final int common_google_play_services_network_error_text = 2131361815;
    public static final int common_google_play_services_update_title = 2131361812;
    public static final int common_google_play_services_update_text = 2131361813;
    public static final int common_google_play_services_enable_button = 2131361811;
    public static final int common_google_play_services_enable_text = 2131361810;
    public static final int common_google_play_services_enable_title = 2131361809;
    public static final int common_google_play_services_install_button = 2131361808;
    public static final int common_google_play_services_install_text_tablet = 2131361807;
    public static final int common_google_play_services_install_text_phone = 2131361806;
    public static final int common_google_play_services_install_title = 2131361805;
    public static final int abc_activitychooserview_choose_application = 2131361801;
    public static final int abc_shareactionprovider_share_with = 2131361804;
    public static final int abc_action_menu_overflow_description = 2131361795;
    public static final int abc_action_bar_up_description = 2131361794;
    public static final int abc_action_bar_home_description = 2131361793;
    public static final int abc_searchview_description_search = 2131361796;
    public static final int abc_searchview_description_submit = 2131361799;
    public static final int abc_searchview_description_voice = 2131361800;
    public static final int abc_searchview_description_clear = 2131361798;
    public static final int abc_action_mode_done = 2131361792;
    public static final int abc_searchview_description_query = 2131361797;
    public static final int abc_activity_chooser_view_see_all = 2131361802;
    public static final int license_number = 2131361853;
    public static final int loading_web_page = 2131361855;
    public static final int title_activity_my_licenses = 2131361852;
    public static final int loading_failed = 2131361851;
    public static final int loading_in_progress = 2131361850;
    public static final int retry = 2131361849;
    public static final int cancel = 2131361848;
    public static final int animal_picture = 2131361847;
    public static final int delete = 2131361846;
    public static final int change = 2131361845;
    public static final int PREF_FILE = 2131361844;
    public static final int conditions = 2131361843;
    public static final int sunset = 2131361842;
    public static final int sunrise = 2131361841;
    public static final int sunsetAt = 2131361840;
    public static final int sunriseAt = 2131361839;
    public static final int wind = 2131361838;
    public static final int hi = 2131361837;
    public static final int lo = 2131361836;
    public static final int weather_location = 2131361835;
    public static final int no_weather_forecast = 2131361834;
    public static final int no_weather_locations = 2131361833;
    public static final int tap_to_add_image = 2131361832;
    public static final int loading = 2131361831;
    /**
     * expires has no initializer, so Java requires exactly one assignment to it in the static
     * block below; it is therefore not a constant expression and cannot appear as a switch case
     * label.
     */
    public static final int expires;
    public static final int resident_license = 2131361859;
    public static final int comment = 2131361858;
    public static final int no_licenses_found = 2131361857;
    public static final int add_one_now = 2131361856;
    public static final int add_license = 2131361862;
    public static final int save = 2131361861;
    public static final int delete_license = 2131361863;
    public static final int no_harvests_found = 2131361864;
    /**
     * add_harvest is blank like expires, while edit_harvest and delete_harvest right after it are
     * initialized here, so only those two of the three qualify as case labels.
     */
    public static final int add_harvest;
    public static final int edit_harvest = 2131361866;
    public static final int delete_harvest = 2131361867;
    public static final int title_activity_add_license = 2131361868;
    public static final int title_activity_harvest_detail = 2131361869;
    public static final int title_activity_weather_locations_list_fragment = 2131361870;
    public static final int title_activity_my_harvests = 2131361871;
    public static final int title_activity_weather = 2131361872;
    public static final int report_harvest = 2131361873;
    public static final int regulations = 2131361874;
    /**
     * title_activity_edit_harvest is the last blank field; its value is set in the static block,
     * and dropping that assignment would stop the class from compiling.
     */
    public static final int title_activity_edit_harvest;
    public static final int action_settings = 2131361876;
    /**
     * could_not_load_webpage is declared apart from loading_web_page and license_number even
     * though the fields are independent; declaration order has no effect on any value.
     */
    public static final int could_not_load_webpage = 2131361854;

    /**
     * The fields from harvested_on to remove_ads are initialized where declared; their order in
     * the source does not follow their values, which does not matter because each field is read by
     * name.
     */
    public static final int harvested_on = 2131361877;
    public static final int animal = 2131361878;
    public static final int notes = 2131361879;
    public static final int date = 2131361881;
    public static final int clear_image = 2131361880;
    public static final int deer_type = 2131361882;
    public static final int antler_points = 2131361883;
    public static final int sex = 2131361884;
    public static final int beard_length = 2131361885;
    public static final int weight = 2131361886;
    public static final int upgrade_to_pro = 2131361887;
    public static final int pro = 2131361888;
    public static final int report_harvests = 2131361889;
    public static final int remove_ads = 2131361890;
    static{
    	// Runs once at class initialization, before any of these three fields can be read; each
    	// line assigns a literal and none depends on another, so their order is free.
    	expires = 2131361860;
    	// add_harvest and title_activity_edit_harvest each get exactly one assignment, as the
    	// blank final rule demands; the compiler rejects a second assignment to either.
    	add_harvest = 2131361865;
    	title_activity_edit_harvest = 2131361875;
    }
}
