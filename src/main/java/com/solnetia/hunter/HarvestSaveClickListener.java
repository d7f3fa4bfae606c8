/*
 * Save button handler for the edit harvest screen. It copies the date, notes and animal details
 * into the work fragment's harvest. When the harvest has an animal, it starts loader 2 with that
 * harvest.
 */
package com.solnetia.hunter;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import java.text.ParseException;
import java.util.Date;

class HarvestSaveClickListener implements View.OnClickListener {

    final EditHarvestActivity activity;

    HarvestSaveClickListener(EditHarvestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Date harvestDate = null;
        String dateString = StringUtils.trimToNull(activity.dateView.getText().toString());
        if (dateString != null) {
            try {
                // Parsed with the device's locale date format; a blank or unparseable date stores
                // null.
                harvestDate = DateFormat.getDateFormat(activity).parse(dateString);
            } catch (ParseException e) {
                harvestDate = null;
            }
        }

        activity.workFragment.harvest.setDate(harvestDate);
        String notes = StringUtils.trimToNull(activity.notesInput.getText().toString());
        activity.workFragment.harvest.setNotes(notes);
        // A null result leaves the harvest's existing animal in place.
        Animal animal = activity.resolveSelectedRecord(activity.workFragment.harvest.getAnimal());
        if (animal != null) {
            activity.workFragment.harvest.setAnimal(animal);
        }

        // Without an animal nothing is saved.
        if (activity.workFragment.harvest.getAnimal() != null) {
            Bundle args = new Bundle();
            args.putSerializable("harvest", activity.workFragment.harvest);
            // The harvest goes to the loader serialized under the key "harvest", and the activity
            // acts as the loader callbacks.
            activity.getSupportLoaderManager().initLoader(2, args, activity);
        }
    }
}
