/*
 * Fills the summary screen's animal views from the report's animal record. The record's accept
 * picks the deer or turkey method, which writes that species' label and fields as text and then
 * reveals its row.
 */
package com.solnetia.hunter.harvest;

import android.view.View;

import com.solnetia.hunter.GameSpecies;

/**
 * Shows the deer or turkey details of the report on the summary screen.
 */
class HarvestViewUpdater implements AnimalInfoVisitor {

	final ReportHarvestActivity activity;

	HarvestViewUpdater(ReportHarvestActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object visitTurkeyInfo(TurkeyInfo turkeyInfo) {
		activity.animalTypeView.setText(GameSpecies.TURKEY.getLabel());
		activity.turkeyTypeView.setText(textOf(turkeyInfo.getTurkeyType()));
		activity.turkeyCountyView.setText(textOf(turkeyInfo.getCountyOfKill()));
		activity.turkeyLocationView.setText(textOf(turkeyInfo.getKillLocation()));
		activity.turkeyWeaponView.setText(textOf(turkeyInfo.getWeapon()));
		activity.turkeyKillTimeView.setText(textOf(turkeyInfo.getKillTime()));
		// Only this species' row is made visible; the other row's visibility is left as it was.
		activity.turkeyRow.setVisibility(View.VISIBLE);
		return null;
	}

	@Override
	public Object visitDeerInfo(DeerInfo deerInfo) {
		activity.animalTypeView.setText(GameSpecies.DEER.getLabel());
		activity.deerTypeView.setText(textOf(deerInfo.getDeerType()));
		activity.deerCountyView.setText(textOf(deerInfo.getCountyOfKill()));
		activity.deerKillMadeOnView.setText(textOf(deerInfo.getKillLocation()));
		activity.deerTypeOfTagView.setText(textOf(deerInfo.getTagType()));
		activity.deerWeaponView.setText(textOf(deerInfo.getWeaponUsed()));
		activity.deerRow.setVisibility(View.VISIBLE);
		// The result is always null; the work is in the view updates.
		return null;
	}

	/**
	 * The value's display text (the enums' toString), or null for no value.
	 */
	private static String textOf(Object value) {
		// A missing field thus shows as empty text rather than the word null.
		return value != null ? value.toString() : null;
	}
}
