/*
 * Spinner listener that updates the deer inputs whenever a deer type is chosen.
 */
package com.solnetia.hunter;

import android.view.View;
import android.widget.AdapterView;

class HarvestTypeSelectedListener implements AdapterView.OnItemSelectedListener {

  final EditHarvestActivity activity;

  HarvestTypeSelectedListener(EditHarvestActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Reads the current item from activity.deerTypeSpinner instead of using position or parent.
    DeerType selectedType = (DeerType) activity.deerTypeSpinner.getSelectedItem();
    activity.updateDeerInputs(selectedType);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    // nothing to do
  }

}
