/*
 * Fixed list of Virginia counties and independent cities, each with the readable label that the
 * harvest code sends as the county form field. Counties come first and cities after them, and
 * values() returns them in this declaration order.
 */
package com.solnetia.hunter.harvest;

public enum County {
	/**
	 * Constant names mix case, as in Accomack_COUNTY, so name() is not fit for display; the label
	 * gives the readable form, here "Accomack County".
	 */
	Accomack_COUNTY("Accomack County"),
	Albemarle_COUNTY("Albemarle County"),
	Alleghany_COUNTY("Alleghany County"),
	Amelia_COUNTY("Amelia County"),
	Amherst_COUNTY("Amherst County"),
	Appomattox_COUNTY("Appomattox County"),
	Arlington_COUNTY("Arlington County"),
	Augusta_COUNTY("Augusta County"),
	Bath_COUNTY("Bath County"),
	Bedford_COUNTY("Bedford County"),
	Bland_COUNTY("Bland County"),
	Botetourt_COUNTY("Botetourt County"),
	Brunswick_COUNTY("Brunswick County"),
	Buchanan_COUNTY("Buchanan County"),
	Buckingham_COUNTY("Buckingham County"),
	Campbell_COUNTY("Campbell County"),
	Caroline_COUNTY("Caroline County"),
	Carroll_COUNTY("Carroll County"),
	CHARLES_CITY_COUNTY("Charles City County"),
	Charlotte_COUNTY("Charlotte County"),
	Chesterfield_COUNTY("Chesterfield County"),
	Clarke_COUNTY("Clarke County"),
	Craig_COUNTY("Craig County"),
	Culpeper_COUNTY("Culpeper County"),
	Cumberland_COUNTY("Cumberland County"),
	Dickenson_COUNTY("Dickenson County"),
	Dinwiddie_COUNTY("Dinwiddie County"),
	Essex_COUNTY("Essex County"),
	Fairfax_COUNTY("Fairfax County"),
	Fauquier_COUNTY("Fauquier County"),
	Floyd_COUNTY("Floyd County"),
	Fluvanna_COUNTY("Fluvanna County"),
	Franklin_COUNTY("Franklin County"),
	Frederick_COUNTY("Frederick County"),
	Giles_COUNTY("Giles County"),
	Gloucester_COUNTY("Gloucester County"),
	Goochland_COUNTY("Goochland County"),
	Grayson_COUNTY("Grayson County"),
	Greene_COUNTY("Greene County"),
	Greensville_COUNTY("Greensville County"),
	Halifax_COUNTY("Halifax County"),
	Hanover_COUNTY("Hanover County"),
	Henrico_COUNTY("Henrico County"),
	Henry_COUNTY("Henry County"),
	Highland_COUNTY("Highland County"),
	ISLE_OF_WIGHT_COUNTY("Isle of Wight County"),
	JAMES_CITY_COUNTY("James City County"),
	/**
	 * AnimalParamsVisitor sends this label unchanged, and the form entity percent-encodes it, so
	 * "King & Queen County" goes on the wire as "King+%26+Queen+County".
	 */
	KING_QUEEN_COUNTY("King & Queen County"),
	KING_GEORGE_COUNTY("King George County"),
	KING_WILLIAM_COUNTY("King William County"),
	Lancaster_COUNTY("Lancaster County"),
	Lee_COUNTY("Lee County"),
	Loudoun_COUNTY("Loudoun County"),
	Louisa_COUNTY("Louisa County"),
	Lunenburg_COUNTY("Lunenburg County"),
	Madison_COUNTY("Madison County"),
	Mathews_COUNTY("Mathews County"),
	Mecklenburg_COUNTY("Mecklenburg County"),
	Middlesex_COUNTY("Middlesex County"),
	Montgomery_COUNTY("Montgomery County"),
	Nelson_COUNTY("Nelson County"),
	NEW_KENT_COUNTY("New Kent County"),
	Northampton_COUNTY("Northampton County"),
	Northumberland_COUNTY("Northumberland County"),
	Nottoway_COUNTY("Nottoway County"),
	Orange_COUNTY("Orange County"),
	Page_COUNTY("Page County"),
	Patrick_COUNTY("Patrick County"),
	Pittsylvania_COUNTY("Pittsylvania County"),
	Powhatan_COUNTY("Powhatan County"),
	PRINCE_EDWARD_COUNTY("Prince Edward County"),
	PRINCE_GEORGE_COUNTY("Prince George County"),
	PRINCE_WILLIAM_COUNTY("Prince William County"),
	Pulaski_COUNTY("Pulaski County"),
	Rappahannock_COUNTY("Rappahannock County"),
	Richmond_COUNTY("Richmond County"),
	Roanoke_COUNTY("Roanoke County"),
	Rockbridge_COUNTY("Rockbridge County"),
	Rockingham_COUNTY("Rockingham County"),
	Russell_COUNTY("Russell County"),
	Scott_COUNTY("Scott County"),
	Shenandoah_COUNTY("Shenandoah County"),
	Smyth_COUNTY("Smyth County"),
	Southampton_COUNTY("Southampton County"),
	Spotsylvania_COUNTY("Spotsylvania County"),
	Stafford_COUNTY("Stafford County"),
	Surry_COUNTY("Surry County"),
	Sussex_COUNTY("Sussex County"),
	Tazewell_COUNTY("Tazewell County"),
	Warren_COUNTY("Warren County"),
	Washington_COUNTY("Washington County"),
	Westmoreland_COUNTY("Westmoreland County"),
	Wise_COUNTY("Wise County"),
	Wythe_COUNTY("Wythe County"),
	York_COUNTY("York County"),
	
    /**
     * Several names exist both as a county and as a city, for example Fairfax_COUNTY ("Fairfax
     * County") and CITY_OF_Fairfax ("City of Fairfax"). They are separate constants whose labels
     * never collide. Bedford, Franklin, Richmond and Roanoke form the same kind of pair.
     */
    CITY_OF_Alexandria("City of Alexandria"),
    CITY_OF_Bedford("City of Bedford"),
    CITY_OF_Bristol("City of Bristol"),
    CITY_OF_BUENA_VISTA("City of Buena Vista"),
    CITY_OF_Charlottesville("City of Charlottesville"),
    CITY_OF_Chesapeake("City of Chesapeake"),
    CITY_OF_COLONIAL_HEIGHTS("City of Colonial Heights"),
    CITY_OF_Covington("City of Covington"),
    CITY_OF_Danville("City of Danville"),
    CITY_OF_Emporia("City of Emporia"),
    CITY_OF_Fairfax("City of Fairfax"),
    CITY_OF_FALLS_CHURCH("City of Falls Church"),
    CITY_OF_Franklin("City of Franklin"),
    CITY_OF_Fredericksburg("City of Fredericksburg"),
    CITY_OF_Galax("City of Galax"),
    CITY_OF_Hampton("City of Hampton"),
    CITY_OF_Harrisonburg("City of Harrisonburg"),
    CITY_OF_Hopewell("City of Hopewell"),
    CITY_OF_Lexington("City of Lexington"),
    CITY_OF_Lynchburg("City of Lynchburg"),
    CITY_OF_Manassas("City of Manassas"),
    CITY_OF_MANASSAS_PARK("City of Manassas Park"),
    CITY_OF_Martinsville("City of Martinsville"),
    CITY_OF_NEWPORT_NEWS("City of Newport News"),
    CITY_OF_Norfolk("City of Norfolk"),
    CITY_OF_Norton("City of Norton"),
    CITY_OF_Petersburg("City of Petersburg"),
    CITY_OF_Poquoson("City of Poquoson"),
    CITY_OF_Portsmouth("City of Portsmouth"),
    CITY_OF_Radford("City of Radford"),
    CITY_OF_Richmond("City of Richmond"),
    CITY_OF_Roanoke("City of Roanoke"),
    CITY_OF_Salem("City of Salem"),
    CITY_OF_Staunton("City of Staunton"),
    CITY_OF_Suffolk("City of Suffolk"),
    CITY_OF_VIRGINIA_BEACH("City of Virginia Beach"),
    CITY_OF_Waynesboro("City of Waynesboro"),
    CITY_OF_Williamsburg("City of Williamsburg"),
    /**
     * The semicolon ends the constant list, so new entries go before it. Inserting one in the
     * middle shifts the ordinal of every later constant.
     */
    CITY_OF_Winchester("City of Winchester");

	/**
	 * Display text fixed at construction and non-null for every constant declared here.
	 */
	private final String label;

	/**
	 * Enum constructors can only be private; each constant above passes its label here once, when
	 * the enum class loads.
	 */
	private County(String label) {
		this.label = label;
	}

	/**
	 * AnimalParamsVisitor uses this as the value of the county field.
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Returning the label means string concatenation, such as DeerInfo.toString, shows "Accomack
	 * County" rather than the constant name.
	 */
	@Override
	public String toString() {
		return label;
	}
}
