package com.solnetia.hunter;

/**
 * Menu IDs for the menu inflater. All are assigned in the static block, so none is
 * inlined into callers.
 */
public final class MenuRes {
    public static final int activity_harvest_detail;
    public static final int activity_my_harvests;
    public static final int edit_harvest;
    public static final int edit_license;
    public static final int my_licenses;
    
    static {
        activity_harvest_detail = 2131558400;
        activity_my_harvests = 2131558401;
        edit_harvest = 2131558402;
        edit_license = 2131558403;
        my_licenses = 2131558404;
    }
}
