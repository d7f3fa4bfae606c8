package com.solnetia.hunter;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import java.text.ParseException;
import java.util.Date;

// Save License
class LicenseSaveClickListener implements View.OnClickListener {
  final EditLicenseActivity activity;

  LicenseSaveClickListener(EditLicenseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Date harvestDate = null;
    // A new record is built on each save, and only its id comes from the loaded license. The
    // license number goes into the location field and the comment into notes.
    HarvestRecord record = new HarvestRecord();
    record.setId(activity.license.getId());
    record.setLocation(activity.licenseNumberInput.getText().toString());
    record.setNotes(activity.commentInput.getText().toString());

    String dateString = activity.expirationView.getText().toString();
    // An empty or unparseable expiration date is saved as null.
    if (dateString != null && dateString.length() > 0) {
      try {
        harvestDate = DateFormat.getDateFormat(activity).parse(dateString);
      } catch (ParseException e) {
        harvestDate = null;
      }
      record.setHarvestDate(harvestDate);
    } else {
      record.setHarvestDate((Date) null);
    }

    activity.app.getRepository().saveLicense(record);
    Toast.makeText(activity, "License saved.", Toast.LENGTH_SHORT).show();
    activity.finish();
  }
}
