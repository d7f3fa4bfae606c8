/*
 * Plain mutable holder for one harvest's summary data, with a getter and setter per field and no
 * logic between them. Every field starts null. The id is a boxed Long, so code that unboxes
 * getHarvestId must first handle a summary whose id was never set.
 */
package com.solnetia.hunter;

import android.net.Uri;

import java.util.Date;

public class HarvestSummary {
	private Long harvestId;
	private GameSpecies category;
	private String title;
	private String notes;
	private Date harvestDate;
	private Uri photoUri;

	public Long getHarvestId() {
		return harvestId;
	}

	public void setHarvestId(Long harvestId) {
		this.harvestId = harvestId;
	}

	public GameSpecies getCategory() {
		return category;
	}

	public void setCategory(GameSpecies category) {
		this.category = category;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Date getHarvestDate() {
		return harvestDate;
	}

	public void setHarvestDate(Date harvestDate) {
		this.harvestDate = harvestDate;
	}

	public Uri getPhotoUri() {
		return this.photoUri;
	}

	public void setPhotoUri(Uri photoUri) {
		this.photoUri = photoUri;
	}
}
