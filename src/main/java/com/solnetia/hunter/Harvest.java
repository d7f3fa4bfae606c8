/*
 * A serializable record of one harvest: its id, date, animal, notes and image. The image is held
 * as a String, which keeps the field serializable because android.net.Uri is Parcelable, not
 * Serializable. getImageUri parses a new Uri on each call, and setImageUri stores toString(). A
 * null value passes through both ways.
 */
package com.solnetia.hunter;

import android.net.Uri;

import java.io.Serializable;
import java.util.Date;

public class Harvest implements Serializable
{
	private Long harvestId;
	private Date date;
	private Animal animal;
	private String notes;
	private String imageUri;

	public Long getHarvestId()
	{
		return harvestId;
	}

	public void setHarvestId(Long harvestId)
	{
		this.harvestId = harvestId;
	}

	public Date getDate()
	{
		return date;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public Animal getAnimal()
	{
		return animal;
	}

	public void setAnimal(Animal animal)
	{
		this.animal = animal;
	}

	public String getNotes()
	{
		return notes;
	}

	public void setNotes(String notes)
	{
		this.notes = notes;
	}

	public Uri getImageUri()
	{
		Uri uri = null;
		if (imageUri != null)
		{
			uri = Uri.parse(imageUri);
		}

		return uri;
	}

	public void setImageUri(Uri uri)
	{
		imageUri = uri != null ? uri.toString() : null;
	}

	@Override
	public String toString()
	{
		return "Harvest"
			+ " ["
			+ "id=" + harvestId
			+ ", date=" + date
			+ ", animal=" + animal
			+ ", imageUri=" + imageUri
			+ ", notes=" + notes
			+ "]";
	}
}
