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
    Date expirationDate = null;
    // A new record is built on each save, and only its id comes from the loaded license. The
    // license number goes into the number field and the comment into notes.
    License record = new License();
    record.setId(activity.license.getId());
    record.setNumber(activity.licenseNumberInput.getText().toString());
    record.setNotes(activity.commentInput.getText().toString());

    String dateString = activity.expirationView.getText().toString();
    // An empty or unparseable expiration date is saved as null.
    if (dateString != null && dateString.length() > 0) {
      try {
        expirationDate = DateFormat.getDateFormat(activity).parse(dateString);
      } catch (ParseException e) {
        expirationDate = null;
      }
      record.setExpirationDate(expirationDate);
    } else {
      record.setExpirationDate(null);
    }

    activity.app.getRepository().saveLicense(record);
    Toast.makeText(activity, "License saved.", Toast.LENGTH_SHORT).show();
    activity.finish();
  }
}
